// Stand-in for the game client's Gear: wearing an equipment setup.
package net.unethicalite.api.game;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

public final class Gear
{
	private Gear()
	{
	}

	/** The setup's own swap() changes the equipment and logs what it puts on. */
	public static void swapTo(EquipmentSetup setup)
	{
		setup.swap();
	}
}
