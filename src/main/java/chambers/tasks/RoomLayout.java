/*
 * Builds the world geometry of a raid's rooms from the raid's origin and direction string.
 * buildRooms walks the directions to place each room's southwest corner in steps of 32 tiles. It
 * then finds, for each room, the midpoints of the edges it is entered and left through, and pairs
 * them with the room's template. Each room covers a 32 by 32 area used for containment tests, and
 * carries a chunk and a door type.
 */
package chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class RoomLayout {
    public ChamberRoom template;
    /**
     * Southwest corner (start)
     */
    public WorldPoint origin;
    /**
     * Midpoint of the edge the room is entered from
     */
    public WorldPoint outerPoint;
    /**
     * Midpoint of the edge leading to the next room
     */
    public WorldPoint innerPoint;
    public WorldArea area;
    /**
     * Starts as RAIDS_EMPTY and changes only through setChunk.
     */
    public RaidChunk chunk;
    /**
     * buildRooms stores character code 45 here when a room has no entry (the first room) or no
     * exit (the last room).
     */
    public char startDirection;
    public char endDirection;


    public DoorType doorType;

    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public ChamberTask feature;

    /**
     * @param t        Room template
     * @param origin   The southwest point of the room's area
     * @param outer    Entrance point of the room
     * @param inner    Exit point of the room
     */
    public RoomLayout(ChamberRoom t,
                      WorldPoint origin,
                      WorldPoint outer,
                      WorldPoint inner,
                      char startDirection,
                      char endDirection)
    {
        this.template = t;
        this.origin = origin;
        this.outerPoint = outer;
        this.innerPoint = inner;
        // constants[0] is 32, so the area spans 32 tiles east and north of origin, on origin's
        // plane.
        this.area = new WorldArea(origin, constants[0], constants[0]);
        this.chunk = RaidChunk.RAIDS_EMPTY;

        this.doorType = DoorType.fromDirections(startDirection, endDirection);
        this.startDirection = startDirection;
        this.endDirection = endDirection;
    }

    public boolean containsLocatable(Locatable locatable) {
        return this.area.contains(locatable);
    }

    public RaidChunk getChunk() {
        return this.chunk;
    }

    /**
     * Gives the midpoint of the edge a room is entered through, based on the step that led into
     * it, as offsets from the southwest corner. A north step enters on the south edge (15, 0),
     * south on the north edge (15, 31), west on the east edge (31, 15) and east on the west edge
     * (0, 15). Any other character gives (0, 0, 0).
     */
    private static WorldPoint offsetOutward(char c, WorldPoint point) {
        switch (c) {
            case 'N':
                return point.dx(constants[8])
                        .dy(constants[4]);
            case 'S':
                return point.dx(constants[8])
                        .dy(constants[7]);
            case 'W':
                return point.dx(constants[7])
                        .dy(constants[8]);
            case 'E':
                return point.dx(constants[4])
                        .dy(constants[8]);
        }
        return new WorldPoint(constants[4], constants[4], constants[4]);
    }

    public static List<RoomLayout> buildRooms(RaidLayout raid) {
        List<RoomLayout> rooms = new ArrayList<RoomLayout>();
        List<WorldPoint> points = new ArrayList<WorldPoint>();
        WorldPoint startPoint = raid.getOrigin();
        String directions = raid.getDirections();
        points.add(startPoint);
        // Index 0 adds no step. Each later character moves one room from the previous point: north
        // and east by +32, south and west by -32, and '#' one plane down. Only these five
        // characters add a point, so each one from index 1 on must be one of them to keep points
        // aligned with the string's indexes. Example: origin (100, 200, 0) with "xNE" gives (100,
        // 200, 0), (100, 232, 0), (132, 232, 0).
        for (int i = constants[1]; isLess(i, directions.length()); ++i) {
            char direction = directions.charAt(i);
            switch (direction) {
                case 'N': {
                    WorldPoint p = points.get(i - constants[1]).dy(constants[0]);
                    points.add(p);
                    break;
                }
                case 'W': {
                    WorldPoint p = points.get(i - constants[1]).dx(constants[2]);
                    points.add(p);
                    break;
                }
                case 'S': {
                    WorldPoint p = points.get(i - constants[1]).dy(constants[2]);
                    points.add(p);
                    break;
                }
                case 'E': {
                    WorldPoint p = points.get(i - constants[1]).dx(constants[0]);
                    points.add(p);
                    break;
                }
                case '#': {
                    WorldPoint p = points.get(i - constants[1]).dz(constants[3]);
                    points.add(p);
                    break;
                }
            }
        }
        List<WorldPoint> outerPoints = new ArrayList<WorldPoint>();
        List<WorldPoint> innerPoints = new ArrayList<WorldPoint>();
        // Room i takes its exit from character i+1 and its entry from character i. The last room
        // has no exit and the first has no entry, so those keep point (0, 0, 0) and direction 45.
        // raid.listRooms() must hold at least as many rooms as the string has characters.
        for (int i = constants[4]; isLess(i, directions.length()); ++i) {
            WorldPoint nextInnerPoint = new WorldPoint(constants[4], constants[4], constants[4]);
            int exitDirection = constants[5];
            if (isLess(i + constants[1], directions.length())) {
                exitDirection = directions.charAt(i + constants[1]);
                nextInnerPoint = offsetInward((char) exitDirection, points.get(i));
            }
            innerPoints.add(nextInnerPoint);
            WorldPoint newOutPoint = new WorldPoint(constants[4], constants[4], constants[4]);
            int entryDirection = constants[5];
            if (isNonZero(i)) {
                entryDirection = directions.charAt(i);
                newOutPoint = offsetOutward((char) entryDirection, points.get(i));
            }
            outerPoints.add(newOutPoint);
            RoomLayout room = new RoomLayout(raid.listRooms().get(i),
                    points.get(i),
                    outerPoints.get(i),
                    innerPoints.get(i),
                    (char) entryDirection,
                    (char) exitDirection);
            if (notEquals(directions.charAt(i), constants[6])) {
                room.doorType = DoorType.fromDirections((char) entryDirection, (char) exitDirection);
            }
            rooms.add(room);
        }
        return rooms;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    public ChamberRoom getTemplate() {
        return this.template;
    }

    public boolean containsPoint(WorldPoint point) {
        return this.area.contains(point);
    }

    public void setChunk(RaidChunk chunk) {
        this.chunk = chunk;
    }

    /**
     * Gives the midpoint of the edge a room is left through toward the next step, as offsets from
     * the southwest corner: north (15, 31), south (15, 0), west (0, 15), east (31, 15). Example:
     * corner (100, 200, 0) with an east exit gives (131, 215, 0). Other characters give (0, 0, 0).
     */
    private static WorldPoint offsetInward(char c, WorldPoint point) {
        switch (c) {
            case 'N':
                return point.dx(constants[8])
                        .dy(constants[7]);
            case 'S':
                return point.dx(constants[8])
                        .dy(constants[4]);
            case 'W':
                return point.dx(constants[4])
                        .dy(constants[8]);
            case 'E':
                return point.dx(constants[7])
                        .dy(constants[8]);
        }
        return new WorldPoint(constants[4], constants[4], constants[4]);
    }

    /**
     * 15 and 31 are the middle and last tile offsets within a 32-tile room; 35 and 45 are compared
     * with, or cast to, direction characters.
     */
    private static void initConstants() {
        (constants = new int[9])[0] = 32;
        constants[1] = " ".length();
        constants[2] = -32;
        constants[3] = -" ".length();
        constants[4] = 0;
        constants[5] = 45;
        constants[6] = 35;
        constants[7] = 31;
        constants[8] = 15;
    }

    private static boolean notEquals(int n, int n2) {
        return n != n2;
    }

    private static int[] constants;

    static {
        // The field declaration below has no initializer, so it leaves the array set here in
        // place.
        initConstants();
    }
}
