// Stand-in for the game client's loot event: the source's name and the items received.
package net.runelite.client.events;

import java.util.Collection;
import lombok.Value;
import net.runelite.client.game.ItemStack;

@Value
public class LootReceived
{
	String name;
	Collection<ItemStack> items;
}
