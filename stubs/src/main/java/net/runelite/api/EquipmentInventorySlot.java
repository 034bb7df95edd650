// Stand-in for the game client's EquipmentInventorySlot: the worn-equipment slots and their container indexes.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum EquipmentInventorySlot
{
	HEAD(0),
	CAPE(1),
	AMULET(2),
	WEAPON(3),
	BODY(4),
	SHIELD(5),
	LEGS(7),
	GLOVES(9),
	BOOTS(10),
	RING(12),
	AMMO(13);

	private final int slotIdx;
}
