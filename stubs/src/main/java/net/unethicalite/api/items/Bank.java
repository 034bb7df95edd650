// Stand-in for the game client's Bank: the bank window and the inventory seen beside it.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Bank
{
	private Bank()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isBankOpen();
	}

	public static boolean isPinWindowOpen()
	{
		return Static.getClient().isBankPinOpen();
	}

	public static void close()
	{
		Client client = Static.getClient();
		client.setBankOpen(false);
		client.log("close bank");
	}

	/** The inventory as the open bank shows it. */
	public static final class Inventory
	{
		private Inventory()
		{
		}

		public static List<net.runelite.api.Item> getAll()
		{
			return net.unethicalite.api.items.Inventory.getAll();
		}
	}
}
