/*
 * Pairs an NPC with the tick on which it was last seen; the caller sets both values, and they are
 * stored without any check.
 */
package chambers.tasks;

import net.runelite.api.NPC;

public class NpcSlot {

    private NPC npc;
    private int lastSeenTick;

    public NpcSlot(NPC npc, int lastSeenTick)
    {
        this.npc = npc;
        this.lastSeenTick = lastSeenTick;
    }

    public int getLastSeenTick()
    {
        return lastSeenTick;
    }

    public void setLastSeenTick(int lastSeenTick)
    {
        this.lastSeenTick = lastSeenTick;
    }

    public NPC getNpc()
    {
        return npc;
    }

    public void setNpc(NPC npc)
    {
        this.npc = npc;
    }
}
