// Stand-in for the game client's overlay position.
package net.runelite.client.ui.overlay;

/**
 * Only one of the client's positions.
 */
public enum OverlayPosition
{
	BOTTOM_LEFT
}
