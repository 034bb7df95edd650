/*
 * Offset of a tile inside a square template whose far edge is 31. The offset is added to a base
 * world point after being rotated by the number of quarter turns derived from a door direction.
 */
package chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TileOffset
{
	/**
	 * Package-private, so code in this package can read the coordinates directly.
	 */
	int tileX;
	int tileY;
	private int farEdge;

	public TileOffset(final int tileX, final int tileY)
	{
		// far edge offset used when mirroring coordinates during rotation
		farEdge = 31;
		this.tileX = tileX;
		this.tileY = tileY;
	}

	/**
	 * Returns a new offset and leaves this one unchanged.
	 */
	public TileOffset shiftX(final int dx)
	{
		return new TileOffset(tileX + dx, tileY);
	}

	public TileOffset shiftY(final int dy)
	{
		return new TileOffset(tileX, tileY + dy);
	}

	public WorldPoint rotatePoint(final char direction, final WorldPoint point)
	{
		// number of quarter turns for the given direction
		final int nRotations = (2 - DoorType.directionIndex(direction) + 4) % 4;
		if (nRotations == 0)
		{
			return point.dx(tileX).dy(tileY);
		}
		if (nRotations == 1)
		{
			// Example: offset (5,2) with one turn adds dx 31-2 = 29 and dy 5.
			return point.dx(farEdge - tileY).dy(tileX);
		}
		if (nRotations == 2)
		{
			return point.dx(farEdge - tileX).dy(farEdge - tileY);
		}
		if (nRotations == 3)
		{
			return point.dx(tileY).dy(farEdge - tileX);
		}
		// Reached only when the remainder is negative, that is when directionIndex returns more
		// than 6.
		return null;
	}
}
