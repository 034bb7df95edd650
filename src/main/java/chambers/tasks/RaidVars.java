/*
 * Thin readers over game variables whose ids come from a nine-slot table filled once in the static
 * block; getPartyVarp reads a varp while the rest read varbits. Slots 3 and 4 hold 1 and 0 rather
 * than ids, and serve only as the comparison value and the two possible results in isReady.
 */
package chambers.tasks;

import net.unethicalite.api.game.Vars;

public class RaidVars {
    private static int[] varIds;

    static {
        initVarIds();
    }

    public static int getLevelVarbit() {
        return Vars.getBit(varIds[1]);
    }

    public static int getWaveCounter() {
        return Vars.getBit(varIds[7]);
    }

    public static int getTimerVarbit() {
        return Vars.getBit(varIds[6]);
    }

    public static int getSpecialCounter() {
        return Vars.getBit(varIds[8]);
    }

    public static int getBossCounter() {
        return Vars.getBit(varIds[5]);
    }

    public static int getPartyVarp() {
        return Vars.getVarp(varIds[0]);
    }

    public static boolean isReady() {
        // True only when the varbit reads exactly 1; a value such as 2 picks slot 4, whose low bit
        // is 0, so it gives false.
        return ((isEqual(Vars.getBit(varIds[2]), varIds[3]) ? varIds[3] : varIds[4]) & 1) != 0;
    }

    private static boolean isEqual(int value, int expected) {
        return value == expected;
    }

    private static void initVarIds() {
        varIds = new int[9];
        varIds[0] = 1427;
        varIds[1] = 5424;
        varIds[2] = 5423;
        varIds[3] = 1;
        varIds[4] = 0;
        varIds[5] = 12285;
        varIds[6] = 5433;
        varIds[7] = 5426;
        varIds[8] = 5427;
    }
}
