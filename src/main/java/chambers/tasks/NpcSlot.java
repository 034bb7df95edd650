package chambers.tasks;

import net.runelite.api.NPC;

public class NpcSlot {

    private NPC npc;
    private int index;

    public NpcSlot(NPC npc, int index)
    {
        this.npc = npc;
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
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
