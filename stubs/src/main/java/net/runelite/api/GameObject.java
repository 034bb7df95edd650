// Stand-in for the game client's GameObject: a scene object with a model.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class GameObject extends TileObject
{
	private Renderable renderable;

	public GameObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, worldLocation, actions);
	}
}
