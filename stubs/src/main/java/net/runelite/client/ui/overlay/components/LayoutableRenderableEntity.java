// Stand-in for the game client's overlay component: one drawable line or block.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Lacks the client's bounds and preferred-size methods.
 */
public interface LayoutableRenderableEntity
{
	Dimension render(Graphics2D graphics);
}
