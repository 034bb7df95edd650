/*
 * Maps a template chunk, as packed in an instance's chunk data, back to the raid room built from
 * it. fromTemplate unpacks the plane and tile coordinates, then returns the first constant whose
 * template rectangle on that plane contains them. RAIDS_EMPTY is skipped by the scan and never
 * returned.
 */
package chambers.tasks;

public enum RaidChunk
{
	// the room templates of the raid: 96x32 tiles (the end room 64x32) at (x, y) on a plane of the template
	// region; a room stored on two planes has a template on each
	START(ChamberRoom.START, 3264, 5696, 0, 96),
	END(ChamberRoom.END, 3264, 5152, 0, 64),
	SCAVENGERS(ChamberRoom.SCAVENGERS, 3264, 5216, 0, 96),
	SCAVENGERS_PLANE_1(ChamberRoom.SCAVENGERS, 3264, 5216, 1, 96),
	FARMING(ChamberRoom.FARMING, 3264, 5440, 0, 96),
	FARMING_PLANE_1(ChamberRoom.FARMING, 3264, 5440, 1, 96),
	TEKTON(ChamberRoom.TEKTON, 3264, 5280, 1, 96),
	MUTTADILES(ChamberRoom.MUTTADILES, 3264, 5312, 1, 96),
	GUARDIANS(ChamberRoom.GUARDIANS, 3264, 5248, 2, 96),
	VESPULA(ChamberRoom.VESPULA, 3264, 5280, 2, 96),
	SHAMANS(ChamberRoom.SHAMANS, 3264, 5248, 0, 96),
	VASA(ChamberRoom.VASA, 3264, 5280, 0, 96),
	VANGUARDS(ChamberRoom.VANGUARDS, 3264, 5312, 0, 96),
	MYSTICS(ChamberRoom.MYSTICS, 3264, 5248, 1, 96),
	CRABS(ChamberRoom.CRABS, 3264, 5344, 2, 96),
	ICE_DEMON(ChamberRoom.ICE_DEMON, 3264, 5344, 0, 96),
	TIGHTROPE(ChamberRoom.TIGHTROPE, 3264, 5344, 1, 96),
	THIEVING(ChamberRoom.THIEVING, 3264, 5376, 0, 96),
	/**
	 * RAIDS_EMPTY has no room, so getRoom returns null for it.
	 */
	RAIDS_EMPTY(null, -1, -1, -1, 0);

	private final ChamberRoom room;
	private final int x;
	private final int y;
	private final int plane;
	private final int width;

	RaidChunk(ChamberRoom room, int x, int y, int plane, int width)
	{
		this.room = room;
		this.x = x;
		this.y = y;
		this.plane = plane;
		this.width = width;
	}

	public ChamberRoom getRoom()
	{
		return room;
	}

	// the chunk data packs the template chunk's plane (bits 24..25), x (bits 14..23) and y (bits 3..13), in
	// chunks of 8 tiles
	public static RaidChunk fromTemplate(int chunkData)
	{
		int templatePlane = chunkData >> 24 & 0x3;
		// For example, x field 408 and y field 712 give tile (3264, 5696), which on plane 0 lies
		// in START's 96x32 rectangle.
		int templateX = (chunkData >> 14 & 0x3FF) * 8;
		int templateY = (chunkData >> 3 & 0x7FF) * 8;
		for (RaidChunk chunk : values())
		{
			// No two rectangles on the same plane overlap, so declaration order does not change
			// the result.
			if (chunk != RAIDS_EMPTY && templatePlane == chunk.plane && templateX >= chunk.x
				&& templateX < chunk.x + chunk.width && templateY >= chunk.y && templateY < chunk.y + 32)
			{
				return chunk;
			}
		}
		// null when the chunk lies in no template, so callers must check the result before calling
		// getRoom.
		return null;
	}
}
