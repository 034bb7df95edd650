package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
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
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Melee Hand", priority = 20000)
public class OlmMeleeHandTask extends ChambersOlmTask
	{
	// Encoded strings, decoded once when the class loads
	private static final String[] TEXTS = {
		decryptDes("", ""),
		decryptDes("", ""),
		decryptCipher("", ""),
		decryptXor("", ""),
		decryptDes("", ""),
	};

	private boolean hasMeleeHand = false;

	@Inject
	protected OlmMeleeHandTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
		{
		super(plugin, config, client);
		}

	@Override
	public boolean performStep()
		{
		if (!isNorthOfObject())
			{
			return false;
			}

		if (attackNearbyNpc())
			{
			return false;
			}

		if (!killNearbyNpc())
			{
			return false;
			}

		swapToSetup();
		ensureAttackStyle();

		if (this.squireState.getMageHandHealth() == 0)
			{
			interactNearestNpc();

			return false;
			}

		final var olmAttack = this.squireState.getHintName();

		if (this.squireState.getRoomStep() == 4)
			{
			return interactNearestNpc();
			}

		if (this.squireState.getTimer() == 3)
			{
			hasMeleeHand = olmAttack.equals(TEXTS[0]) || olmAttack.equals(TEXTS[1]);
			}

		if (hasMeleeHand)
			{
			return resolveMovement();
			}

		if (olmAttack.equals(TEXTS[2]) && !localPlayer.getWorldLocation().equals(getBasePoint()))
			{
			Movement.setDestination(getBasePoint());
			return true;
			}

		if (!localPlayer.getWorldLocation().equals(getBasePoint()))
			{
			Movement.setDestination(getOffsetBasePoint());
			return true;
			}

		return false;
		}

	private boolean resolveMovement()
		{
		List<WorldPoint> points = new ArrayList<>();
		final var phase = this.squireState.getTimer();

		if (phase == 4)
			{
			points = getPathPoints();
			}

		if (phase == 2)
			{
			Movement.setDestination(getBasePoint());
			return true;
			}

		if (phase == 1)
			{
			if (this.squireState.getRoomStep() != 3 && this.squireState.getRoomStep() != 2)
				{
				Movement.setDestination(getBasePoint());
				return true;
				}

			Movement.setDestination(getAlternateBasePoint());
			return true;
			}

		if (phase == 3)
			{
			if (this.squireState.getHintName().equals(TEXTS[3]))
				{
				Movement.setDestination(getBasePoint());
				return true;
				}

			points = getActiveInnerArea().toWorldPointList();
			}

		final var side = describeLocation(true);

		if (isOnTargetTile() && side.equals(TEXTS[4]))
			{
			return interactNearestNpc();
			}

		if (points.size() == 0)
			{
			points = getPathPoints();
			}

		if (!points.contains(localPlayer.getWorldLocation()))
			{
			Movement.setDestination(points.stream()
				.filter(Reachable::isWalkable)
				.min(Comparator.comparingDouble((pnt) -> pnt.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
				.orElse(null));

			return true;
			}

		return true;
		}

	public void ensureAttackStyle()
		{
		if (getEquipmentSetup().isFullyEquipped())
			{
			if (Combat.getAttackStyle() != Combat.AttackStyle.FIRST)
				{
				if (Equipment.contains(22978, 11889))
					{
					Combat.setAttackStyle(Combat.AttackStyle.FIRST);
					}
				}
			}
		}

	@Override
	public List<Prayer> getRequiredPrayers()
		{
		final List<Prayer> returnedPrayers = new ArrayList<>();
		Prayer activePrayer = this.squireState.getProtectionPrayer();

		if (activePrayer == null)
			{
			activePrayer = Prayer.PROTECT_FROM_MAGIC;
			}

		final var offensivePrayers = Prayers.getOffensive();
		returnedPrayers.add(activePrayer);
		returnedPrayers.addAll(offensivePrayers);

		return returnedPrayers;
		}

	@Override
	public EquipmentSetup getEquipmentSetup()
		{
		return plugin.getMeleeHandSetup();
		}

	private static String decryptDes(final String data, final String key)
		{
		try
			{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			return null;
			}
		}

	private static String decryptCipher(final String data, final String key)
		{
		try
			{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			return null;
			}
		}

	private static String decryptXor(String data, final String key)
		{
		data = new String(Base64.getDecoder()
			.decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		for (final char c : data.toCharArray())
			{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			}

		return String.valueOf(result);
		}
	}
