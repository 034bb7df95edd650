/*
 * Lists the raid's room kinds and gives each a RoomCategory, so callers can ask whether a room is
 * combat, puzzle, or one of the fixed start, end, scavenger or farming rooms.
 */
package chambers.tasks;

public enum ChamberRoom
{
	START(RoomCategory.START),
	END(RoomCategory.END),
	SCAVENGERS(RoomCategory.SCAVENGERS),
	FARMING(RoomCategory.FARMING),
	TEKTON(RoomCategory.COMBAT),
	MUTTADILES(RoomCategory.COMBAT),
	GUARDIANS(RoomCategory.COMBAT),
	VESPULA(RoomCategory.COMBAT),
	SHAMANS(RoomCategory.COMBAT),
	VASA(RoomCategory.COMBAT),
	VANGUARDS(RoomCategory.COMBAT),
	MYSTICS(RoomCategory.COMBAT),
	/**
	 * UNKNOWN_COMBAT and UNKNOWN_PUZZLE still carry a category even though they name no specific
	 * room.
	 */
	UNKNOWN_COMBAT(RoomCategory.COMBAT),
	CRABS(RoomCategory.PUZZLE),
	ICE_DEMON(RoomCategory.PUZZLE),
	TIGHTROPE(RoomCategory.PUZZLE),
	THIEVING(RoomCategory.PUZZLE),
	UNKNOWN_PUZZLE(RoomCategory.PUZZLE);

	private final RoomCategory category;

	ChamberRoom(RoomCategory category)
	{
		this.category = category;
	}

	public RoomCategory getCategory()
	{
		return category;
	}

	// the room's short code in an encoded layout (no code is in any file: the constant's name)
	public String getCode()
	{
		return name();
	}
}
