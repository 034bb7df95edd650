/*
 * Builds a lookup from each RoomCategory ordinal to a case number from 1 to 7, assigned in
 * declaration order, filled once when the class is first loaded.
 */
package chambers.tasks;

class RoomCategorySwitchMap
{
    /**
     * The array is sized from values(), so every ordinal has a slot. A slot never assigned keeps
     * 0, which matches none of the numbers 1 to 7.
     */
    static final int[] ROOM_TYPE_CASES = new int[RoomCategory.values().length];

    static {
        // Each assignment has its own try block, so a NoSuchFieldError for one constant leaves the
        // constants after it still mapped.
        try {
            ROOM_TYPE_CASES[RoomCategory.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomCategory.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomCategory.SCAVENGERS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomCategory.FARMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomCategory.COMBAT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomCategory.PUZZLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            ROOM_TYPE_CASES[RoomCategory.EMPTY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
    }
}
