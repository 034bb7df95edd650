// Stand-in for the game client's Widgets: looks up the client's widgets.
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets
{
	private Widgets()
	{
	}

	public static Widget get(int group, int child)
	{
		return Static.getClient().getWidget(group, child);
	}

	/** The dynamic child {@code index} of widget group:child. */
	public static Widget get(int group, int child, int index)
	{
		int id = group << 16 | child;
		return Static.getClient().getWidgets().stream()
			.filter(w -> w.getId() == id && w.getIndex() == index)
			.findFirst().orElse(null);
	}

	/** The first widget of the group that matches. */
	public static Widget get(int group, Predicate<Widget> filter)
	{
		return Static.getClient().getWidgets().stream()
			.filter(w -> w.getGroupId() == group)
			.filter(filter)
			.findFirst().orElse(null);
	}
}
