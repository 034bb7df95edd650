// Stand-in for the game client's InventoryID: the item containers.
package net.runelite.api;

public enum InventoryID
{
	INVENTORY,
	EQUIPMENT
}
