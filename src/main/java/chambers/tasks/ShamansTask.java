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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Shamans",
        priority = 10_000,
        blocking = true
)
public class ShamansTask extends ChambersTask
{
	private int index = -1;
	private RoomLayout current;
	private RoomLayout target;

	@Override
	public boolean isReady()
	{
		current = plugin.getCurrentRoom();
		index = plugin.getCurrentRoomIndex();
		target = plugin.getNextRoom();

		return current.template == ChamberRoom.SHAMANS;
	}

	@Override
	public boolean performTask()
	{
		return true;
	}

	// Walks to the target room once the current room's inner point is walkable, otherwise uses the nearest matching object
	private boolean walkToTarget()
	{
		if (Reachable.isWalkable(current.innerPoint))
		{
			if (Movement.getDestination() == null || !Movement.getDestination().equals(target.outerPoint))
			{
				Movement.setDestination(target.outerPoint);
				return true;
			}

			return false;
		}

		var object = findTargetObject();
		if (object == null)
		{
			Movement.setDestination(current.origin.dx(16).dy(16));
			return true;
		}

		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			object.interact(strings[INTERACT_ACTION]);
			return true;
		}

		return false;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[NPC_NAME])
				&& npc.hasAction(strings[NPC_ACTION]));
		if (nearest == null)
		{
			return null;
		}

		if (nearest.getWorldLocation().distanceTo(localPlayer) > 5)
		{
			return null;
		}
		else
		{
			return Prayers.getOffensive();
		}
	}

	@Inject
	protected ShamansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(o -> o.getName().equals(strings[OBJECT_NAME])
				&& o.hasAction(strings[OBJECT_ACTION]) && current.containsLocatable(o));
	}

	private static String[] strings;

	private static void initStrings()
	{
		strings = new String[5];

		strings[INTERACT_ACTION] = decryptWithHashedKey("", "");

		strings[OBJECT_NAME] = decryptWithHashedKey("", "");

		strings[OBJECT_ACTION] = decryptDes6("", "");

		strings[NPC_NAME] = decryptDes6("", "");

		strings[NPC_ACTION] = decryptXor("", "");
	}

	private static final int INTERACT_ACTION = 0;
	private static final int OBJECT_NAME     = 1;
	private static final int OBJECT_ACTION   = 2;
	private static final int NPC_NAME        = 3;
	private static final int NPC_ACTION      = 4;

	private static int[] constants;

	private static void initConstants()
	{
		constants = new int[9];
		constants[0] = -1;
		constants[1] = 1;
		constants[2] = 0;
		constants[3] = 5;
		constants[4] = 16;
		constants[5] = 2;
		constants[6] = 3;
		constants[7] = 4;
		constants[8] = 8;
	}

	static
	{
		initConstants();
		initStrings();
	}

	private static boolean isNotNull(Object o1)
	{
		return o1 != null;
	}

	private static boolean isSame3(Object o0, Object o2)
	{
		return o0 == o2;
	}

	private static boolean isGreater(int a3, int a0)
	{
		return a3 > a0;
	}

	private static boolean isNull8(Object o3)
	{
		return o3 == null;
	}

	private static boolean isLess(int a4, int a5)
	{
		return a4 < a5;
	}

	private static String decryptWithHashedKey(String encrypted, String key)
	{
		try
		{
			var digest = MessageDigest.getInstance("");
			var keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

			var skey = new SecretKeySpec(keyBytes, "");
			var cipher = Cipher.getInstance("");
			cipher.init(constants[5], skey);

			return new String(cipher.doFinal(Base64.getDecoder().decode(
					encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptDes6(String encrypted, String key)
	{
		try
		{
			byte[] desKey;
			var digest = MessageDigest.getInstance("");
			var resultKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));

			desKey = Arrays.copyOf(resultKey, constants[8]); // use only first 64 bit
			var skey = new SecretKeySpec(desKey, "DES");
			var cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], skey);

			return new String(cipher.doFinal(Base64.getDecoder().decode(
					encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	// XORs the Base64-decoded input with the repeating key
	private static String decryptXor(String input, String key)
	{
		var clearInput = new String(Base64.getDecoder().decode(
				input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		var builder = new StringBuilder();
		int i;
		char[] keyArray = key.toCharArray();
		char[] inputArray = clearInput.toCharArray();
		int j;
		int k = constants[0];

		j = 0;

		int inputArrayLength = inputArray.length;
		for (i = 0; isLess(j, inputArrayLength); ++j)
		{
			var inputCharacter = inputArray[j];
			var keyCharacter = keyArray[(++k) % keyArray.length];
			var resultCharacter = (char)(inputCharacter ^ keyCharacter);
			builder.append(resultCharacter);
		}

		return String.valueOf(builder);
	}
}
