// Stand-in for the game client's Reachable: which tiles the local player can walk on or interact with.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable
{
	private Reachable()
	{
	}

	public static boolean isWalkable(WorldPoint point)
	{
		return !Static.getClient().getBlockedTiles().contains(point);
	}

	/** The thing's own tile or one beside it (north, south, east, west) can be walked on. */
	public static boolean isInteractable(Locatable locatable)
	{
		WorldPoint p = locatable.getWorldLocation();
		return isWalkable(p) || isWalkable(p.dx(1)) || isWalkable(p.dx(-1)) || isWalkable(p.dy(1))
			|| isWalkable(p.dy(-1));
	}
}
