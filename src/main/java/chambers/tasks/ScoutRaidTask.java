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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Scouting for a raid", blocking = true, priority = 20000)
public class ScoutRaidTask extends ChambersTask
{
	// Number of calls to skip before acting again
	private int callsToSkip = 0;
	private static final String dialogOption = decryptDes("", "");
	private static final String chosenOption = decryptHashedKey("", "");
	private static final String interactAction = decrypt("", "");
	
	private static final String objectName = decrypt("", "");
	private static final String objectAction = decrypt("", "");

	@Override
	public boolean isReady() {
		return !RaidProgress.hasRaidStarted();
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public boolean performTask()
	{
		if (callsToSkip > 0)
		{
			callsToSkip--;
			return true;
		}

		if (isRaidAccepted())
		{
			return false;
		}

		if (Dialog.isViewingOptions() && Dialog.hasOption(dialogOption))
		{
			Dialog.chooseOption(chosenOption);
			callsToSkip = 5;
			return true;
		}

		final TileObject target = TileObjects.getNearest(tileObject ->
				 tileObject.getName().equals(objectName) &&
						tileObject.hasAction(objectAction));

		if (target == null)
		{
			return false;
		}

		target.interact(interactAction);
		callsToSkip = 2;
		return true;
	}

	private static String decrypt(String s, String key) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		byte[] decoded = Base64.getDecoder().decode(bytes);
		String encodedStr = new String(decoded, StandardCharsets.UTF_8);
		StringBuilder decrypt = new StringBuilder();
		char[] keyArr = key.toCharArray();
		int cursor = 0;
		for (char c : encodedStr.toCharArray())
			decrypt.append((char) (c ^ keyArr[(cursor++) % keyArr.length]));
		return String.valueOf(decrypt);
	}

	private static String decryptHashedKey(String s, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String s, String key) {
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

	@Inject
	protected ScoutRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}
}
