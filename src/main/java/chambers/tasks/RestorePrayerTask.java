package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Restoring prayer", priority = 30_000)
public class RestorePrayerTask extends Task
{
	int count = constants[0];
	boolean enabled = constants[0] != 0;

	private final SquireChambersPlugin plugin;
	@Inject
	public RestorePrayerTask(SquireChambersPlugin plugin)
	{
		this.plugin = plugin;
	}

	private static int[] constants;
	private static String[] strings;

	// Constant and string tables are filled once at class load
	static {
		initIntConstants();
		initStrings();
	}
	private static void initIntConstants() {
		constants = new int[8];
		constants[0] = 0;
		constants[1] = 5417;
		constants[2] = 5;
		constants[3] = "   ".length();
		constants[4] = " ".length();
		constants[5] = "  ".length();
		constants[6] = 4;
		constants[7] = 8;
	}
	private static void initStrings() {
		strings = new String[constants[6]];

		strings[constants[0]] = decryptDes("", "");
		strings[constants[4]] = xorDecode("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[3]] = xorDecode("", "");
	}
	private static String decryptDes(String encrypted, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private static String xorDecode(String encrypted, String key) {
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		final char[] chars = key.toCharArray();
		int count = constants[0];
		final char[] charArray = encrypted.toCharArray();
		final int length = charArray.length;
		int i = constants[0];

		while (i < length) {
			final char c = charArray[i];
			sb.append((char) ((char) c ^ chars[count % chars.length]));
			++count;
			++i;
		}

		return String.valueOf(sb);
	}

	private final int varbitId = constants[1];
	public boolean run()
	{
		if(!plugin.isInRaid()) return constants[0] != 0;

		if(isGreater(Prayers.getPoints(),constants[2])) return constants[0] != 0;

		if(plugin.getCurrentRoom().containsLocatable(Players.getLocal())) {
			if(isPositive(Static.getClient().getVarbitValue(varbitId))) {
				if(isSame(plugin.getCurrentRoom().getTemplate(),ChamberRoom.VESPULA)) return constants[0] != 0;
			}
		}

		// Matches an item whose name starts with any of the three decoded prefixes
		Item i = Inventory.getFirst(item -> !item.getName().startsWith(strings[constants[4]]) && !item.getName().startsWith(strings[constants[5]]) && !item.getName().startsWith(strings[constants[3]]) ? constants[0] != 0 : constants[4] != 0);
		if (isNull(i)) return constants[0] != 0;

		i.interact(strings[constants[0]]);
		sleep(constants[3]);
		return constants[4] != 0;
	}

	static boolean isInteractable(TileObject o) {
		return Reachable.isInteractable(o);
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isSame(Object o, Object o1) {
		return o == o1;
	}

	private static boolean isPositive(int a) {
		return a > 0;
	}

	private static boolean isGreater(int a, int b) {
		return a > b;
	}
}
