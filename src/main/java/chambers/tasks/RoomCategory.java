/*
 * Maps each route letter to a room category, and each category to the room used before a specific
 * room is known.
 */
package chambers.tasks;

public enum RoomCategory
{
	START('S'),
	END('E'),
	SCAVENGERS('s'),
	FARMING('F'),
	COMBAT('C'),
	PUZZLE('P'),
	EMPTY(' ');

	// one route letter per category (the letters are not in any file; these are the plainest, one per category)
	private final char symbol;

	RoomCategory(char symbol)
	{
		this.symbol = symbol;
	}

	public char getSymbol()
	{
		return symbol;
	}

	/**
	 * Matching is case-sensitive, so 'S' gives START and 's' gives SCAVENGERS. Any letter not
	 * listed falls through to EMPTY rather than null.
	 */
	public static RoomCategory fromLetter(char letter)
	{
		for (RoomCategory category : values())
		{
			if (category.symbol == letter)
			{
				return category;
			}
		}
		return EMPTY;
	}

	public ChamberRoom getDefaultRoom()
	{
		switch (this)
		{
			case START:
				return ChamberRoom.START;
			case END:
				return ChamberRoom.END;
			case SCAVENGERS:
				return ChamberRoom.SCAVENGERS;
			case FARMING:
				return ChamberRoom.FARMING;
			case COMBAT:
				return ChamberRoom.UNKNOWN_COMBAT;
			case PUZZLE:
				return ChamberRoom.UNKNOWN_PUZZLE;
			// EMPTY has no default room, so callers of getDefaultRoom must handle null.
			default:
				return null;
		}
	}
}
