/*
 * Decides each time the task runs whether to take gear out of storage, walk to the current room's
 * inner point, or open the nearest storage object. execute acts only when the inventory-space and
 * reserved-slot check passes. It then collects unworn gear ids and looks them up in storage, adds
 * one weapon if none is carried, and tops up matching stacks to a limit. Its boolean return
 * reports whether an action was issued this run. The display strings are built once in the static
 * initializer by decoding helpers that read the int table, so that table must be filled first.
 */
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
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class PrepWithdrawOlmGear extends PrepTaskBase
{
	/**
	 * Carried matching items are capped at this count: with one already carried, one more is
	 * wanted, but a whole stack of 5 is still added, taking the remainder to -4.
	 */
	private static final int MATCHING_ITEM_STACK_LIMIT = 2;
	/**
	 * Group and child of the storage item grid widget; each item's slot index selects its entry
	 * within that child.
	 */
	private static final int WITHDRAW_BANK_GROUP = 271;
	private static final int WITHDRAW_BANK_CHILD = 6;

	private static int[] intConstants;
	private static String[] stringConstants;

	/**
	 * The ints must exist first, because the string array is sized from intConstants[12] and the
	 * decoders read intConstants[0], [1] and [9].
	 */
	static
	{
		initIntConstants();
		initStringConstants();
	}

	@Inject
	protected PrepWithdrawOlmGear(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean execute()
	{
		// With too little space or too few reserved slots, nothing below runs and the method
		// returns false.
		if (getInventorySpace() >= getSpareSlots() && reservedSlots <= countSecondPrefixedItems())
		{
			System.out.println(Bank.Inventory.getAll().size() + "");
			HashSet<Integer> gearIds = getUnwornGearIds();
			List<Integer> listOfIds = new ArrayList<>();
			listOfIds.addAll(gearIds);
			// The set is copied into an int array in HashSet iteration order; the same array is
			// reused later for the containsAll check.
			final int[] items = new int[gearIds.size()];
			for (int i = 0; i < items.length; ++i)
			{
				items[i] = listOfIds.get(i);
			}

			var gear = ChambersRegistry.bank().itemsById(items);
			var regularStacks = ChambersRegistry.bank().itemsMatching(i -> i.getName().startsWith(stringConstants[10]));
			var canStashWeapons = ChambersRegistry.bank().itemsMatching(i -> i.getName().startsWith(stringConstants[9]));

			var oneHandedInInv = Inventory.contains(i -> i.getName().startsWith(stringConstants[8]));
			var hasPrioWeaponInStorage = !canStashWeapons.isEmpty();
			// Only the first stashed match is added, and only when no matching one-handed item is
			// already in the inventory.
			if (hasPrioWeaponInStorage && !oneHandedInInv)
			{
				gear.add(canStashWeapons.get(0));
			}

			var matchingLeft = MATCHING_ITEM_STACK_LIMIT - Inventory.getCount(i -> i.getName().startsWith(stringConstants[7]));

			for (var matchingItem : regularStacks)
			{
				if (matchingLeft <= 0)
				{
					break;
				}

				// Null entries are skipped without reducing the remaining allowance.
				if (matchingItem == null)
				{
					continue;
				}

				gear.add(matchingItem);
				matchingLeft -= matchingItem.getQuantity();
			}

			// Nothing to withdraw: walk to the destination tile
			if (gear.isEmpty())
			{
				// Returning false once the destination is already set keeps the same walk from
				// being issued again on every run.
				if (Objects.equals(Movement.getDestination(), currentRoom.innerPoint))
				{
					return false;
				} else
				{
					System.out.println(stringConstants[0]);
					Movement.setDestination(currentRoom.innerPoint);
					return true;
				}
			} else if (ChambersRegistry.isStorageOpen())
			{
				// A full inventory with every gear id still in storage returns true without any
				// clicks, since nothing more fits.
				if (Inventory.isFull() && ChambersRegistry.bank().containsAll(items))
				{
					return true;
				} else
				{
					for (var withdrawMe : gear)
					{
						if (withdrawMe == null)
						{
							continue;
						}

						// The third index is the item's storage slot, so a missing widget for one
						// item skips only that item.
						var slot = Widgets.get(WITHDRAW_BANK_GROUP, WITHDRAW_BANK_CHILD, withdrawMe.getSlot());
						if (slot == null)
						{
							System.out.println(stringConstants[1]);
							continue;
						}

						slot.interact(stringConstants[2]);
					}
				}
				return true;
			} else
			{
				// Interact with the nearest matching object
				var storageObject = TileObjects.getNearest(i -> i.getName().toLowerCase().contains(stringConstants[5]) &&
					i.hasAction(stringConstants[6]) &&
					RestorePrayerTask.isInteractable(i));

				// With no open storage and no usable object nearby, the task reports no action.
				if (storageObject == null)
				{
					System.out.println(stringConstants[3]);
					return false;
				}

				storageObject.interact(stringConstants[4]);
				return true;
			}
		}

		return false;
	}

	//region Encrypted string and integer support
	private static String decodeXorString(String encoded, String key)
	{
		// The input is Base64-decoded, then each char is XORed with the key char at a cycling
		// index starting at intConstants[0]; with a 3-char key the indices run 0,1,2,0,1.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int x = intConstants[0];
		for (char c : encoded.toCharArray())
		{
			sb.append((char) (c ^ keyChars[x++ % keyChars.length]));
		}
		return String.valueOf(sb);
	}

	private static String decryptDefaultCipher(String ciphertext, String key)
	{
		try
		{
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			// intConstants[1] is 2, the value of Cipher.DECRYPT_MODE; any failure prints its stack
			// trace and yields null.
			cipher.init(intConstants[1], secretKey);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDesWithKey(String ciphertext, String key)
	{
		try
		{
			byte[] originalKeyData = key.getBytes(StandardCharsets.UTF_8);
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyData = md.digest(originalKeyData);
			// The digest is cut to intConstants[9], which is 8 bytes, the key length DES takes.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyData, intConstants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[1], secretKey);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static void initIntConstants()
	{
		intConstants = new int[13];
		intConstants[0] = 0;
		intConstants[1] = 2;
		intConstants[2] = 1;
		intConstants[3] = 271;
		intConstants[4] = 6;
		intConstants[5] = 3;
		intConstants[6] = 4;
		intConstants[7] = 5;
		intConstants[8] = 7;
		intConstants[9] = 8;
		intConstants[10] = 9;
		intConstants[11] = 10;
		intConstants[12] = 11;
	}

	private static void initStringConstants()
	{
		// The length is intConstants[12], which is 11, giving slots 0 to 10. Each slot is filled
		// once through the index table, not in order.
		stringConstants = new String[intConstants[12]];
		stringConstants[intConstants[0]] = decodeXorString("", "");
		stringConstants[intConstants[2]] = decodeXorString("", "");
		stringConstants[intConstants[1]] = decryptDefaultCipher("", "");
		stringConstants[intConstants[5]] = decryptDesWithKey("", "");
		stringConstants[intConstants[6]] = decodeXorString("", "");
		stringConstants[intConstants[7]] = decodeXorString("", "");
		stringConstants[intConstants[4]] = decryptDesWithKey("", "");
		stringConstants[intConstants[8]] = decodeXorString("", "");
		stringConstants[intConstants[9]] = decryptDesWithKey("", "");
		stringConstants[intConstants[10]] = decryptDesWithKey("", "");
		stringConstants[intConstants[11]] = decodeXorString("", "");
	}
	//endregion
}
