package chambers.tasks;

class EnumSwitchMaps {
    static final int[] chamberRoomMap;
    static final int[] roomCategoryMap;

    static {
        chamberRoomMap = new int[ChamberRoom.values().length];
        // a constant missing at runtime is left unmapped
        try {
            chamberRoomMap[ChamberRoom.VASA.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            chamberRoomMap[ChamberRoom.MUTTADILES.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            chamberRoomMap[ChamberRoom.TEKTON.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            chamberRoomMap[ChamberRoom.VESPULA.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            chamberRoomMap[ChamberRoom.VANGUARDS.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        roomCategoryMap = new int[RoomCategory.values().length];
        try {
            roomCategoryMap[RoomCategory.PUZZLE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            roomCategoryMap[RoomCategory.COMBAT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
