// Stand-in for the client maker's bank loadout: the items (id to quantity) the inventory should hold.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Map;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.unethicalite.api.items.Inventory;

@RequiredArgsConstructor
public class BankLoadout
{
	@Getter
	private final Map<Integer, Integer> items;

	public boolean needsToBank()
	{
		return items.entrySet().stream().anyMatch(e -> Inventory.getCount(true, e.getKey()) < e.getValue());
	}
}
