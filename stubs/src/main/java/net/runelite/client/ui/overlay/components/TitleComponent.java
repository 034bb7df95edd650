// Stand-in for the game client's overlay title: a coloured text.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	private final String text;
	private final Color color;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		int height = graphics.getFontMetrics().getHeight();
		graphics.setColor(color);
		// Drawn at the left; the client centres it.
		graphics.drawString(String.valueOf(text), 0, height);
		return new Dimension(0, height);
	}
}
