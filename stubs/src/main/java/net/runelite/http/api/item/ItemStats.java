// Stand-in for the game client's item stats: whether an item can be worn, and its gear stats.
package net.runelite.http.api.item;

import lombok.Value;

@Value
public class ItemStats
{
	boolean equipable;
	ItemEquipmentStats equipment;
}
