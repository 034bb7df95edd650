/*
 * Reads raid state from game variables through the Vars API and turns it into phases, sizes, flags
 * and counters. One ten-slot table holds both variable ids and the values 1, 0 and -1 that the
 * checks compare against, so initVarbitIds must run before the named id fields copy from it. Each
 * boolean getter makes a comparison that picks slot 1 or slot 2, then tests that value's low bit,
 * so a match gives true and anything else false. getProgressState builds on getStageVarbit and
 * isBridgeDown, and hasRaidStarted builds on getProgressState.
 */
package chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class RaidProgress {
    private static final int stageVarbit;
    private static final int bridgeVarbit;
    private static final int inRaidVarbit;
    private static int[] varbitIds;

    static {
        initVarbitIds();
        stageVarbit = varbitIds[3];
        inRaidVarbit = varbitIds[0];
        bridgeVarbit = varbitIds[6];
    }

    public static ChamberPhase getProgressState() {
        switch (getStageVarbit()) {
            case 0:
                return ChamberPhase.WAITING_FOR_LEADER_TO_START;
            case 1:
                return ChamberPhase.EXPLORING_UPPER_LEVEL;
            case 2:
                // Stage 2 is split by the bridge varbit: when it reads exactly 1 the phase is
                // REACHED_MIDDLE_LEVEL, otherwise it is the same REACHED_LOWER_LEVEL that stage 3
                // returns.
                return isBridgeDown() ? ChamberPhase.REACHED_MIDDLE_LEVEL : ChamberPhase.REACHED_LOWER_LEVEL;
            case 3:
                return ChamberPhase.REACHED_LOWER_LEVEL;
            case 4:
                return ChamberPhase.REACHED_BOTTOM;
            // Any stage value outside 0 to 4, including negative ones, maps to GET_OUT.
            default:
                return ChamberPhase.GET_OUT;
        }
    }

    public static boolean isBridgeDown() {
        return ((isEqual(Vars.getBit(varbitIds[6]), varbitIds[1]) ? varbitIds[1] : varbitIds[2]) & 1) != 0;
    }

    private static boolean isEqual(int value, int expected) {
        return value == expected;
    }

    private static boolean isNotEqual(int value, int expected) {
        return value != expected;
    }

    private static boolean isNotSame(Object first, Object second) {
        return first != second;
    }

    public static int getStageVarbit() {
        return Vars.getBit(stageVarbit);
    }

    public static boolean isSideRoomOpen() {
        return ((isEqual(Vars.getBit(varbitIds[7]), varbitIds[1]) ? varbitIds[1] : varbitIds[2]) & 1) != 0;
    }

    public static boolean hasRaidStarted() {
        // True for every phase except WAITING_FOR_LEADER_TO_START, so an unexpected stage that
        // falls through to GET_OUT also counts as started.
        return ((isNotSame(getProgressState(), ChamberPhase.WAITING_FOR_LEADER_TO_START) ? varbitIds[1] : varbitIds[2]) & 1) != 0;
    }

    // The switch key is the constant -1, so this always yields TINY.
    public static RaidSize getRaidSize() {
        switch (varbitIds[4]) {
            case 1:
                return RaidSize.SMALL;
            case 2:
                return RaidSize.MEDIUM;
            case 3:
                return RaidSize.LARGE;
            case 4:
                return RaidSize.MASSIVE;
            default:
                return RaidSize.TINY;
        }
    }

    public static int getSecondaryCounter() {
        return Vars.getBit(varbitIds[5]);
    }

    public static int getRaidPoints() {
        return Vars.getBit(varbitIds[9]);
    }

    public static int getPoints() {
        return Vars.getBit(varbitIds[8]);
    }

    public static boolean isPrimaryFlagSet() {
        // Compares the level varbit read through RaidVars with 1, so only a value of exactly 1
        // gives true.
        return ((isEqual(RaidVars.getLevelVarbit(), varbitIds[1]) ? varbitIds[1] : varbitIds[2]) & 1) != 0;
    }

    public static boolean isInParty() {
        // Slot 4 holds -1, so any party varp value other than -1 gives true; for example 0 gives
        // true and -1 gives false.
        return ((isNotEqual(RaidVars.getPartyVarp(), varbitIds[4]) ? varbitIds[1] : varbitIds[2]) & 1) != 0;
    }

    /**
     * Same pattern as isBridgeDown, applied to the id copied into inRaidVarbit: true only when
     * that varbit reads 1.
     */
    public static boolean isInRaid() {
        return ((isEqual(Vars.getBit(inRaidVarbit), varbitIds[1]) ? varbitIds[1] : varbitIds[2]) & 1) != 0;
    }

    private static void initVarbitIds() {
        varbitIds = new int[10];
        varbitIds[0] = 5432;
        varbitIds[1] = 1;
        varbitIds[2] = 0;
        varbitIds[3] = 5425;
        varbitIds[4] = -1;
        varbitIds[5] = 6386;
        varbitIds[6] = 6385;
        varbitIds[7] = 5408;
        varbitIds[8] = 5422;
        varbitIds[9] = 5431;
    }
}
