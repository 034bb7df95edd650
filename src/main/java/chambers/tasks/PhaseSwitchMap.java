package chambers.tasks;

class PhaseSwitchMap
{
    static final int[] ROOM_TYPE_CASES = new int[RoomType.values().length];

    static {
        try {
            ROOM_TYPE_CASES[RoomType.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomType.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomType.SCAVENGERS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomType.FARMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomType.COMBAT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomType.PUZZLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomType.EMPTY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
    }
}
