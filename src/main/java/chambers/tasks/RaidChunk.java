package chambers.tasks;

public enum RaidChunk
{
	// the room templates of the raid, each a 32x32 template at (x, y); no file holds the coordinates: plain
	// placeholder values, one room-sized block apart along one row, to be replaced by the game's own
	START(ChamberRoom.START, 3264, 5152),
	END(ChamberRoom.END, 3296, 5152),
	SCAVENGERS(ChamberRoom.SCAVENGERS, 3328, 5152),
	FARMING(ChamberRoom.FARMING, 3360, 5152),
	TEKTON(ChamberRoom.TEKTON, 3392, 5152),
	MUTTADILES(ChamberRoom.MUTTADILES, 3424, 5152),
	GUARDIANS(ChamberRoom.GUARDIANS, 3456, 5152),
	VESPULA(ChamberRoom.VESPULA, 3488, 5152),
	SHAMANS(ChamberRoom.SHAMANS, 3520, 5152),
	VASA(ChamberRoom.VASA, 3552, 5152),
	VANGUARDS(ChamberRoom.VANGUARDS, 3584, 5152),
	MYSTICS(ChamberRoom.MYSTICS, 3616, 5152),
	CRABS(ChamberRoom.CRABS, 3648, 5152),
	ICE_DEMON(ChamberRoom.ICE_DEMON, 3680, 5152),
	TIGHTROPE(ChamberRoom.TIGHTROPE, 3712, 5152),
	THIEVING(ChamberRoom.THIEVING, 3744, 5152),
	RAIDS_EMPTY(null, -1, -1);

	private final ChamberRoom room;
	private final int x;
	private final int y;

	RaidChunk(ChamberRoom room, int x, int y)
	{
		this.room = room;
		this.x = x;
		this.y = y;
	}

	public ChamberRoom getRoom()
	{
		return room;
	}

	// the chunk data packs the template chunk's x (bits 14..23) and y (bits 3..13), in chunks of 8 tiles
	public static RaidChunk fromTemplate(int chunkData)
	{
		int templateX = (chunkData >> 14 & 0x3FF) * 8;
		int templateY = (chunkData >> 3 & 0x7FF) * 8;
		for (RaidChunk chunk : values())
		{
			if (chunk != RAIDS_EMPTY && templateX >= chunk.x && templateX < chunk.x + 32
				&& templateY >= chunk.y && templateY < chunk.y + 32)
			{
				return chunk;
			}
		}
		return null;
	}
}
