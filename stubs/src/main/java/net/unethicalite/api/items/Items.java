// Stand-in for the game client's Items: queries on one item container of the client, seen through a filter.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Items
{
	private final InventoryID inventoryID;
	private final Predicate<Item> filter;

	protected Items(InventoryID inventoryID, Predicate<Item> filter)
	{
		this.inventoryID = inventoryID;
		this.filter = filter;
	}

	private List<Item> container()
	{
		Client client = Static.getClient();
		// Any InventoryID other than EQUIPMENT reads the inventory list in this stub, unlike the
		// game client, which reads the container that the id names.
		switch (inventoryID)
		{
			case EQUIPMENT:
				return client.getEquipment();
			default:
				return client.getInventory();
		}
	}

	public List<Item> all(Predicate<Item> predicate)
	{
		return container().stream().filter(filter).filter(predicate).collect(Collectors.toList());
	}

	public List<Item> all(int... ids)
	{
		return all(item -> hasId(item, ids));
	}

	public Item first(Predicate<Item> predicate)
	{
		List<Item> items = all(predicate);
		return items.isEmpty() ? null : items.get(0);
	}

	public Item first(int... ids)
	{
		return first(item -> hasId(item, ids));
	}

	public Item first(String... names)
	{
		return first(item -> hasName(item, names));
	}

	public boolean exists(int id)
	{
		return first(id) != null;
	}

	/** With stacks, the sum of the quantities; without, the number of items. */
	public int count(boolean stacks, Predicate<Item> predicate)
	{
		return all(predicate).stream().mapToInt(item -> stacks ? item.getQuantity() : 1).sum();
	}

	public int count(boolean stacks, int... ids)
	{
		return count(stacks, item -> hasId(item, ids));
	}

	public int count(boolean stacks, String... names)
	{
		return count(stacks, item -> hasName(item, names));
	}

	static boolean hasId(Item item, int... ids)
	{
		return Arrays.stream(ids).anyMatch(id -> id == item.getId());
	}

	static boolean hasName(Item item, String... names)
	{
		return Arrays.asList(names).contains(item.getName());
	}
}
