// Stand-in for the game client's Item: an item in the inventory, the equipment or the bank.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Item
{
	private int id;
	private String name;
	private int quantity;
	/** Inventory or bank slot; for worn items the EquipmentInventorySlot index. */
	private int slot;
	private int widgetId;
	private List<String> actions;

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		setActions(actions);
	}

	public Item(int id, String name, String... actions)
	{
		this(id, name, 1, actions);
	}

	public void setActions(String... actions)
	{
		this.actions = new ArrayList<>(Arrays.asList(actions));
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.has(actions, wanted);
	}

	public void interact(String... wanted)
	{
		Actions.log("interact ITEM " + id + " " + Actions.pick(actions, wanted));
	}

	public void useOn(Item other)
	{
		Actions.log("use " + id + " on " + other.getId());
	}

	public void useOn(TileObject object)
	{
		Actions.log("use " + id + " on " + object.getId());
	}

	/** Drops the item: it leaves the inventory. */
	public void drop()
	{
		// The item leaves the list at once here, while in the game it leaves only when the
		// server's update arrives.
		Static.getClient().getInventory().remove(this);
		Actions.log("drop " + id);
	}
}
