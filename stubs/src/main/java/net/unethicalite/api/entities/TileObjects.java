// Stand-in for the game client's TileObjects: queries on the client's scene objects.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	public static List<TileObject> getAll(int... ids)
	{
		return Entities.all(Static.getClient().getTileObjects(), o -> Entities.anyId(o.getId(), ids));
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return Entities.nearest(Static.getClient().getTileObjects(), filter);
	}

	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		return Entities.nearest(to, Static.getClient().getTileObjects(), filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Entities.anyId(o.getId(), ids));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Entities.anyName(o.getName(), names));
	}
}
