/*
 * A single shared access point to the raid's private storage. The storage widget's visibility
 * tells whether it is open. Every item query reads the client's bank item list through Static and
 * filters it fresh on each call.
 */
package chambers.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

// The raid's private storage, as the lobby tasks, the overlay and the Olm gear prep read it.
public class ChambersRegistry
{
	private static final ChambersRegistry INSTANCE = new ChambersRegistry();

	public static ChambersRegistry getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Returns the same instance as getInstance().
	 */
	public static ChambersRegistry bank()
	{
		return INSTANCE;
	}

	// PrepWithdrawOlmGear withdraws from the storage interface (widget 271:6) when this is true,
	// and opens the storage object otherwise: it is true while that interface is shown.
	public static boolean isStorageOpen()
	{
		Widget storage = Static.getClient().getWidget(271, 6);
		return storage != null && storage.isVisible();
	}

	// The items held in the private storage.
	public List<Item> getEntries()
	{
		return Static.getClient().getBankItems();
	}

	// True once the private storage holds nothing, so EmptyStorageTask has nothing left to do.
	public boolean isEmpty()
	{
		return getEntries().isEmpty();
	}

	public List<Item> itemsById(int... ids)
	{
		// An item matches when its id equals any of the given ids. With no ids, nothing matches.
		return itemsMatching(i ->
		{
			for (int id : ids)
			{
				if (i.getId() == id)
				{
					return true;
				}
			}
			return false;
		});
	}

	public List<Item> itemsMatching(Predicate<Item> predicate)
	{
		// A new list is built on every call, in storage order, so callers may change it freely.
		List<Item> items = new ArrayList<>();
		for (Item item : getEntries())
		{
			if (predicate.test(item))
			{
				items.add(item);
			}
		}
		return items;
	}

	public boolean containsAll(int... ids)
	{
		// Each id needs at least one matching item, and with no ids the result is true. For
		// example, containsAll(1, 2) is false when only id 1 is stored.
		for (int id : ids)
		{
			if (itemsById(id).isEmpty())
			{
				return false;
			}
		}
		return true;
	}
}
