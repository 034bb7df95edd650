package chambers.tasks;

class EnumSwitchMaps {
    static final int[] raidBossMap;
    static final int[] roomTypeMap;

    static {
        raidBossMap = new int[ChamberRoom.values().length];
        // a constant missing at runtime is left unmapped
        try {
            raidBossMap[ChamberRoom.VASA.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[ChamberRoom.MUTTADILES.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[ChamberRoom.TEKTON.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[ChamberRoom.VESPULA.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            raidBossMap[ChamberRoom.VANGUARDS.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        roomTypeMap = new int[RoomCategory.values().length];
        try {
            roomTypeMap[RoomCategory.PUZZLE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            roomTypeMap[RoomCategory.COMBAT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
