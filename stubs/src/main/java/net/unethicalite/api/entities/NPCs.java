// Stand-in for the game client's NPCs: queries on the client's NPCs.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Entities.all(Static.getClient().getNpcs(), filter);
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return Entities.nearest(Static.getClient().getNpcs(), filter);
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return Entities.nearest(to, Static.getClient().getNpcs(), filter);
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(npc -> Entities.anyId(npc.getId(), ids));
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(npc -> Entities.anyName(npc.getName(), names));
	}
}
