// Stand-in for the game client's Widget: one component of an interface, by packed id (group << 16 | child).
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Widget
{
	private final int id;
	/** Index among its parent's dynamic children, or -1 for a static component. */
	private final int index;
	private String text = "";
	private boolean visible = true;
	private List<String> actions = new ArrayList<>();

	public Widget(int group, int child, int index)
	{
		this.id = group << 16 | child;
		this.index = index;
	}

	public Widget(int group, int child)
	{
		this(group, child, -1);
	}

	public int getGroupId()
	{
		return id >>> 16;
	}

	public void setActions(String... actions)
	{
		this.actions = new ArrayList<>(Arrays.asList(actions));
	}

	public boolean hasAction(String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(actions::contains);
	}

	public void interact(String... wanted)
	{
		Static.getClient().log("interact WIDGET " + id + " " + (wanted.length == 0 ? "" : wanted[0]));
	}

	public void interact(int... menu)
	{
		Static.getClient().log("interact WIDGET " + id + " "
			+ IntStream.of(menu).mapToObj(String::valueOf).collect(Collectors.joining(" ")));
	}
}
