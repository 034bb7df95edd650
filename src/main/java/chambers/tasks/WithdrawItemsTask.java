package chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19000, blocking = true)
public class WithdrawItemsTask extends ChambersBaseTask {
	private final int index = constants3[0];

	@Override
	public boolean canExecute() {
		if (!isWaitingInInstance()) {
			return constants3[1] != 0;
		}
		if (!plugin.isWithdrawing()) {
			return constants3[1] != 0;
		}
		TileObject nearest = TileObjects.getNearest(object -> {
			int i;
			if (object.getName().equals(strings[constants3[14]])) {
				String[] ss = new String[constants3[3]];
				ss[constants3[1]] = strings[constants3[15]];
				if (object.hasAction(ss)) {
					i = constants3[3];
					"".length();
					if (" ".length() == "   ".length()) {
						return ((2 ^ 0x45) & ~(0xea ^ 0xad) & 1) != 0;
					}
					return (i & 1) != 0;
				}
			}
			i = constants3[1];
			return (i & 1) != 0;
		});
		if (isNotNull(nearest) && isGreater(Players.getLocal().distanceTo(nearest), constants3[2])) {
			Movement.setDestination(nearest.getWorldLocation());
			return constants3[3] != 0;
		}
		int[] is = new int[constants3[3]];
		is[constants3[1]] = constants3[4];
		if (net.unethicalite.api.items.Inventory.contains(is)) {
			handleDialogs();
			"".length();
			return constants3[3] != 0;
		}
		if (isNull(getBankLoadout())) {
			Log.error(strings[constants3[1]]);
			return constants3[1] != 0;
		}
		if (!getBankLoadout().needsToBank()) {
			if (!net.unethicalite.api.items.Bank.isOpen()) {
				plugin.setWithdrawing(constants3[1] != 0);
				return constants3[1] != 0;
			}
			net.unethicalite.api.items.Bank.close();
			sleep(constants3[5]);
			return constants3[3] != 0;
		}
		if (!BankLoadouts.withdrawWithRetries(getBankLoadout(), constants3[6])) {
			Log.info(strings[constants3[3]]);
			return constants3[1] != 0;
		}
		sleep(constants3[7]);
		return constants3[3] != 0;
	}

	private static void initStrings() {
		strings = new String[constants3[16]];
		strings[constants3[1]] = decryptAes("", "");
		strings[constants3[3]] = decodeXor("",
				"");
		strings[constants3[7]] = decryptAes("", "");
		strings[constants3[5]] = decodeXor("", "");
		strings[constants3[8]] = decryptDes("", "");
		strings[constants3[6]] = decryptAes("", "");
		strings[constants3[2]] = decodeXor("", "");
		strings[constants3[13]] = decodeXor("", "");
		strings[constants3[14]] = decryptAes("", "");
		strings[constants3[15]] = decryptDes("", "");
	}

	private static String decodeXor(String input,
	                                String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants3[1];
		char[] chars = input.toCharArray();
		int length = chars.length;
		int i = constants3[1];
		while (isLess(i, length)) {
			char c = chars[i];
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			i++;
			"".length();
			if (-" ".length() >= 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static String decryptDes(String cipherText,
	                                 String keyText) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), constants3[14]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants3[7], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptAes(String cipherText,
	                                 String keyText) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants3[7], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initConstants3() {
		constants3 = new int[17];
		constants3[0] = -(~0x4049 & 0x7fff) & (~0x40 & 0xf03fff);
		constants3[1] = (0x47 ^ 0x14 ^ (0x4b ^ 0x3c)) & (176 + 25 - 5 + 32 ^ 136 + 37 - 125 + 144 ^ -" ".length());
		constants3[2] = 0x98 ^ 0xbd ^ (0xac ^ 0x8f);
		constants3[3] = " ".length();
		constants3[4] = ~0x4dc & 0x56ff;
		constants3[5] = "   ".length();
		constants3[6] = 0xe7 ^ 0xad ^ (0xf5 ^ 0xba);
		constants3[7] = "  ".length();
		constants3[8] = 0x66 ^ 0x62;
		constants3[9] = (0xf4 ^ 0xc0) + (29 + 123 - 94 + 178) - (~0x4e82 & 0x4f9b) + (60 + 106 - -19 + 48);
		constants3[10] = 0x94 ^ 0x8e;
		constants3[11] = 0x52 ^ 0x6b;
		constants3[12] = -" ".length();
		constants3[13] = 0xb4 ^ 0xb3;
		constants3[14] = 22 + 121 - 93 + 90 ^ 52 + 102 - 44 + 22;
		constants3[15] = 0x43 ^ 0x4a;
		constants3[16] = 0x5b ^ 0x51;
	}

	private boolean handleDialogs() {
		int[] is = new int[constants3[3]];
		is[constants3[1]] = constants3[4];
		if (!net.unethicalite.api.items.Inventory.contains(is)) {
			return constants3[1] != 0;
		}
		if (Dialog.canContinue()) {
			Dialog.continueSpace();
			return constants3[3] != 0;
		}
		if (Dialog.isViewingOptions()
				&& Dialog.hasOption(strings[constants3[7]])
				&& Dialog.hasOption(strings[constants3[5]])) {
			String[] ss = new String[constants3[3]];
			ss[constants3[1]] = strings[constants3[8]];
			Dialog.chooseOption(ss);
			"".length();
			return constants3[3] != 0;
		}
		Widget widget = Widgets.get(constants3[9], constants3[10], constants3[1]);
		if (isNotNull(widget) && widget.isVisible()
				&& widget.getText().contains(strings[constants3[6]])) {
			Widget widget1 = Widgets.get(constants3[9], constants3[10]);
			if (isNull(widget1)) {
				return constants3[1] != 0;
			}
			widget1.interact(strings[constants3[2]]);
			return constants3[3] != 0;
		}
		Widget widget1 = Static.getClient().getWidget(constants3[0]);
		if (isNotNull(widget1)) {
			widget1.interact(constants3[3], constants3[11], constants3[12], constants3[0]);
			return constants3[3] != 0;
		}
		int[] is1 = new int[constants3[3]];
		is1[constants3[1]] = constants3[4];
		Item first = net.unethicalite.api.items.Inventory.getFirst(is1);
		if (isNull(first)) {
			return constants3[1] != 0;
		}
		first.interact(strings[constants3[13]]);
		return constants3[3] != 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isLess(int i, int i1) {
		return i < i1;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isGreater(int i, int i1) {
		return i > i1;
	}

	private static int[] constants3;
	private static String[] strings;

	static {
		initConstants3();
		initStrings();
	}
}
