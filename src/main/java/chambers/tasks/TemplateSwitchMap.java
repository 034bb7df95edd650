package chambers.tasks;

class TemplateSwitchMap
{
    static final int[] DOOR_TYPE_CASES = new int[DoorType.values().length];

    static {
        try {
            DOOR_TYPE_CASES[DoorType.TEMPLATE_EAST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            DOOR_TYPE_CASES[DoorType.TEMPLATE_NORTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
        try {
            DOOR_TYPE_CASES[DoorType.TEMPLATE_WEST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; case stays unmapped
        }
    }
}
