// Stand-in for the game client's panel: draws its children one under another.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Unlike RuneLite's panel, this one stacks children only vertically, with no gap, background or
 * wrapping, and its width is just preferredSize.
 */
@Getter
@Setter
public class PanelComponent implements LayoutableRenderableEntity
{
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	private Rectangle border = new Rectangle();
	private Dimension preferredSize = new Dimension();

	@Override
	public Dimension render(Graphics2D graphics)
	{
		int height = border.y;
		for (LayoutableRenderableEntity child : children)
		{
			graphics.translate(border.x, height);
			int childHeight = child.render(graphics).height;
			graphics.translate(-border.x, -height);
			height += childHeight;
		}
		return new Dimension(preferredSize.width, height + border.height);
	}
}
