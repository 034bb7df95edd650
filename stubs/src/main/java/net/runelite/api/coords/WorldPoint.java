// Stand-in for the game client's WorldPoint: a tile of the world (x, y, plane) and the geometry on it.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	/** The world tile of a scene position; the plane is the local player's (0 when there is none). */
	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		// RuneLite's fromLocal takes the plane from the client's current plane, not from the local
		// player.
		int plane = client.getLocalPlayer() == null ? 0 : client.getLocalPlayer().getPlane();
		return new WorldPoint(client.getBaseX() + (local.getX() >> 7), client.getBaseY() + (local.getY() >> 7), plane);
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}

	public WorldPoint dx(int d)
	{
		return new WorldPoint(x + d, y, plane);
	}

	public WorldPoint dy(int d)
	{
		return new WorldPoint(x, y + d, plane);
	}

	public WorldPoint dz(int d)
	{
		return new WorldPoint(x, y, plane + d);
	}

	/** Chebyshev distance in tiles; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		return (float) Math.sqrt(Math.pow(other.x - x, 2) + Math.pow(other.y - y, 2) + Math.pow(other.plane - plane, 2));
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	/** The (2r+1) x (2r+1) square centred on this tile. */
	public WorldArea createWorldArea(int r)
	{
		return new WorldArea(new WorldPoint(x - r, y - r, plane), 2 * r + 1, 2 * r + 1);
	}

	/** A plain straight-line path (diagonal steps first) from this tile to the target, both included; empty on another plane. */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		List<WorldPoint> path = new ArrayList<>();
		if (target.plane != plane)
		{
			return path;
		}
		WorldPoint p = this;
		path.add(p);
		while (!p.equals(target))
		{
			p = new WorldPoint(p.x + Integer.signum(target.x - p.x), p.y + Integer.signum(target.y - p.y), plane);
			path.add(p);
		}
		return path;
	}

	/** Steps along {@link #pathTo}; Integer.MAX_VALUE when there is none. */
	public int distanceToPath(Client client, WorldPoint target)
	{
		List<WorldPoint> path = pathTo(client, target);
		return path.isEmpty() ? Integer.MAX_VALUE : path.size() - 1;
	}
}
