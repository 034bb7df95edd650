// Stand-in for the game client's TileItem: an item lying on the ground.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class TileItem implements Locatable
{
	private int id;
	private String name;
	private int quantity = 1;
	private WorldPoint worldLocation;

	public TileItem(int id, String name, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public void interact(String... actions)
	{
		Actions.log("interact TILE_ITEM " + id + " " + (actions.length == 0 ? "" : actions[0]));
	}
}
