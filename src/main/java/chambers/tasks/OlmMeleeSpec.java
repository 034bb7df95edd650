package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpec extends ChambersOlmTask {
	private static int[] intConstants;
	private static String[] stringConstants;
	
	static {
		initIntConstants();
		initStringConstants();
	}

	@Override
	public boolean performStep() {
		if (!killNearbyNpc()) {
			return intConstants[0] != 0;
		}

		if (isLessThan(squireState.getMeleeHandHealth(), intConstants[1])
				&& isNotEqual(squireState.getMeleeHandHealth(), intConstants[2])) {
			return intConstants[0] != 0;
		}

		if (isNull(EquipmentSetups.findSpecialItem())) {
			return intConstants[0] != 0;
		}

		EquipmentSetup currentSetup = plugin.getSpecialAttackSetup();

		int currentWeapon = currentSetup.get(EquipmentInventorySlot.WEAPON);
		// The weapon of the setup must be one of the keys of the game enum
		if (!Arrays.stream(Static.getClient()
				.getEnum(intConstants[3])
				.getKeys())
				.anyMatch(weaponId -> isEqual(weaponId, currentWeapon))) {
			Log.warn(stringConstants[intConstants[0]]);
			return intConstants[0] != 0;
		}

		if (!isNorthOfObject()) {
			return intConstants[0] != 0;
		}

		if (!shouldUseSpecial()) {
			return intConstants[0] != 0;
		}

		if (!currentSetup.isEquipped()) {
			currentSetup.swap();
		}

		if (!CombatOptions.isSpecialAttackActivated()) {
			Combat.toggleSpec();
		}

		if (!getActiveSecondaryArea().contains(localPlayer)) {
			Movement.setDestination(getOffsetBasePoint());
			return intConstants[4] != 0;
		}
		interactNearestNpc();
		return intConstants[4] != 0;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return plugin.getSpecialAttackSetup();
	}

	@Override
	public List<Prayer> getRequiredPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		Prayer prayer = squireState.getProtectionPrayer();
		if (isNull(prayer)) {
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensivePrayers = Prayers.getOffensive();

		prayers.add(prayer);
		prayers.addAll(offensivePrayers);
		return prayers;
	}

	private static boolean isLessThan(int intValue, int n) {
		return intValue < n;
	}

	private boolean moveToSpecTile() {
		List<WorldPoint> tiles = new ArrayList<>();

		int phase = squireState.getTimer();
		if (isEqual(phase, intConstants[5])) {
			tiles = getPathPoints();
		}

		if (isEqual(phase, intConstants[6])) {
			Movement.setDestination(getBasePoint());
			return intConstants[4] != 0;
		}

		if (isEqual(phase, intConstants[4])) {
			if (isEqual(squireState.getRoomStep(), intConstants[7])) {
				Movement.setDestination(getAlternateBasePoint());
				return intConstants[4] != 0;
			}

			Movement.setDestination(getBasePoint());
			return intConstants[4] != 0;
		}

		if (isEqual(phase, intConstants[7])) {
			tiles = getActiveInnerArea().toWorldPointList();
		}

		String side = describeLocation(intConstants[4] != 0);
		if (isOnTargetTile() && side.equals(stringConstants[intConstants[4]])) {
			return interactNearestNpc();
		}

		if (isZero(tiles.size())) {
			tiles = getPathPoints();
		}

		if (!tiles.contains(localPlayer.getWorldLocation())) {
			Movement.setDestination(tiles.stream().filter(Reachable::isWalkable).min(Comparator.comparingDouble(t -> t.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))).orElse(null));
		}

		return intConstants[4] != 0;

	}

	// Decodes an obfuscated string constant (DES, key from the MD5 of the given key)
	private static String decryptDes(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays
					.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
							intConstants[8]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[6], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception error) {
			error.printStackTrace();
		}
		return null;
	}

	// Decodes an obfuscated string constant (Blowfish, key from the MD5 of the given key)
	private static String decryptBlowfish(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(intConstants[6], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception error) {
			error.printStackTrace();
		}
		return null;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static void initIntConstants() {
		intConstants = new int[9];
		intConstants[0] = (0x1d ^ 0x2c ^ (0x5d ^ 0x42)) & (0xd ^ 0x6c ^ (0x5b ^ 0x14) ^ -1);
		intConstants[1] = -(~0x95a & 0x7f5b) & (~0x809 & 0x7ffd);
		intConstants[2] = -1;
		intConstants[3] = ~0x4400 & 0x478a;
		intConstants[4] = 1;
		intConstants[5] = 0x82 ^ 0x86;
		intConstants[6] = 2;
		intConstants[7] = 3;
		intConstants[8] = 0x7c ^ 0x74;
	}

	private static boolean isNotEqual(int intValue, int n) {
		return intValue != n;
	}

	private static boolean isZero(int intValue) {
		return intValue == 0;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[6]];
		stringConstants[intConstants[0]] = decryptDes(
				"jZdArBxXAVllHMtMu25SmHlGnARqHNbWt4QRZPnV1cvPcmGmcZ6/ucG+NLz8ZyMmqZnQUknOcrNYu9IL8aqQVjTYXUL/+3yO",
				"dKuyw");
		stringConstants[intConstants[4]] = decryptBlowfish("hGr1mUVL/78=", "zCvYC");
	}

	private static boolean isEqual(int intValue, int n) {
		return intValue == n;
	}

	@Inject
	protected OlmMeleeSpec(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}
}
