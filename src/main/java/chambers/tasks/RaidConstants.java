/*
 * Exposes eleven room code integers as public constants, all filled from a private seven-slot
 * table during class initialization. The static block must fill the table first, because every
 * constant copies one of its slots.
 */
package chambers.tasks;

public class RaidConstants {
    public static final int FIFTH_ROOM_CODE;
    public static final int EIGHTH_ROOM_CODE;
    public static final int TENTH_ROOM_CODE;
    public static final int FOURTH_ROOM_CODE;
    public static final int THIRD_ROOM_CODE;
    public static final int FIRST_ROOM_CODE;
    public static final int SECOND_ROOM_CODE;
    public static final int ELEVENTH_ROOM_CODE;
    public static final int NINTH_ROOM_CODE;
    /**
     * Only read while the static block runs, but it is never cleared and stays populated
     * afterwards.
     */
    private static int[] constantValues;
    public static final int SEVENTH_ROOM_CODE;
    public static final int SIXTH_ROOM_CODE;

    static {
        initConstantValues();
        FIRST_ROOM_CODE = constantValues[0];
        SECOND_ROOM_CODE = constantValues[1];
        THIRD_ROOM_CODE = constantValues[2];
        FOURTH_ROOM_CODE = constantValues[3];
        FIFTH_ROOM_CODE = constantValues[4];
        // This and the following three lines reuse slots already assigned above, so SIXTH equals
        // FOURTH, SEVENTH and EIGHTH equal SECOND, and NINTH equals THIRD; only TENTH and ELEVENTH
        // take the remaining slots 5 and 6.
        SIXTH_ROOM_CODE = constantValues[3];
        SEVENTH_ROOM_CODE = constantValues[1];
        EIGHTH_ROOM_CODE = constantValues[1];
        NINTH_ROOM_CODE = constantValues[2];
        TENTH_ROOM_CODE = constantValues[5];
        ELEVENTH_ROOM_CODE = constantValues[6];
    }

    private static void initConstantValues() {
        constantValues = new int[7];
        constantValues[0] = 21000;
        constantValues[1] = 30000;
        constantValues[2] = 50000;
        constantValues[3] = 20000;
        constantValues[4] = 25000;
        constantValues[5] = 19000;
        constantValues[6] = 10000;
    }
}
