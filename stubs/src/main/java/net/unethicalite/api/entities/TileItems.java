// Stand-in for the game client's TileItems: queries on the client's ground items.
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems
{
	private TileItems()
	{
	}

	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return Entities.nearest(Static.getClient().getTileItems(), filter);
	}
}
