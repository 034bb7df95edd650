// Stand-in for the game client's Prices: item prices from the item manager.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public final class Prices
{
	private Prices()
	{
	}

	public static int getItemPrice(int id)
	{
		return Static.getItemManager().getItemPrice(id);
	}
}
