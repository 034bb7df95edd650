// Stand-in for the game client's WorldArea: a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
public class WorldArea
{
	int x;
	int y;
	int width;
	int height;
	int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	/** {@code sw} is the south-west corner. */
	public WorldArea(WorldPoint sw, int width, int height)
	{
		this(sw.getX(), sw.getY(), width, height, sw.getPlane());
	}

	/** Corners included, in either order. */
	public WorldArea(WorldPoint a, WorldPoint b)
	{
		this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
			Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1, a.getPlane());
	}

	public boolean contains(WorldPoint p)
	{
		// A null point gives false here, while RuneLite's WorldArea reads the point's plane and
		// throws.
		return p != null && p.getPlane() == plane
			&& p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable l)
	{
		return contains(l.getWorldLocation());
	}

	/** Chebyshev distance from the nearest tile of the area; 0 inside; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint p)
	{
		if (p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(Math.max(x - p.getX(), p.getX() - (x + width - 1)), 0);
		int dy = Math.max(Math.max(y - p.getY(), p.getY() - (y + height - 1)), 0);
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable l)
	{
		return distanceTo(l.getWorldLocation());
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				list.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return list;
	}

	public WorldPoint getRandom()
	{
		ThreadLocalRandom r = ThreadLocalRandom.current();
		return new WorldPoint(x + r.nextInt(width), y + r.nextInt(height), plane);
	}

	/** The tiles that touch the area's sides (not its corners), from which a melee attack reaches it. */
	public List<WorldPoint> getMeleeTiles(Client client)
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			list.add(new WorldPoint(x + i, y - 1, plane));
			list.add(new WorldPoint(x + i, y + height, plane));
		}
		for (int j = 0; j < height; j++)
		{
			list.add(new WorldPoint(x - 1, y + j, plane));
			list.add(new WorldPoint(x + width, y + j, plane));
		}
		return list;
	}

	public boolean isInMeleeDistance(WorldPoint p)
	{
		return getMeleeTiles(null).contains(p);
	}
}
