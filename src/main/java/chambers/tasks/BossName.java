/*
 * Maps each raid boss to its NPC id and looks up that NPC's combat stats through the NPC manager
 * held in Static. That manager must be set before getStats is called.
 */
package chambers.tasks;

import com.openosrs.client.game.NPCStats;
import net.unethicalite.client.Static;

/**
 * The raid's bosses that gear is ranked against, each with its NPC id (public game data).
 */
public enum BossName
{
	OLM_HEAD(7551),
	OLM_LEFT_HAND(7552),
	OLM_RIGHT_HAND(7550),
	TEKTON(7540),
	MUTTADILE(7561),
	ABYSSAL_PORTAL(7533),
	ICE_DEMON(7584),
	VASA(7565),
	VASA_CRYSTAL(7568);

	private final int npcId;

	BossName(int npcId)
	{
		this.npcId = npcId;
	}

	public int getNpcId()
	{
		return npcId;
	}

	public NPCStats getStats()
	{
		return Static.getNpcManager().getStats(npcId);
	}
}
