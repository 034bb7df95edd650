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
    public RaidChunk status;
    public char startDirection;
    public char endDirection;


    public DoorType doorType;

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
        this.area = new WorldArea(origin, constants[0], constants[0]);
        this.status = RaidChunk.RAIDS_EMPTY;

        this.doorType = DoorType.fromDirections(startDirection, endDirection);
        this.startDirection = startDirection;
        this.endDirection = endDirection;
    }

    public boolean containsLocatable(Locatable locatable) {
        return this.area.contains(locatable);
    }

    public RaidChunk getStatus() {
        return this.status;
    }

    private static WorldPoint offsetOutward(char c, WorldPoint point) {
        WorldPoint pointCopy = point;
        switch (c) {
            case 'N':
                return pointCopy.dx(constants[8])
                        .dy(constants[4]);
            case 'S':
                return pointCopy.dx(constants[8])
                        .dy(constants[7]);
            case 'W':
                return pointCopy.dx(constants[7])
                        .dy(constants[8]);
            case 'E':
                return pointCopy.dx(constants[4])
                        .dy(constants[8]);
        }
        return new WorldPoint(constants[4], constants[4], constants[4]);
    }

    public static List<RoomLayout> buildRooms(RaidLayout raid) {
        List<RoomLayout> chunks = new ArrayList<RoomLayout>();
        List<WorldPoint> points = new ArrayList<WorldPoint>();
        WorldPoint startPoint = raid.getOrigin();
        String layoutString = raid.getName();
        points.add(startPoint);
        for (int i = constants[1]; isLess(i, layoutString.length()); ++i) {
            char startChar = layoutString.charAt(i);
            switch (startChar) {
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
        for (int i = constants[4]; isLess(i, layoutString.length()); ++i) {
            WorldPoint nextInnerPoint = new WorldPoint(constants[4], constants[4], constants[4]);
            int nextDirectionInner = constants[5];
            if (isLess(i + constants[1], layoutString.length())) {
                nextDirectionInner = layoutString.charAt(i + constants[1]);
                nextInnerPoint = offsetInward((char) nextDirectionInner, points.get(i));
            }
            innerPoints.add(nextInnerPoint);
            WorldPoint newOutPoint = new WorldPoint(constants[4], constants[4], constants[4]);
            int nextDirectionOuter = constants[5];
            if (isNonZero(i)) {
                nextDirectionOuter = layoutString.charAt(i);
                newOutPoint = offsetOutward((char) nextDirectionOuter, points.get(i));
            }
            outerPoints.add(newOutPoint);
            RoomLayout chunk = new RoomLayout(raid.listRooms().get(i),
                    points.get(i),
                    outerPoints.get(i),
                    innerPoints.get(i),
                    (char) nextDirectionOuter,
                    (char) nextDirectionInner);
            if (notEquals(layoutString.charAt(i), constants[6])) {
                chunk.doorType = DoorType.fromDirections((char) nextDirectionOuter, (char) nextDirectionInner);
            }
            chunks.add(chunk);
        }
        return chunks;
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

    public void setStatus(RaidChunk status) {
        this.status = status;
    }

    private static WorldPoint offsetInward(char c, WorldPoint point) {
        WorldPoint pointCopy = point;
        switch (c) {
            case 'N':
                return pointCopy.dx(constants[8])
                        .dy(constants[7]);
            case 'S':
                return pointCopy.dx(constants[8])
                        .dy(constants[4]);
            case 'W':
                return pointCopy.dx(constants[4])
                        .dy(constants[8]);
            case 'E':
                return pointCopy.dx(constants[7])
                        .dy(constants[8]);
        }
        return new WorldPoint(constants[4], constants[4], constants[4]);
    }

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
        initConstants();
    }
}
