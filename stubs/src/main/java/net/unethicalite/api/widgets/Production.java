// Stand-in for the game client's Production: the "how many to make" interface.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Production
{
	private Production()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isProductionOpen();
	}

	/** Picks what to make; the interface closes. */
	public static void chooseOption(String option)
	{
		Client client = Static.getClient();
		client.setProductionOpen(false);
		client.log("make " + option);
	}
}
