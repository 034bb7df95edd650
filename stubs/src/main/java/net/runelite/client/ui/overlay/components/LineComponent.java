// Stand-in for the game client's overlay line: a left and a right text.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	private final String left;
	private final String right;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		int height = graphics.getFontMetrics().getHeight();
		// Joined here; the client aligns them apart.
		graphics.drawString(left + " " + right, 0, height);
		return new Dimension(0, height);
	}
}
