/*
 * Names tiles inside a room and resolves each one to a world point against a given RoomLayout, so
 * one constant serves the room wherever its instance lies.
 */
package chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Tiles inside a room, as offsets from the room's south-west corner, turned with the side the room is entered from.
 * No file holds the real offsets: TEKTON_START, VESPULA_ATTACK_POINT and MYSTICS_SAFESPOT are the room's centre;
 * the crabs tiles are plain tiles around the centre, chosen only so that each step of CrabsTask's chains
 * (BASE_1 -> BASE_2 -> MOVABLE_n, DOUBLE_1 -> DOUBLE_2) is a straight line along one axis, as its path building needs.
 */
public enum SquireLocation
{
	TEKTON_START(new TileOffset(15, 15)),
	VESPULA_ATTACK_POINT(new TileOffset(15, 15)),
	MYSTICS_SAFESPOT(new TileOffset(15, 15)),
	CRABS_BASE_1(new TileOffset(15, 15)),
	CRABS_BASE_2(new TileOffset(15, 19)),
	CRABS_MOVABLE_1(new TileOffset(11, 19)),
	CRABS_MOVABLE_2(new TileOffset(13, 19)),
	CRABS_MOVABLE_3(new TileOffset(17, 19)),
	CRABS_MOVABLE_4(new TileOffset(19, 19)),
	CRABS_SINGLE(new TileOffset(15, 11)),
	CRABS_DOUBLE_1(new TileOffset(19, 15)),
	CRABS_DOUBLE_2(new TileOffset(19, 19));

	/**
	 * TEKTON_START, VESPULA_ATTACK_POINT, MYSTICS_SAFESPOT and CRABS_BASE_1 share the offset (15,
	 * 15), so in any one room they resolve to the same tile.
	 */
	private final TileOffset offset;

	SquireLocation(TileOffset offset)
	{
		this.offset = offset;
	}

	/**
	 * Delegates to TileOffset.rotatePoint with the room's entry direction and south-west origin.
	 * The same offset can therefore land on a different world tile depending on the side the room
	 * is entered from. The room must not be null, since its fields are read directly.
	 */
	public WorldPoint getWorldPoint(RoomLayout room)
	{
		return offset.rotatePoint(room.startDirection, room.origin);
	}
}
