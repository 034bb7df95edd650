// Stand-in for the game client's info box: a small box with an image, a text and a tooltip.
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import lombok.Getter;
import net.runelite.client.plugins.Plugin;

@Getter
public abstract class InfoBox
{
	private final BufferedImage image;
	private final Plugin plugin;

	public InfoBox(BufferedImage image, Plugin plugin)
	{
		this.image = image;
		this.plugin = plugin;
	}

	public abstract String getText();

	public abstract Color getTextColor();

	public String getTooltip()
	{
		// Always null; the client returns the tooltip set on it.
		return null;
	}
}
