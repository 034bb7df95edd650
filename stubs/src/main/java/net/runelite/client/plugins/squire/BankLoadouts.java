// Stand-in for the client maker's loadout withdrawal: moves the loadout's missing items from the bank to the inventory.
package net.runelite.client.plugins.squire;

import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	/** True when the inventory holds the whole loadout after at most the given tries. */
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Client client = Static.getClient();
		for (int attempt = 0; attempt < retries && loadout.needsToBank(); attempt++)
		{
			for (Map.Entry<Integer, Integer> entry : loadout.getItems().entrySet())
			{
				int missing = entry.getValue() - Inventory.getCount(true, entry.getKey());
				for (Item item : client.getBankItems())
				{
					if (missing > 0 && item.getId() == entry.getKey())
					{
						client.getBankItems().remove(item);
						client.getInventory().add(item);
						client.log("withdraw " + item.getId());
						missing -= item.getQuantity();
						break;
					}
				}
			}
		}
		return !loadout.needsToBank();
	}
}
