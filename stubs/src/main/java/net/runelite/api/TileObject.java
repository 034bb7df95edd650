// Stand-in for the game client's TileObject: a plain scene object the example and the tests create.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

/**
 * A plain class, unlike RuneLite's interface; interact here only logs a line, where the real
 * client sends a menu action to the game.
 */
@Getter
@Setter
public class TileObject implements Locatable
{
	private int id;
	private String name;
	private WorldPoint worldLocation;
	private int width = 1;
	private int height = 1;
	private List<String> actions;

	public TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
		setActions(actions);
	}

	public void setActions(String... actions)
	{
		this.actions = new ArrayList<>(Arrays.asList(actions));
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, width, height);
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.has(actions, wanted);
	}

	public void interact(String... wanted)
	{
		Actions.log("interact OBJECT " + id + " " + Actions.pick(actions, wanted));
	}
}
