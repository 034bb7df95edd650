// Stand-in for the game client's Equipment: queries on the items the local player wears.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;

public final class Equipment
{
	private static final Items ITEMS = new Items(InventoryID.EQUIPMENT, item -> true);

	private Equipment()
	{
	}

	public static List<Item> getAll()
	{
		return ITEMS.all(item -> true);
	}

	public static Item getFirst(Predicate<Item> predicate)
	{
		return ITEMS.first(predicate);
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return getFirst(item -> item.getSlot() == slot.getSlotIdx());
	}

	public static boolean contains(int... ids)
	{
		return ITEMS.first(ids) != null;
	}

	public static boolean contains(Predicate<Item> predicate)
	{
		return getFirst(predicate) != null;
	}
}
