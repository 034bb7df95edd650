/*
 * Models a raid as sixteen room slots, two floors of a 4x2 grid each, anchored to a known origin
 * point and the index of the slot that origin lies in (rotation). setLayout takes a route, fills
 * empty slots with each node's default room and records slot world points; assignRooms then swaps
 * in real combat rooms in route order. Slot math converts indices to world tiles, scene tiles and
 * instance chunks, and finds which slot the local player stands in. A static block builds number
 * and string tables that every other member reads, so it must run before any instance exists.
 */
package chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

/**
 * Lombok generates getters for all fields; getOrigin and getDirections are also written by hand
 * below.
 */
@Getter
public class RaidLayout {

	private static String[] strings;
	/**
	 * Filled once by initConstants; every index, bound and flag in the class reads from here, so
	 * its entries must not be reordered.
	 */
	private static int[] constants;

	private static void initConstants() {
		constants = new int[31];
		constants[0] = 16;
		constants[1] = ((0xC5 ^ 160) ^ (0x36 ^ 100)) & ((0x3F ^ 8) ^ (0xAC ^ 155));
		constants[2] = 1;
		constants[3] = 4;
		constants[4] = 8;
		constants[5] = 3;
		constants[6] = 7;
		constants[7] = 2;
		constants[8] = 32;
		constants[9] = -1;
		constants[10] = 26;
		constants[11] = 5;
		constants[12] = 6;
		constants[13] = 9;
		constants[14] = 10;
		constants[15] = 11;
		constants[16] = 12;
		constants[17] = 13;
		constants[18] = 14;
		constants[19] = 15;
		constants[20] = 17;
		constants[21] = 18;
		constants[22] = 19;
		constants[23] = 20;
		constants[24] = 21;
		constants[25] = 22;
		constants[26] = 23;
		constants[27] = 24;
		constants[28] = 25;
		constants[29] = 27;
		constants[30] = 28;
	}

	/**
	 * Indexed by slot number, 0 to 15; a null entry means that slot holds no room.
	 */
	private final ChamberRoom[] rooms = new ChamberRoom[constants[0]];
	/**
	 * Parallel to rooms: setRoom writes the slot's world point here only when it places a room, so
	 * only occupied slots have points.
	 */
	private final WorldPoint[] points = new WorldPoint[constants[0]];
	private WorldPoint origin;
	private int rotation;

	/**
	 * Built in the static block from strings; setLayout matches each entry's leading text against
	 * the route to pick its directions.
	 */
	private static final String[] keys;

	private String directions;

	private RoutePath layout;

	public RaidLayout(WorldPoint origin, int rotation) {
		this.origin = origin;
		this.rotation = rotation;
	}

	// one symbol per slot, a blank for an empty slot
	public String getSlotSymbols() {
		StringBuilder builder = new StringBuilder();
		for (ChamberRoom room : rooms) {
			if (isNotNull(room)) {
				builder.append(room.getCategory().getSymbol());
			} else {
				builder.append((char) constants[8]);
			}
		}
		return String.valueOf(builder);
	}

	/**
	 * Walks the route's nodes in order and overwrites each slot whose current room is combat with
	 * the next entry of the given array. Needs setLayout first so every node's slot already has a
	 * room (else getCategory fails), and the array needs at least one entry per combat slot.
	 * points are left as they were.
	 */
	public void assignRooms(ChamberRoom[] rooms) {
		int index = constants[1];
		for (RouteNode node : layout.getNodes()) {
			if (isNull(node)) {
				continue;
			} else if (isSame(this.rooms[node.getSlot()].getCategory(), RoomCategory.COMBAT)) {
				this.rooms[node.getSlot()] = rooms[index];
				index++;
			}
		}
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean lessThan(int n, int n2) {
		return n < n2;
	}

	/**
	 * Combat and puzzle rooms return true via constants[2] (1); every other category falls through
	 * to the constants[1] test.
	 */
	public boolean isWeighted(ChamberRoom room) {
		switch (room.getCategory()) {
			case COMBAT:
			case PUZZLE:
				return constants[2] != 0;
		}

		return constants[1] != 0;
	}

	private static boolean isSame(Object o, Object o2) {
		return o == o2;
	}

	private static boolean isNotSame(Object o, Object o2) {
		return o != o2;
	}

	// slots form a 4x2 grid per floor, 32 tiles apart, placed relative to the rotation slot
	private WorldPoint pointForSlot(int i) {
		int x1 = this.getRotation() % constants[3];
		int y1;
		if (greaterThan(this.getRotation() % constants[4], constants[5])) {
			y1 = constants[2];
		} else {
			y1 = constants[1];
		}
		int z1;
		if (greaterThan(this.getRotation(), constants[6])) {
			z1 = constants[7];
		} else {
			z1 = constants[5];
		}
		WorldPoint origin = this.getOrigin();
		int x2 = i % constants[3];
		int y2;
		if (greaterThan(i % constants[4], constants[5])) {
			y2 = constants[2];
		} else {
			y2 = constants[1];
		}
		int z2;
		if (greaterThan(i, constants[6])) {
			z2 = constants[7];
		} else {
			z2 = constants[5];
		}
		int relativeX = x2 - x1;
		int relativeY = y2 - y1;
		int relativeZ = z2 - z1;
		int targetX = origin.getX() + relativeX * constants[8];
		int targetY = origin.getY() - relativeY * constants[8];
		int plane = origin.getPlane() + relativeZ;
		return new WorldPoint(targetX, targetY, plane);
	}

	/**
	 * Tests every one of the 16 computed slot squares (32x32 tiles) against the local player,
	 * returning the first hit or -1.
	 */
	public int findPlayerSlot() {
		int i = constants[1];
		while (lessThan(i, constants[0])) {
			WorldPoint slotPoint = pointForSlot(i);
			if (new WorldArea(slotPoint, constants[8], constants[8]).contains(Players.getLocal())) {
				return i;
			}
			++i;
		}
		return constants[9];
	}

	/**
	 * Scans rooms in route order, skipping start, scavengers, farming and end; the first combat or
	 * puzzle room seen before Vespula returns true, and reaching Vespula ends the scan.
	 */
	public boolean hasRoomBeforeVespula() {
		List<ChamberRoom> list = listRooms();
		if (!list.contains(ChamberRoom.VESPULA)) {
			return constants[1] != 0;
		}
		int j = constants[1];
		for (; lessThan(j, list.size()); ++j) {
			ChamberRoom room = list.get(j);
			if (!isNotSame(room, ChamberRoom.START))
				continue;
			if (!isNotSame(room, ChamberRoom.SCAVENGERS))
				continue;
			if (!isNotSame(room, ChamberRoom.FARMING))
				continue;
			if (isSame(room, ChamberRoom.END)) {
				continue;
			}
			if (isSame(room, ChamberRoom.VESPULA)) {
				break;
			}
			if (!this.isActiveRoom(room))
				continue;
			return constants[2] != 0;
		}
		return constants[1] != 0;
	}

	public ChamberRoom[] getCombatRooms() {
		List<ChamberRoom> rooms = new ArrayList<>();
		for (RouteNode node : layout.getNodes()) {
			if (isNull(node)) {
				continue;
			} else if (isSame(this.rooms[node.getSlot()].getCategory(), RoomCategory.COMBAT)) {
				rooms.add(this.rooms[node.getSlot()]);
			}
		}
		// The array passed to toArray is only a type hint; a fresh array of the right size is
		// returned when it is too small.
		return rooms.toArray(new ChamberRoom[constants[1]]);
	}

	/**
	 * Order follows the route's nodes, not slot numbers; slots with no room are dropped.
	 */
	public List<ChamberRoom> listRooms() {
		List<ChamberRoom> rooms = new ArrayList<>();
		for (RouteNode node : layout.getNodes()) {
			ChamberRoom room = getRoom(node.getSlot());
			if (isNull(room)) {
				continue;
			}
			rooms.add(room);
		}
		return rooms;
	}

	/**
	 * Unlike findPlayerSlot, only slots with a recorded point are tested, so an empty slot never
	 * matches; -1 when none contains the player.
	 */
	public int findPlayerPointIndex() {
		int index = constants[1];
		while (lessThan(index, points.length)) {
			WorldPoint point = points[index];
			if (isNotNull(point) && (new WorldArea(point, constants[8], constants[8]).contains(Players.getLocal()))) {
				return index;
			}
			++index;
		}
		return constants[9];
	}

	public boolean isActiveRoom(ChamberRoom room) {
		switch (room.getCategory()) {
			case COMBAT:
			case PUZZLE:
				return constants[2] != 0;
		}

		return constants[1] != 0;
	}

	public String getDirections() {
		return directions;
	}

	/**
	 * Joins the code of each combat or puzzle room with strings[1] after each, then cuts the final
	 * two characters. With no such rooms the end index becomes negative and substring throws.
	 */
	String encodeLayout() {
		StringBuilder encoded = new StringBuilder();
		for (ChamberRoom room : listRooms()) {
			switch (room.getCategory()) {
				case COMBAT:
				case PUZZLE:
					encoded.append(room.getCode()).append(strings[constants[2]]);
					break;
			}
		}
		String encodedStr = String.valueOf(encoded);
		return encodedStr.substring(constants[1], encodedStr.length() - constants[7]);
	}

	public WorldPoint getOrigin() {
		return origin;
	}

	private static boolean greaterThan(int n, int n2) {
		return n > n2;
	}

	public void setLayout(RoutePath layout) {
		if (isNull(layout)) {
			return;
		}
		// the matching key entry holds the layout's name after the separator
		for (String layoutEntry : keys) {
			if (layoutEntry.startsWith(layout.getCleanText())) {
				// The text after the first separator, trimmed, becomes directions; a later
				// matching entry overwrites an earlier one.
				directions = layoutEntry.split(strings[constants[1]])[constants[2]].trim();
			}
		}
		this.layout = layout;
		int index = constants[1];
		// Slots that already hold a room keep it, so calling setLayout again does not reset
		// assigned rooms.
		while (lessThan(index, rooms.length)) {
			if (isNull(layout.findNode(index))) {
				// no node in this slot, nothing to place
			} else if (isNull(rooms[index])) {
				setRoom(RoomCategory.fromLetter(layout.findNode(index).getLetter()).getDefaultRoom(), index);
			}
			++index;
		}
	}

	/**
	 * Same grid offset as pointForSlot, but the plane is absolute (2 for slots above 7, else 3)
	 * and the tile is converted to scene coordinates from the client's base. Scene X and Y are
	 * clamped into 1 to length minus 1 so an off-scene slot still reads a valid tile.
	 */
	public RaidChunk getChunkForSlot(int slot) {
		int x1 = this.getRotation() % constants[3];
		int y1;
		if (greaterThan(this.getRotation() % constants[4], constants[5])) {
			y1 = constants[2];
		} else {
			y1 = constants[1];
		}
		int x2 = slot % constants[3];
		int y2;
		if (greaterThan(slot % constants[4], constants[5])) {
			y2 = constants[2];
		} else {
			y2 = constants[1];
		}
		int n;
		if (greaterThan(slot, constants[6])) {
			n = constants[7];
		} else {
			n = constants[5];
		}
		int plane = n;
		int relativeX = x2 - x1;
		int relativeY = y2 - y1;
		int absoluteX = this.getOrigin().getX() + relativeX * constants[8];
		int absoluteY = this.getOrigin().getY() - relativeY * constants[8];
		int sceneX = absoluteX - Static.getClient().getBaseX();
		int sceneY = absoluteY - Static.getClient().getBaseY();
		if (lessThan(sceneX, constants[2])) {
			sceneX = constants[2];
		}
		if (lessThan(sceneY, constants[2])) {
			sceneY = constants[2];
		}
		Tile[][] tiles = Static.getClient().getScene().getTiles()[plane];
		if (greaterThan(sceneX, tiles.length - constants[2])) {
			sceneX = tiles.length - constants[2];
		}
		if (greaterThan(sceneY, tiles[sceneX].length - constants[2])) {
			sceneY = tiles[sceneX].length - constants[2];
		}
		Tile tile = tiles[sceneX][sceneY];
		return chunkOf(tile);
	}

	private static void initStrings() {
		// Sized by constants[30] (28); it runs after initConstants because both the size and every
		// index come from that table.
		strings = new String[constants[30]];
		strings[constants[1]] = decryptDes(
				"", "");
		strings[constants[2]] = decryptDes(
				"", "");
		strings[constants[7]] = decryptWithDigest(
				"", "");
		strings[constants[5]] = decryptWithDigest(
				"", "");
		strings[constants[3]] = decryptXor(
				"", "");
		strings[constants[11]] = decryptWithDigest(
				"", "");
		strings[constants[12]] = decryptWithDigest(
				"", "");
		strings[constants[6]] = decryptDes(
				"", "");
		strings[constants[4]] = decryptWithDigest(
				"", "");
		strings[constants[13]] = decryptDes(
				"", "");
		strings[constants[14]] = decryptDes(
				"", "");
		strings[constants[15]] = decryptDes(
				"", "");
		strings[constants[16]] = decryptWithDigest(
				"", "");
		strings[constants[17]] = decryptWithDigest(
				"", "");
		strings[constants[18]] = decryptWithDigest(
				"", "");
		strings[constants[19]] = decryptDes(
				"", "");
		strings[constants[0]] = decryptWithDigest(
				"", "");
		strings[constants[20]] = decryptXor(
				"", "");
		strings[constants[21]] = decryptXor(
				"", "");
		strings[constants[22]] = decryptWithDigest(
				"", "");
		strings[constants[23]] = decryptWithDigest(
				"", "");
		strings[constants[24]] = decryptWithDigest(
				"", "");
		strings[constants[25]] = decryptXor(
				"", "");
		strings[constants[26]] = decryptDes(
				"", "");
		strings[constants[27]] = decryptDes(
				"", "");
		strings[constants[28]] = decryptDes(
				"", "");
		strings[constants[10]] = decryptXor(
				"", "");
		strings[constants[29]] = decryptXor(
				"", "");
	}

	/**
	 * Out-of-range indices at or above 16 are ignored; a negative index is not checked.
	 */
	public void setRoom(ChamberRoom roomType, int i) {
		if (lessThan(i, rooms.length)) {
			rooms[i] = roomType;
			points[i] = pointForSlot(i);
		}
	}

	/**
	 * Scene coordinates are divided by 8 to index the client's instance template chunks for the
	 * tile's plane; an unrecognised template yields RAIDS_EMPTY instead of null.
	 */
	public RaidChunk chunkOf(Tile tile) {
		RaidChunk dungeonChunk = RaidChunk.fromTemplate(Static.getClient()
				.getInstanceTemplateChunks()[tile.getPlane()][tile.getSceneLocation().getX() / constants[4]][tile.getSceneLocation().getY() / constants[4]]);

		if (isNull(dungeonChunk)) {
			return RaidChunk.RAIDS_EMPTY;
		}

		return dungeonChunk;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	public ChamberRoom getRoom(int index) {
		return rooms[index];
	}

	static {
		// Order matters: strings needs constants, and keys copies 26 entries out of strings.
		initConstants();
		initStrings();

		keys = new String[constants[10]];

		keys[constants[1]] = strings[constants[7]];
		keys[constants[2]] = strings[constants[5]];
		keys[constants[7]] = strings[constants[3]];
		keys[constants[5]] = strings[constants[11]];
		keys[constants[3]] = strings[constants[12]];
		keys[constants[11]] = strings[constants[6]];
		keys[constants[12]] = strings[constants[4]];
		keys[constants[6]] = strings[constants[13]];
		keys[constants[4]] = strings[constants[14]];
		keys[constants[13]] = strings[constants[15]];
		keys[constants[14]] = strings[constants[16]];
		keys[constants[15]] = strings[constants[17]];
		keys[constants[16]] = strings[constants[18]];
		keys[constants[17]] = strings[constants[19]];
		keys[constants[18]] = strings[constants[0]];
		keys[constants[19]] = strings[constants[20]];
		keys[constants[0]] = strings[constants[21]];
		keys[constants[20]] = strings[constants[22]];
		keys[constants[21]] = strings[constants[23]];
		keys[constants[22]] = strings[constants[24]];
		keys[constants[23]] = strings[constants[25]];
		keys[constants[24]] = strings[constants[26]];
		keys[constants[25]] = strings[constants[27]];
		keys[constants[26]] = strings[constants[28]];
		keys[constants[27]] = strings[constants[10]];
		keys[constants[28]] = strings[constants[29]];
	}
	
	/**
	 * Derives the key from a digest of the password, then decrypts the Base64-decoded data in mode
	 * 2 (Cipher.DECRYPT_MODE). Any failure prints a stack trace and yields null.
	 */
	private static String decryptWithDigest(String encryptedData, String password) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance(
					"").digest(password.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[7], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	private static String decryptDes(String encryptedData, String password) {
		try {
			// DES takes an 8-byte key, so the digest is cut to its first constants[4] (8) bytes.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(
					"").digest(password.getBytes(StandardCharsets.UTF_8)), constants[4]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[7], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each decoded character is XORed with the key character at the same position modulo the key
	 * length, so the key repeats over longer data.
	 */
	private static String decryptXor(String encryptedData, String key) {
		// Base64-decode, then XOR each char with the repeating key
		encryptedData = new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] xorKey = key.toCharArray();
		int keyIndex = constants[1];
		
		for (char e : encryptedData.toCharArray()) {
			decrypted.append((char) (e ^ xorKey[keyIndex++ % xorKey.length]));
		}
		return String.valueOf(decrypted);
	}
}
