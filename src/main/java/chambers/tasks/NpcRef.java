/*
 * Wraps an NPC with a mutable marked flag, and uses the NPC's index as its identity for equals, so
 * two refs whose NPCs share an index are equal whatever their flags.
 */
package chambers.tasks;

import net.runelite.api.NPC;

public class NpcRef {

    private boolean marked;

    private NPC npc;

    /**
     * Defaults to unmarked.
     */
    public NpcRef(NPC npc)
    {
        this.npc = npc;
        // constants[0] is 0, so this stores false.
        this.marked = constants[0] != 0;
    }


    public boolean isMarked()
    {
        return marked;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
    }

    public NPC getNpc()
    {
        return npc;
    }

    public void setNpc(NPC npc)
    {
        this.npc = npc;
    }

    /**
     * Two refs are equal when their NPCs have the same index.
     */
    @Override
    public boolean equals(Object other) {
        // The same object is equal (constants[1] is 1) and any non-NpcRef is unequal; otherwise
        // only the two NPC indexes are compared, so both refs need a non-null NPC.
        if (isSame(other, NpcRef.this)) {
            return constants[1] != 0;
        }
        if (!(other instanceof NpcRef)) {
            return constants[0] != 0;
        }
        NpcRef otherP = (NpcRef)other;
        return intEquals(otherP.getNpc().getIndex(), this.getNpc().getIndex());
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    private static void initConstants() {
        (constants = new int[2])[0] = 0;
        constants[1] = " ".length();
    }
    static {
        // The field declaration below has no initializer, so it does not overwrite the array set
        // here.
        initConstants();
    }

    private static int[] constants;
}
