package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21000, blocking = true)
public class EnterOlmRoomTask extends ChambersOlmTask
{
	@Override
	public boolean performStep() {
		if (isNorthOfObject()) return constants[0] != 0;

		if (isSame(RaidProgress.getProgressState(), ChamberPhase.GET_OUT)) {
			return constants[0] != 0;
		}

		TileObject olmdoor = findNearestObject();
		if (isNull(olmdoor)) return constants[0] != 0;
		olmdoor.interact(interactActions[constants[0]]);
		return constants[1] != 0;
	}

	@Override
	public List<Prayer> getRequiredPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		Prayer primary = squireState.getProtectionPrayer();
		if (isNull(primary)) primary = Prayer.PROTECT_FROM_MAGIC;

		List<Prayer> offensive = Prayers.getOffensive();
		prayers.add(primary);
		prayers.addAll(offensive);

		return prayers;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Inject
	protected EnterOlmRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private static String[] interactActions;

	private static int[] constants;

	private static boolean isSame(final Object x, final Object y)
	{
		return x == y;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static String decrypt(String data, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initConstants()
	{
		constants = new int[3];
		constants[0] = (0xCC ^ 0x81) & ~(0x5C ^ 0x11);
		constants[1] = " ".length();
		constants[2] = "  ".length();
	}

	private static void initStrings()
	{
		interactActions = new String[constants[1]];
		interactActions[constants[0]] = decrypt("/3uRUPvCkGKDqEqvyW2xfg==", "IhvVA");
	}

	static
	{
		initConstants();
		initStrings();
	}

}
