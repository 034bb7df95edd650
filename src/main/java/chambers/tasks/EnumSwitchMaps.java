package chambers.tasks;

class EnumSwitchMaps {
    static final int[] raidBossMap;
    static final int[] roomTypeMap;

    static {
        raidBossMap = new int[RaidBoss.values().length];
        // a constant missing at runtime is left unmapped
        try {
            raidBossMap[RaidBoss.VASA.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[RaidBoss.MUTTADILES.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[RaidBoss.TEKTON.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[RaidBoss.VESPULA.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[RaidBoss.VANGUARDS.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        roomTypeMap = new int[RoomType.values().length];
        try {
            roomTypeMap[RoomType.PUZZLE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            roomTypeMap[RoomType.COMBAT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
