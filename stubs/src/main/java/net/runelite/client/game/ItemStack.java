// Stand-in for the game client's item stack: an item id and a quantity.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemStack
{
	int id;
	int quantity;
}
