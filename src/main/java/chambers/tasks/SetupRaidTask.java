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
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Setting up raid", blocking = true, priority = 20000)
public class SetupRaidTask extends ChambersTask
{

	private static final String dialogOption = decryptDes("", "");
	private static final String chosenOption = decryptDes("", "");
	private static final String missingWidgetMessage = decryptDes("", "");

	private static final String interactAction = decryptBlowfish("", "");
	@Override
	public boolean isReady() {
		return !RaidProgress.hasRaidStarted();
	}

	@Override
	public boolean performTask()
	{
		if (!isRaidAccepted())
		{
			return false;
		}

		if (RaidProgress.hasRaidStarted())
		{
			return false;
		}

		if (Dialog.isViewingOptions() && Dialog.hasOption(dialogOption))
		{
			Dialog.chooseOption(chosenOption);

			System.out.println("[StartRaid] Starting raid, layout: " + chamber.listRooms());
			return true;
		}

		final Widget raidOptions = Widgets.get(500, 14);
		if (raidOptions == null)
		{
			System.out.println(missingWidgetMessage);
			return false;
		}

		plugin.setOlmRightHandSetup(EquipmentSetups.olmRightHandSetup());
		plugin.setRangedSetup(EquipmentSetups.rangedSetup());
		plugin.setOlmLeftHandSetup(EquipmentSetups.olmLeftHandSetup());
		plugin.setSpecialSetup(EquipmentSetups.toSetup(EquipmentSetups.gearForSpecialItem()));

		raidOptions.interact(interactAction);
		sleep(1 + random.nextInt(2));

		return true;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	@Inject
	protected SetupRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private static String decryptBlowfish(String s, String key)
	{
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String s, String key)
	{
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
