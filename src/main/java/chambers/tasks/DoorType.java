/*
 * Classifies a room's turn from its entry and exit compass letters. Both letters are mapped to
 * clockwise indexes, and their difference modulo 4 picks the template.
 */
package chambers.tasks;

public enum DoorType
{
	// the exit side of a room as seen from its entrance: straight on, turn right, turn left
	TEMPLATE_EAST,
	TEMPLATE_NORTH,
	TEMPLATE_WEST;

	// compass side 0..3 clockwise from south (the game's orientation order); the template's own is 2 (north).
	// '-' (no room) and '#' (stairs) have no side: they take the template's own
	public static int directionIndex(char dir)
	{
		switch (dir)
		{
			case 'S':
				return 0;
			case 'W':
				return 1;
			case 'E':
				return 3;
			default:
				return 2;
		}
	}

	// null when one end is '-' or '#' (no door to turn between)
	public static DoorType fromDirections(char entryDir, char exitDir)
	{
		if ("NESW".indexOf(entryDir) < 0 || "NESW".indexOf(exitDir) < 0)
		{
			return null;
		}
		// Adding 4 keeps the difference non-negative before the modulo. 'S' (0) to 'W' (1) gives
		// 1, TEMPLATE_EAST; 'W' to 'S' gives (0-1+4)%4 = 3, TEMPLATE_WEST. Equal or opposite sides
		// give TEMPLATE_NORTH.
		switch ((directionIndex(exitDir) - directionIndex(entryDir) + 4) % 4)
		{
			case 1:
				return TEMPLATE_EAST;
			case 3:
				return TEMPLATE_WEST;
			default:
				return TEMPLATE_NORTH;
		}
	}
}
