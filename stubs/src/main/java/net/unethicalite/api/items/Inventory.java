// Stand-in for the game client's Inventory: queries and actions on the client's 28-slot inventory.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory
{
	private static final Items ITEMS = new Items(InventoryID.INVENTORY, item -> true);

	private Inventory()
	{
	}

	public static List<Item> getAll()
	{
		return ITEMS.all(item -> true);
	}

	public static List<Item> getAll(int... ids)
	{
		return ITEMS.all(ids);
	}

	public static Item getFirst(int... ids)
	{
		return ITEMS.first(ids);
	}

	public static Item getFirst(Predicate<Item> predicate)
	{
		return ITEMS.first(predicate);
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static boolean contains(String... names)
	{
		return ITEMS.first(names) != null;
	}

	public static boolean contains(Predicate<Item> predicate)
	{
		return getFirst(predicate) != null;
	}

	public static int getCount(int... ids)
	{
		return ITEMS.count(false, ids);
	}

	public static int getCount(boolean stacks, int... ids)
	{
		return ITEMS.count(stacks, ids);
	}

	public static int getCount(Predicate<Item> predicate)
	{
		return ITEMS.count(false, predicate);
	}

	public static boolean isFull()
	{
		return Static.getClient().getInventory().size() >= 28;
	}

	public static void dropAll(int... ids)
	{
		getAll(ids).forEach(Item::drop);
	}
}
