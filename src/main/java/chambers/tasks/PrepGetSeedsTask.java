/*
 * Decides when the player gathers items around the farming room and carries out each step of doing
 * so. isReady requires plane 2 and a specific item in the inventory, and then stores the next,
 * current, last and second-to-last room layouts. execute reads those stored rooms without
 * refreshing them, so it relies on a successful isReady call first. It then walks toward a room,
 * uses the nearest matching object or drops an item, returning true to keep the task active and
 * false to yield. Action and object names come from a static table filled once when the class
 * loads.
 */
package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Prep Get Seeds", priority = 21020, blocking = true)
public class PrepGetSeedsTask extends PrepTaskBase
{
	/**
	 * Filled by initStringTable in the static initializer, and read by index 0 to 6 as action or
	 * object names.
	 */
	private static String[] stringTable;
	/**
	 * Refreshed only inside isReady, so during execute it reflects the room list at the last
	 * successful readiness check.
	 */
	RoomLayout lastRoom;
	RoomLayout roomBeforeLast;

	@Override
	public boolean isReady()
	{
		if (isNotEqual(this.localPlayer.getPlane(), 2))
		{
			return 0 != 0;
		}
		if (!Inventory.contains(new int[] {5341}))
		{
			return 0 != 0;
		}
		// These assignments run only after both gates pass, so a failed check leaves the previous
		// rooms in place.
		nextRoom = plugin.getNextRoom();
		roomIndex = plugin.getCurrentRoomIndex();
		currentRoom = plugin.getCurrentRoom();
		roomBeforeLast = getRoomBeforeLast();
		lastRoom = getLastRoom();
		// Ready when the next room's template is FARMING or END, compared by reference.
		return isSame(nextRoom.template, ChamberRoom.FARMING) || isSame(nextRoom.template, ChamberRoom.END);
	}

	@Override
	public boolean execute()
	{
		// Once raid progress reports REACHED_BOTTOM, the task yields without acting.
		if (isSame(RaidProgress.getProgressState(), ChamberPhase.REACHED_BOTTOM))
		{
			return 0 != 0;
		}
		// more than five of the collected item in the inventory
		if (isGreater(Inventory.getCount(true, new int[] {20909}), 5))
		{
			// With enough collected items and farming still ahead, the item required by isReady is
			// dropped, so later readiness checks fail.
			if (isSame(nextRoom.template, ChamberRoom.FARMING))
			{
				if (Inventory.contains(new int[] {5341}))
				{
					Inventory.dropAll(new int[] {5341});
				}
				return 0 != 0;
			}

			// When the second-to-last room's inner point is walkable, the player heads to that
			// room's origin shifted 15 tiles on each axis. Otherwise it looks for a matching
			// object inside the next room.
			if (Reachable.isWalkable(roomBeforeLast.innerPoint))
			{
				Movement.setDestination(roomBeforeLast.origin.dx(15).dy(15));
				return true;
			}
			else
			{
				TileObject o = findSeedTile();
				// With no matching object in the next room, the player walks to the last room's
				// outer point instead.
				if (isNull(o))
				{
					Movement.setDestination(lastRoom.outerPoint);
					return true;
				}
				// Actions are issued only while the player is idle, so calls made during a walk or
				// an animation return true without sending another action.
				if (!localPlayer.isMoving() && !localPlayer.isAnimating())
				{
					o.interact(stringTable[0]);
					return true;
				}
				return true;
			}
		}
		else
		{
			if (isSame(nextRoom.template, ChamberRoom.FARMING))
			{
				Movement.setDestination(currentRoom.outerPoint);
				return true;
			}
			// Nearest object whose name contains one table entry and which offers another entry as
			// an action. It is used only if it is also interactable.
			TileObject planting = TileObjects.getNearest(obj -> obj.getName().contains(stringTable[5])
					&& obj.hasAction(new String[] {stringTable[6]}));
			if (isNotNull(planting) && Reachable.isInteractable(planting))
			{
				if (!localPlayer.isMoving() && !localPlayer.isAnimating())
				{
					planting.interact(stringTable[2]);
					return true;
				}
			}
			else
			{
				TileObject o = findSeedTile();
				if (isNull(o))
				{
					Movement.setDestination(lastRoom.outerPoint);
					return true;
				}
				if (!localPlayer.isMoving() && !localPlayer.isAnimating())
				{
					o.interact(stringTable[1]);
					return true;
				}
			}
		}
		// Reached when a usable object exists but the player is busy; returning true keeps the
		// task running.
		return true;
	}

	static
	{
		initStringTable();
	}

	// DES decryption with a key taken from the first 8 bytes of the digested seed
	private static String decryptDes(String text, String seed)
	{
		try
		{
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] key = Arrays.copyOf(sha.digest(seed.getBytes(StandardCharsets.UTF_8)), 8);
			SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// The mode argument evaluates to 2, the value of Cipher.DECRYPT_MODE.
			cipher.init("  ".length(), secretKey);
			byte[] decodedCipherText = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
			byte[] cipherText = cipher.doFinal(decodedCipherText);
			return new String(cipherText, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure prints the trace and falls through to return null, so a table entry can
			// end up null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The index is size minus 2, so a list with fewer than two rooms makes get throw
	 * IndexOutOfBoundsException.
	 */
	private RoomLayout getRoomBeforeLast()
	{
		List<RoomLayout> rooms = plugin.getRooms();
		return rooms.get(rooms.size() - 2);
	}

	// decryption with the full digest of the seed as key
	private static String decryptString(String text, String seed)
	{
		try
		{
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] key = sha.digest(seed.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(key, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init("  ".length(), secretKey);
			byte[] decodedCipherText = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
			byte[] cipherText = cipher.doFinal(decodedCipherText);
			return new String(cipherText, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches on an exact name and a required action, and only counts objects inside nextRoom,
	 * which isReady must have set. Returns null when nothing qualifies.
	 */
	private TileObject findSeedTile()
	{
		return TileObjects.getNearest(object -> {
			if (object.getName().equals(stringTable[3]) && object.hasAction(new String[]
					{
							stringTable[4]
					}) && nextRoom.containsLocatable(object))
			{
				return true;
			}
			return false;
		});
	}

	@Inject
	protected PrepGetSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig cfg, Client client)
	{
		super(plugin, cfg, client);
	}

	private RoomLayout getLastRoom()
	{
		List<RoomLayout> rooms = plugin.getRooms();
		// The subtracted length is 1, so this is the final element; an empty list throws.
		return rooms.get(rooms.size() - " ".length());
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String raw, String key)
	{
		String rawString = new String(Base64.getDecoder().decode(raw.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decodedString = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int d = 0;
		char[] chars = rawString.toCharArray();
		int length = chars.length;
		int index = 0;
		while (isLess(index, length))
		{
			char chr = chars[index];
			// The key index wraps by modulo, so a 3-char key applies its chars 0, 1, 2, 0, 1 to a
			// 5-char input.
			decodedString.append((char) (chr ^ keyArray[d % keyArray.length]));
			"".length();
			d++;
			index++;
			"".length();
			if ("  ".length() <= 0)
			{
				return null;
			}
		}
		return String.valueOf(decodedString);
	}

	private static boolean isLess(int index, int length)
	{
		return index < length;
	}

	private static void initStringTable()
	{
		stringTable = new String[7];
		stringTable[0] = decryptDes("", "");
		stringTable[1] = decodeXor("", "");
		stringTable[2] = decryptString("", "");
		stringTable[3] = decryptString("", "");
		stringTable[4] = decryptString("", "");
		stringTable[5] = decodeXor("", "");
		stringTable[6] = decodeXor("", "");
	}

	private static boolean isNotEqual(int first, int second)
	{
		return first != second;
	}

	private static boolean isNotNull(Object value)
	{
		return value != null;
	}

	private static boolean isGreater(int first, int second)
	{
		return first > second;
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}

	/**
	 * Compares by identity, which suits enum constants but not equal, distinct objects.
	 */
	private static boolean isSame(Object first, Object second)
	{
		return first == second;
	}
}
