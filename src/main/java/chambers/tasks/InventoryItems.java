/*
 * Static shortcuts over one shared inventory query. Every helper delegates to a single
 * InventoryItems instance built over the player inventory container. That instance's filter stamps
 * each item with a fixed widget id and keeps every item, so lookups see the whole inventory.
 * Overloads without a countGhosts flag pass false.
 */
package chambers.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class InventoryItems extends Items
{
	/**
	 * Shared by every static helper, so all of them see the same container and filter.
	 */
	private static final InventoryItems inventory = new InventoryItems();

	public InventoryItems()
	{
		// The filter is applied to each item before it is returned, so callers get items already
		// carrying this widget id.
		super(InventoryID.INVENTORY, item ->
		{
			// packed widget id: group 551, child 1
			item.setWidgetId(0x2270001);
			return true;
		});
	}

	/**
	 * Stops at the first id not in the inventory; an empty argument list returns true.
	 */
	public static boolean allIdsExist(int... ids)
	{
		for (final int id : ids)
		{
			if (!inventory.exists(id))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Same check over a list; a null element fails on unboxing with a NullPointerException before
	 * exists is called.
	 */
	public static boolean allListedExist(List<Integer> ids)
	{
		final Iterator<Integer> iterator = ids.iterator();
		while (iterator.hasNext())
		{
			final int id = iterator.next();
			if (!inventory.exists(id))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The countGhosts flag is passed through unchanged to the base count.
	 */
	public static int countNamed(final boolean countGhosts, final String... names)
	{
		return inventory.count(countGhosts, names);
	}

	public static int countIds(final boolean countGhosts, final int... ids)
	{
		return inventory.count(countGhosts, ids);
	}

	public static int countMatching(final boolean countGhosts, final Predicate<Item> predicate)
	{
		return inventory.count(countGhosts, predicate);
	}

	public static int countWhere(final Predicate<Item> predicate)
	{
		return inventory.count(false, predicate);
	}

	public static int countNames(final String... names)
	{
		return inventory.count(false, names);
	}

	public static int countIdsDefault(final int... ids)
	{
		return inventory.count(false, ids);
	}

	public static Item firstId(final int... ids)
	{
		return inventory.first(ids);
	}

	public static Item firstNamed(final String... names)
	{
		return inventory.first(names);
	}

	public static Item firstMatching(final Predicate<Item> predicate)
	{
		return inventory.first(predicate);
	}

	public static List<Item> allMatching(final Predicate<Item> predicate)
	{
		return inventory.all(predicate);
	}

	/**
	 * An always-true predicate returns every item the container filter keeps.
	 */
	public static List<Item> allItems()
	{
		return allMatching(item -> true);
	}

	public static List<Item> allNamed(final String... names)
	{
		return inventory.all(Predicates.names(names));
	}

	public static List<Item> allIds(final int... ids)
	{
		return inventory.all(ids);
	}
}
