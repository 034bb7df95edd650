// Stand-in for the game client's overlay: something drawn over the game, with its position, priority and menu entries.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;

@Getter
@Setter
public abstract class Overlay
{
	private final Plugin plugin;
	private OverlayPosition position;
	private OverlayPriority priority;
	private final List<String> menuEntries = new ArrayList<>();

	protected Overlay(Plugin plugin)
	{
		this.plugin = plugin;
	}

	public void addMenuEntry(MenuAction action, String option, String target)
	{
		// Kept as joined text here; the client keeps OverlayMenuEntry objects.
		menuEntries.add(action + " " + option + " " + target);
	}

	public abstract Dimension render(Graphics2D graphics);
}
