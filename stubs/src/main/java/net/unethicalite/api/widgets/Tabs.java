// Stand-in for the game client's Tabs: which side-panel tab is open.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Tabs
{
	private Tabs()
	{
	}

	public static boolean isOpen(Tab tab)
	{
		return Static.getClient().getOpenTab() == tab;
	}

	public static void open(Tab tab)
	{
		Client client = Static.getClient();
		client.setOpenTab(tab);
		client.log("tab " + tab);
	}
}
