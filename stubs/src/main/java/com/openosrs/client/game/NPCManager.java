// Stand-in for the game client's NPC data: combat stats by NPC id, filled by the example and the tests.
package com.openosrs.client.game;

import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

@Singleton
public class NPCManager
{
	private final Map<Integer, NPCStats> stats = new HashMap<>();

	public NPCStats getStats(int npcId)
	{
		return stats.get(npcId);
	}

	public void setStats(int npcId, NPCStats npcStats)
	{
		stats.put(npcId, npcStats);
	}
}
