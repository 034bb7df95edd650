// Stand-in for the game client's Static: where the stand-in API finds the one client and item manager the host set.
package net.unethicalite.client;

import com.openosrs.client.game.NPCManager;
import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public final class Static
{
	private static Client client;
	private static ItemManager itemManager;
	private static NPCManager npcManager;

	private Static()
	{
	}

	public static Client getClient()
	{
		return client;
	}

	public static void setClient(Client client)
	{
		Static.client = client;
	}

	public static ItemManager getItemManager()
	{
		return itemManager;
	}

	public static void setItemManager(ItemManager itemManager)
	{
		Static.itemManager = itemManager;
	}

	public static NPCManager getNpcManager()
	{
		return npcManager;
	}

	public static void setNpcManager(NPCManager npcManager)
	{
		Static.npcManager = npcManager;
	}
}
