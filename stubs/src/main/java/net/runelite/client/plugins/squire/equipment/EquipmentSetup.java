// Stand-in for the client maker's gear set: item ids by equipment slot, and swapping them on from the inventory.
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class EquipmentSetup
{
	@Getter
	private final int[] ids;
	private final int[] quantities;
	private final String[] names;

	public EquipmentSetup(int[] ids, int[] quantities, String[] names)
	{
		this.ids = ids;
		this.quantities = quantities;
		this.names = names;
	}

	public int get(EquipmentInventorySlot slot)
	{
		return ids[slot.getSlotIdx()];
	}

	public EquipmentSetup derive(EquipmentInventorySlot slot, int id)
	{
		int[] derived = Arrays.copyOf(ids, ids.length);
		derived[slot.getSlotIdx()] = id;
		return new EquipmentSetup(derived, quantities, names);
	}

	/** Every item of the set is worn. */
	public boolean isEquipped()
	{
		for (int slot = 0; slot < ids.length; slot++)
		{
			if (ids[slot] > 0 && worn(slot) != ids[slot])
			{
				return false;
			}
		}
		return true;
	}

	/** Every slot is as the set says, empty slots included. */
	public boolean isFullyEquipped()
	{
		for (int slot = 0; slot < ids.length; slot++)
		{
			if (worn(slot) != Math.max(ids[slot], 0))
			{
				return false;
			}
		}
		return true;
	}

	/** Wears each item of the set that is in the inventory; what was in its slot goes to the inventory. */
	public void swap()
	{
		Client client = Static.getClient();
		for (int slot = 0; slot < ids.length; slot++)
		{
			int id = ids[slot];
			if (id <= 0 || worn(slot) == id)
			{
				continue;
			}
			Item item = client.getInventory().stream().filter(i -> i.getId() == id).findFirst().orElse(null);
			if (item == null)
			{
				continue;
			}
			int target = slot;
			List<Item> equipment = client.getEquipment();
			equipment.stream().filter(i -> i.getSlot() == target).findFirst().ifPresent(old ->
			{
				equipment.remove(old);
				old.setSlot(item.getSlot());
				client.getInventory().add(old);
			});
			client.getInventory().remove(item);
			item.setSlot(slot);
			equipment.add(item);
			client.log("equip " + id);
		}
	}

	private static int worn(int slot)
	{
		return Static.getClient().getEquipment().stream().filter(i -> i.getSlot() == slot).mapToInt(Item::getId).findFirst().orElse(0);
	}
}
