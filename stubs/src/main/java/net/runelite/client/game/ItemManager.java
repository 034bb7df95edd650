// Stand-in for the game client's item data: item stats and prices that the example and the tests fill.
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;
import net.runelite.http.api.item.ItemStats;

@Singleton
public class ItemManager
{
	private final Map<Integer, ItemStats> stats = new HashMap<>();
	private final Map<Integer, Integer> prices = new HashMap<>();

	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		// allowNote is ignored, while RuneLite's returns null for a noted id when it is false.
		return stats.get(itemId);
	}

	public void setItemStats(int itemId, ItemStats itemStats)
	{
		stats.put(itemId, itemStats);
	}

	public int getItemPrice(int itemId)
	{
		return prices.getOrDefault(itemId, 0);
	}

	public void setItemPrice(int itemId, int price)
	{
		prices.put(itemId, price);
	}
}
