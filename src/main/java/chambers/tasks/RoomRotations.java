/*
 * Holds four fixed cyclic orders of eight combat rooms and uses them to complete a partially known
 * raid layout. The static block runs initIndices first, since every slot and size in the tables
 * comes from INDICES, which holds 0, 2, 1, 4, 8, 3, 5, 6, 7. fillFromRotation scans the given
 * array for recognised combat rooms and tests each rotation where the first recognised room
 * appears. It succeeds only when exactly one rotation agrees with every recognised room, and then
 * overwrites the array in place.
 */
package chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class RoomRotations {


    // Known orders of the combat rooms; a raid follows one of them cyclically.
    private static final List[] layouts;

    private static int[] INDICES;
    static {
        initIndices();
        // INDICES[3] is 4 rotations and INDICES[4] is 8 rooms each; Arrays.asList over a fresh
        // array gives a fixed-size list whose null slots set then fills for positions 0 through 7.
        layouts = new List[INDICES[3]];
        // Because the slot indices are shuffled, layouts[0] reads TEKTON, VASA, GUARDIANS,
        // MYSTICS, SHAMANS, MUTTADILES, VANGUARDS, VESPULA.
        layouts[INDICES[0]] = Arrays.asList(new ChamberRoom[INDICES[4]]);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[0], ChamberRoom.TEKTON);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[2], ChamberRoom.VASA);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[1], ChamberRoom.GUARDIANS);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[5], ChamberRoom.MYSTICS);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[3], ChamberRoom.SHAMANS);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[6], ChamberRoom.MUTTADILES);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[7], ChamberRoom.VANGUARDS);
        ((List<ChamberRoom>)layouts[INDICES[0]]).set(INDICES[8], ChamberRoom.VESPULA);
        // layouts[1] reads TEKTON, MUTTADILES, GUARDIANS, VESPULA, SHAMANS, VASA, VANGUARDS,
        // MYSTICS, sharing positions 0, 2 and 4 with layouts[0].
        layouts[INDICES[2]] = Arrays.asList(new ChamberRoom[INDICES[4]]);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[0], ChamberRoom.TEKTON);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[2], ChamberRoom.MUTTADILES);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[1], ChamberRoom.GUARDIANS);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[5], ChamberRoom.VESPULA);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[3], ChamberRoom.SHAMANS);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[6], ChamberRoom.VASA);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[7], ChamberRoom.VANGUARDS);
        ((List<ChamberRoom>)layouts[INDICES[2]]).set(INDICES[8], ChamberRoom.MYSTICS);
        // INDICES[1] is 2, so this fills layouts[2]: VESPULA, VANGUARDS, MUTTADILES, SHAMANS,
        // MYSTICS, GUARDIANS, VASA, TEKTON.
        layouts[INDICES[1]] = Arrays.asList(new ChamberRoom[INDICES[4]]);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[0], ChamberRoom.VESPULA);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[2], ChamberRoom.VANGUARDS);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[1], ChamberRoom.MUTTADILES);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[5], ChamberRoom.SHAMANS);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[3], ChamberRoom.MYSTICS);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[6], ChamberRoom.GUARDIANS);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[7], ChamberRoom.VASA);
        ((List<ChamberRoom>)layouts[INDICES[1]]).set(INDICES[8], ChamberRoom.TEKTON);
        // INDICES[5] is 3, so this fills layouts[3]: MYSTICS, VANGUARDS, VASA, SHAMANS, VESPULA,
        // GUARDIANS, MUTTADILES, TEKTON.
        layouts[INDICES[5]] = Arrays.asList(new ChamberRoom[INDICES[4]]);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[0], ChamberRoom.MYSTICS);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[2], ChamberRoom.VANGUARDS);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[1], ChamberRoom.VASA);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[5], ChamberRoom.SHAMANS);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[3], ChamberRoom.VESPULA);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[6], ChamberRoom.GUARDIANS);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[7], ChamberRoom.MUTTADILES);
        ((List<ChamberRoom>)layouts[INDICES[5]]).set(INDICES[8], ChamberRoom.TEKTON);
    }

    /**
     * Matches the known combat rooms against the rotations. When exactly one rotation fits,
     * the unknown and non-combat entries are filled in from it.
     */
    public static boolean fillFromRotation(final ChamberRoom[] rooms) {
        // INDICES[0] is 0 and INDICES[2] is 1, so a null array yields false.
        if (isNull(rooms)) {
            return INDICES[0] != 0;
        }
        List<ChamberRoom> matchedRotation = null;
        Integer firstKnown = null;
        Integer offset = null;
        int knownCount = INDICES[0];
        int i = INDICES[0];
        // The first pass counts recognised combat rooms (category COMBAT but not UNKNOWN_COMBAT)
        // and remembers the index of the first one; null entries and other categories are ignored.
        while (isLess(i, rooms.length)) {
            if (isNotNull(rooms[i]) && isSameRef(rooms[i].getCategory(), RoomCategory.COMBAT)) {
                if (isSameRef(rooms[i], ChamberRoom.UNKNOWN_COMBAT)) {
                    "".length();
                    if (((132 + 15 - 143 + 132 ^ 174 + 45 - 142 + 100) & (0x1e ^ 6 ^ (0x9a ^ 0xbb) ^ -" ".length())) != 0) {
                        return ((0x6B ^ 0x61 ^ (0x57 ^ 0x4E)) & (0x8D ^ 0x93 ^ (0x58 ^ 0x66) ^ -" ".length())) != 0x0;
                    }
                }
                else {
                    if (isNull(firstKnown)) {
                        firstKnown = i;
                    }
                    ++knownCount;
                }
            }
            ++i;
            "".length();
            if ((0x23 ^ 0x2E ^ (0x69 ^ 0x68)) <= "  ".length()) {
                return ((0x7D ^ 0x6A ^ (0x65 ^ 0x61)) & (0xB3 ^ 0x9B ^ (0x7D ^ 0x95) ^ -" ".length())) != 0x0;
            }
        }
        // Fewer than two recognised rooms cannot pin a rotation, so false is returned and the
        // array is untouched.
        if (isLess(knownCount, INDICES[1])) {
            return INDICES[0] != 0;
        }
        // When every entry is a recognised combat room there is nothing to fill and true is
        // returned; this needs no null, unknown or non-combat entry.
        if (isEqual(knownCount, rooms.length)) {
            return INDICES[2] != 0;
        }
        // knownCount is at least 2 here, so firstKnown is set and unboxing it below cannot fail.
        Object[] array = RoomRotations.layouts;
        int rotationIndex = INDICES[0];
        int rotationCount = array.length;
        // Every rotation is tried, even after one has matched, so that a second fit can be
        // detected.
        while (isLess(rotationIndex, rotationCount)) {
            final List<ChamberRoom> rotation = (List<ChamberRoom>)array[rotationIndex];
            int position = INDICES[0];
            l1: while (isLess(position, rotation.size())) {
                // The rotation is anchored where it holds the first recognised room; each rotation
                // lists eight distinct rooms, so at most one position per rotation passes this
                // test.
                if (isSameRef(rooms[firstKnown], rotation.get(position))) {
                    int next = firstKnown + INDICES[2];
                    // Null entries after firstKnown are skipped, as in the other loops.
                    while (isLess(next, rooms.length)) {
                        if (isNotNull(rooms[next]) && isSameRef(rooms[next].getCategory(), RoomCategory.COMBAT)) {
                            if (isSameRef(rooms[next], ChamberRoom.UNKNOWN_COMBAT)) {
                                "".length();
                                if (" ".length() == "  ".length()) {
                                    return ((0xE2 ^ 0xAA) & ~((0x7F ^ 0x7C ^ (0x97 ^ 0xA3) ^ -" ".length()) | (0xD ^ 0xD))) != 0x0;
                                }
                            }
                            else if (isDifferentRef(rooms[next], rotation.get(Math.floorMod(position + next - firstKnown, rotation.size())))) {
                                "".length();
                                if (null != null) {
                                    return ("   ".length() & ~"   ".length()) != 0x0;
                                }
                                // A mismatch leaves this rotation's whole position loop, so the
                                // bookkeeping below is skipped and the rotation is discarded.
                                break l1;
                            }
                        }
                        ++next;
                        "".length();
                        if (((0xf ^ 0x51 ^ (0x16 ^ 0x52)) & (1 ^ 0x2f ^ (0x60 ^ 0x54) ^ -" ".length())) != 0) {
                            return ((0xE8 ^ 0x9F) & ~(0x41 ^ 0x17) & (0x54 ^ 0x40 ^ (0x40 ^ 0x15) ^ -" ".length())) != 0x0;
                        }
                    }
                    // A second, different rotation that also fits makes the layout ambiguous, so
                    // false is returned before anything is written; TEKTON at 0 with GUARDIANS at
                    // 2 fits both layouts[0] and layouts[1].
                    if (isNotNull(matchedRotation) && isDifferentRef(matchedRotation, rotation)) {
                        return INDICES[0] != 0;
                    }
                    matchedRotation = rotation;
                    // offset maps array index to rotation position: position = (offset + index)
                    // mod 8.
                    offset = position - firstKnown;
                }
                ++position;
                "".length();
                if ((0x1D ^ 0x6E ^ (0x93 ^ 0xC4)) <= 0) {
                    return ((0xF7 ^ 0x8B) & ~((0x3E ^ 0x71) & ~(0xC1 ^ 0x81)) & (0x65 ^ 0x36 ^ (0x1E ^ 0x30) ^ -" ".length())) != 0x0;
                }
            }
            ++rotationIndex;
            "".length();
            if (null != null) {
                return ("   ".length() & ~"   ".length()) != 0x0;
            }
        }
        // No fitting rotation leaves the array unchanged; offset is always set together with
        // matchedRotation, so unboxing it later is sound.
        if (isNull(matchedRotation)) {
            return INDICES[0] != 0;
        }
        int index = INDICES[0];
        // The second pass writes in place: null entries stay null, recognised combat rooms are
        // kept, and unknown combat or non-combat entries become the rotation's room for that
        // index. [TEKTON, UNKNOWN_COMBAT, GUARDIANS, MYSTICS] fits only layouts[0] with offset 0,
        // so index 1 becomes VASA.
        while (isLess(index, rooms.length)) {
            if (isNull(rooms[index])) {
                "".length();
                if ((0x4C ^ 0x6A) < ((0x92 ^ 0x9D) & ~(0xD7 ^ 0xC0))) {
                    return ((0xDF ^ 0xA5) & ~(0xE7 ^ 0x83) & ~((0x47 ^ 0x12) & ~(0xCC ^ 0xB9))) != 0x0;
                }
            }
            else if (!isSameRef(rooms[index].getCategory(), RoomCategory.COMBAT) || isSameRef(rooms[index], ChamberRoom.UNKNOWN_COMBAT)) {
                // floorMod keeps the position in 0..7 even for a negative offset: offset -3 and
                // index 1 give position 6.
                rooms[index] = matchedRotation.get(Math.floorMod(offset + index, matchedRotation.size()));
            }
            ++index;
            "".length();
            if (" ".length() < 0) {
                return ((0x4B ^ 0x24 ^ (0x9 ^ 0x3D)) & ~(0x95 ^ 0x86) & (0x21 ^ 0x32 ^ (0x66 ^ 0x59) ^ -" ".length())) != 0x0;
            }
        }
        // True here means one rotation matched and the array has been filled from it.
        return INDICES[2] != 0;
    }

    /**
     * Compares identity, not equals.
     */
    private static boolean isSameRef(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isDifferentRef(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initIndices() {
        (RoomRotations.INDICES = new int[9])[0] = (0xee ^ 0x88 ^ (0x32 ^ 0x6e)) & (0x24 ^ 0x52 ^ (0x8c ^ 0xc0) ^ -" ".length());
        RoomRotations.INDICES[1] = "  ".length();
        RoomRotations.INDICES[2] = " ".length();
        RoomRotations.INDICES[3] = 0x91 ^ 0x95;
        RoomRotations.INDICES[4] = 0x65 ^ 0x6d;
        RoomRotations.INDICES[5] = "   ".length();
        RoomRotations.INDICES[6] = 0x8e ^ 0x8b;
        RoomRotations.INDICES[7] = 0x63 ^ 0x56 ^ (7 ^ 0x34);
        RoomRotations.INDICES[8] = 0x3c ^ 0x3b;
    }
}
