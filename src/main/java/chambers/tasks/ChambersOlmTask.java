/*
 * Base for tasks that act during the Olm fight. run() checks pause, the instanced region, a local
 * player, a raid stage of at least 4 and plane 0 before calling the subclass's performStep. Most
 * geometry is measured from the nearest tile object that findNearestObject matches: fixed offsets
 * from its location give points and WorldAreas. The hint object's x, compared with the player's x,
 * picks the west or east variant. The plug-in's state tracker supplies hand health, the hint
 * object and a timer for the attack and position checks. All constants come from two tables filled
 * once in the static block.
 */
package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class ChambersOlmTask extends Task {
    /**
     * Read from the plug-in once, in the constructor.
     */
    protected final ChambersStateTracker squireState;
    protected final Client client;
    /**
     * Set at the start of each run(). isAtWestSide and the area checks read it, so it must be set
     * before they are used.
     */
    protected Player localPlayer;
    protected final SquireChambersPlugin plugin;

    // lookup table for numeric constants and string indices
    private static int[] numbers;
    protected final SquireChambersConfig config;
    // decoded string table, filled once at class load
    private static String[] strings;

    static {
        // Order matters: initStrings indexes through the numbers table, so initNumbers must run
        // first.
        initNumbers();
        initStrings();
    }
    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    protected WorldPoint getWestPoint() {
        // With numbers[22] = -3 and numbers[18] = 14, this is the object's location moved 3 tiles
        // west and 14 north.
        return getLocation().dx(numbers[22]).dy(numbers[18]);
    }
    private static boolean notEqual(int first, int second) {
        return first != second;
    }
    protected boolean interactNearestNpc() {
        // Returns false and prints a message when no matching NPC is near. Returns true once the
        // interaction is sent.
        NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[27]]) && npc.hasAction(strings[numbers[28]]));
        if (isNull(nearest)) {
            System.out.println(strings[numbers[4]]);
            // numbers[0] is 0 and numbers[2] is 1, so this returns false and the success path
            // returns true. The same pattern recurs throughout the class.
            return numbers[0] != 0;
        }
        nearest.interact(strings[numbers[5]]);
        return numbers[2] != 0;
    }

    protected WorldPoint getSouthPoint() {
        // Offset (-3, +17) from the object (numbers[22], numbers[11]).
        return getLocation().dx(numbers[22]).dy(numbers[11]);
    }

    protected WorldPoint getNorthPoint() {
        // Offset (+4, +5) from the object.
        return getLocation().dx(numbers[1]).dy(numbers[7]);
    }

    protected boolean shouldUseSpecial() {
        // True only with at least 50 special energy. When the tracker is not active, it is also
        // true only while every hitsplat count is zero.
        return !(!squireState.isActive() && !plugin.getHitsplatTracker().allCountsZero()
                || !isAtLeast(Combat.getSpecEnergy(), numbers[6]));
    }

    protected List<WorldPoint> getAreaPoints(String side) {
        // With no hint object there is nothing to position against, so null is returned and
        // callers must handle it.
        if (isNull(squireState.getHintObject())) {
            return null;
        }
        // 1 when the hint object's x is less than the player's x (isAtWestSide), else 0.
        int westSide = isAtWestSide() ? 1 : 0;
        int index = numbers[3];
        // The hashCode switch, confirmed by equals, maps a side name to an index: strings[7] gives
        // 0, strings[8] gives 1, strings[9] gives 2 and strings[10] gives 3. Any other name leaves
        // -1 and falls to the default branch.
        switch (side.hashCode()) {
            case -2021012075:
                if (side.equals(strings[numbers[13]])) {
                    index = numbers[0];
                }
                break;
            case -1691410980:
                if (side.equals(strings[numbers[15]])) {
                    index = numbers[4];
                }
                break;
            case 2332679:
                if (side.equals(strings[numbers[14]])) {
                    index = numbers[2];
                }
                break;
            case 77974012:
                if (side.equals(strings[numbers[10]])) {
                    index = numbers[5];
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0: {
                // Index 0: if the player already stands in the inner area, only the outer area's
                // tiles are offered. Otherwise side area A's tiles come first, followed by the
                // outer area's.
                if (getInnerArea().contains(localPlayer)) {
                    return getOuterArea().toWorldPointList();
                }
                List<WorldPoint> list = getSideAreaA().toWorldPointList();
                list.addAll(getOuterArea().toWorldPointList());
                return list;
            }
            case 1:
                // Index 1 gives the inner area on the west and side area B otherwise. Index 2
                // gives the outer area on the east and side area A otherwise. Index 3 gives the
                // inner area on the east and side area B otherwise.
                if (isTrue(westSide)) {
                    return getInnerArea().toWorldPointList();
                }
                return getSideAreaB().toWorldPointList();
            case 2:
                if (isFalse(westSide)) {
                    return getOuterArea().toWorldPointList();
                }
                return getSideAreaA().toWorldPointList();
            case 3:
                if (isFalse(westSide)) {
                    return getInnerArea().toWorldPointList();
                }
                return getSideAreaB().toWorldPointList();
            default:
                // Unknown side: the name and a message are printed, and null is returned.
                System.out.println("" + side);
                System.out.println(strings[numbers[16]]);
                return null;
        }
    }

    protected WorldArea getInnerArea() {
        // A 10x10 area with its south-west corner at the object plus (-4, +1).
        return new WorldArea(getLocation().dx(numbers[9]).dy(numbers[2]), numbers[10], numbers[10]);
    }

    @Inject
    protected ChambersOlmTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        // The tracker is fetched here, so the plug-in must already hold it when Guice builds a
        // subclass.
        this.squireState = plugin.getStateTracker();
    }

    protected WorldPoint getOffsetPointA() {
        // Offset (+6, 0). getOffsetPointB and getOffsetPointC give the same point.
        return getLocation().dx(numbers[8]);
    }

    protected void swapToSetup() {
        // Does nothing when the subclass has no setup or the setup is already worn. Otherwise
        // Gear.swapTo equips it.
        EquipmentSetup setup = getEquipmentSetup();
        if (isNull(setup)) {
            return;
        }
        if (setup.isEquipped()) {
            return;
        }
        Gear.swapTo(setup);
    }

    protected WorldArea getLowerArea() {
        // 10 wide and 2 tall, starting at (-4, +10).
        return new WorldArea(getLocation().dx(numbers[9]).dy(numbers[10]), numbers[10], numbers[4]);
    }

    protected WorldPoint getNorthEastPoint() {
        // Offset (+4, +8) from the object.
        return getLocation().dx(numbers[1]).dy(numbers[14]);
    }

    protected WorldArea getActiveTopArea() {
        // The outer area on the west and side area A on the east. getActiveSecondaryArea returns
        // the mirror of this.
        if (isAtWestSide()) {
            return getOuterArea();
        }
        return getSideAreaA();
    }

    public boolean run() {
        if (config.pause()) {
            return numbers[0] != 0;
        }
        if (!client.isInInstancedRegion()) {
            return numbers[0] != 0;
        }
        localPlayer = Players.getLocal();
        if (isNull(localPlayer)) {
            return numbers[0] != 0;
        }
        // Steps run only at raid stage 4 or later and on plane 0. Every other case returns false
        // without acting.
        if (isAtLeast(RaidProgress.getStageVarbit(), numbers[1]) && !isTrue(localPlayer.getPlane())) {
            return performStep();
        }
        return numbers[0] != 0;
    }

    private static String decodeXor(String encoded, String key) {
        // Base64-decodes the input as UTF-8 text, then XORs each char with the key's chars in
        // turn, cycling the key. With key "ab", chars 0, 1 and 2 are XORed with 'a', 'b' and 'a'.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int position = numbers[0];
        while (isLess(position, length)) {
            char c = chars[position];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            position++;
        }
        return String.valueOf(builder);
    }

    private static String decryptAes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher actualCipher = Cipher.getInstance("");
            actualCipher.init(numbers[4], secretKeySpec);
            return new String(actualCipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure prints the stack trace and yields null, so a table entry can end up
            // null.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String secretKey) {
        try {
            // The digest is cut to 8 bytes (numbers[14]), the key length DES takes. Mode
            // numbers[4] = 2 is Cipher.DECRYPT_MODE.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), numbers[14]), "DES");
            Cipher actualCipher = Cipher.getInstance("DES");
            actualCipher.init(numbers[4], secretKeySpec);
            return new String(actualCipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isFalse(int value) {
        return value == 0;
    }

    protected int getMageThreshold() {
        return config.mageThreshold();
    }

    public abstract List<Prayer> getRequiredPrayers();

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    protected int getMeleeThreshold() {
        return config.meleeThreshold();
    }

    protected boolean attackNearbyNpc() {
        // Finds the NPC but never interacts with it; returns false when none is near and true
        // while the tracker is inactive. With the tracker active, -1 (numbers[3]) counts as no
        // reading. A mage hand below its threshold gives true only once the melee hand is at 0.
        // Otherwise it gives true when the melee hand has a reading at or below its threshold. For
        // example, mage 30 with threshold 40 and melee 0 gives true.
        NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[25]]) && npc.hasAction(strings[numbers[26]]) && !npc.isDead());
        if (isNull(nearest)) {
            return numbers[0] != 0;
        }
        if (squireState.isActive()) {
            if (isLess(squireState.getMageHandHealth(), getMageThreshold()) && notEqual(squireState.getMageHandHealth(), numbers[3])) {
                return isFalse(squireState.getMeleeHandHealth());
            }
            return notEqual(squireState.getMeleeHandHealth(), numbers[3]) && isAtMost(squireState.getMeleeHandHealth(), getMeleeThreshold());
        }
        return numbers[2] != 0;
    }

    protected WorldPoint getLocation() {
        // Throws NullPointerException when no matching object is near, so every offset and area
        // helper needs that object in view.
        return findNearestObject().getWorldLocation();
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    protected boolean killNearbyNpc() {
        // Returns false only when the melee hand has a reading at or below its threshold, and the
        // mage hand is at or above its own threshold or unread. For example, melee 20 against a
        // threshold of 30, with mage at -1, gives false.
        NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[29]]) && npc.hasAction(strings[numbers[30]]) && !npc.isDead());
        if (isNull(nearest)) {
            return numbers[0] != 0;
        }
        if (squireState.isActive()) {
            return !(isAtMost(squireState.getMeleeHandHealth(), getMeleeThreshold()) && notEqual(squireState.getMeleeHandHealth(), numbers[3])
                    && (!isLess(squireState.getMageHandHealth(), getMageThreshold()) || !notEqual(squireState.getMageHandHealth(), numbers[3])));
        }
        return numbers[2] != 0;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    private static void initStrings() {
        // 31 slots (numbers[35]). Each string is stored at the index held in numbers, and every
        // index from 0 to 30 is written once.
        strings = new String[numbers[35]];

        strings[numbers[0]] = decryptAes("", "");
        strings[numbers[2]] = decryptDes("", "");
        strings[numbers[4]] = decodeXor("", "");
        strings[numbers[5]] = decryptAes("", "");
        strings[numbers[1]] = decodeXor("", "");
        strings[numbers[7]] = decodeXor("", "");
        strings[numbers[8]] = decryptAes("", "");
        strings[numbers[13]] = decodeXor("", "");
        strings[numbers[14]] = decryptDes("", "");
        strings[numbers[15]] = decryptDes("", "");
        strings[numbers[10]] = decryptAes("", "");
        strings[numbers[16]] = decodeXor("", "");
        strings[numbers[12]] = decodeXor("", "");
        strings[numbers[17]] = decryptAes("", "");
        strings[numbers[18]] = decryptDes("", "");
        strings[numbers[19]] = decodeXor("", "");
        strings[numbers[20]] = decodeXor("", "");
        strings[numbers[11]] = decryptDes("", "");
        strings[numbers[21]] = decryptAes("", "");
        strings[numbers[23]] = decryptAes("", "");
        strings[numbers[24]] = decryptAes("", "");
        strings[numbers[25]] = decodeXor("", "");
        strings[numbers[26]] = decryptAes("", "");
        strings[numbers[27]] = decryptAes("", "");
        strings[numbers[28]] = decryptAes("", "");
        strings[numbers[29]] = decodeXor("", "");
        strings[numbers[30]] = decryptDes("", "");
        strings[numbers[31]] = decryptAes("", "");
        strings[numbers[32]] = decryptAes("", "");
        strings[numbers[33]] = decodeXor("", "");
        strings[numbers[34]] = decryptDes("", "");
    }

    protected WorldPoint getBasePoint() {
        // The west side uses getWestPoint (-3, +14) and the east side uses getNorthEastPoint (+4,
        // +8).
        if (isAtWestSide()) {
            return getWestPoint();
        }
        return getNorthEastPoint();
    }

    protected WorldPoint getOffsetBasePoint() {
        // direction is +1 on the west and -1 on the east, dx is always 0 and dy is ±3. That gives
        // (-3, +17) on the west and (+4, +5) on the east, measured from the object.
        int direction = isAtWestSide() ? numbers[2] : numbers[3];
        return getBasePoint().dx(direction * numbers[0]).dy(direction * numbers[5]);
    }

    protected boolean isNorthOfObject() {
        // False once progress is GET_OUT, or when no object or player is found. Otherwise true
        // only when the player's y is strictly greater than the object's.
        if (isSame(RaidProgress.getProgressState(), ChamberPhase.GET_OUT)) {
            return numbers[0] != 0;
        }
        TileObject object = findNearestObject();
        if (isNull(object)) {
            return numbers[0] != 0;
        }
        Player local = Players.getLocal();
        if (isNull(local)) {
            return numbers[0] != 0;
        }
        return isGreater(local.getWorldY(), object.getWorldY());
    }

    protected List<WorldPoint> getPointsFor(String side) {
        return getAreaPoints(side);
    }

    protected String describeLocation(boolean includeSides) {
        // Checks the outer area, then side area A, then, only with includeSides, the inner area on
        // the west or side area B on the east. It returns one label per area and side; anything
        // else gives strings[18].
        if (isNull(squireState.getHintObject())) {
            return null;
        }
        int westSide = isAtWestSide() ? 1 : 0;
        if (getOuterArea().contains(localPlayer)) {
            if (isTrue(westSide)) {
                return strings[numbers[12]];
            }
            return strings[numbers[17]];
        }
        if (getSideAreaA().contains(localPlayer)) {
            if (isFalse(westSide)) {
                return strings[numbers[18]];
            }
            return strings[numbers[19]];
        }
        if (includeSides) {
            if (isTrue(westSide) && getInnerArea().contains(localPlayer)) {
                return strings[numbers[20]];
            }
            if (isFalse(westSide) && getSideAreaB().contains(localPlayer)) {
                return strings[numbers[11]];
            }
        }
        return strings[numbers[21]];
    }

    protected WorldArea getActiveSideArea() {
        if (isAtWestSide()) {
            return getSideAreaB();
        }
        return getInnerArea();
    }

    protected WorldArea getOuterArea() {
        // 10x5 from (-4, +1), the south half of the inner area's footprint.
        return new WorldArea(getLocation().dx(numbers[9]).dy(numbers[2]), numbers[10], numbers[7]);
    }

    protected boolean talkToNearestNpc() {
        // Works like interactNearestNpc, but also prints a message before interacting.
        NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[23]]) && npc.hasAction(strings[numbers[24]]));
        if (isNull(nearest)) {
            System.out.println(strings[numbers[1]]);
            return numbers[0] != 0;
        }
        System.out.println(strings[numbers[7]]);
        nearest.interact(strings[numbers[8]]);
        return numbers[2] != 0;
    }

    protected WorldPoint getOffsetPointB() {
        return this.getLocation().dx(numbers[8]);
    }

    protected TileObject findNearestObject() {
        // The nearest object whose name contains strings[29] and that has action strings[30]; null
        // when none is near.
        return TileObjects.getNearest(object -> {
            return object.getName().contains(strings[numbers[33]]) && object.hasAction(strings[numbers[34]]);
        });
    }

    protected boolean interactWithNpc() {
        // The name must equal strings[27] exactly, where the other NPC finders use contains.
        NPC nearest = NPCs.getNearest(npc -> npc.getName().equals(strings[numbers[31]]) && npc.hasAction(strings[numbers[32]]));
        if (isNull(nearest)) {
            System.out.println(strings[numbers[0]]);
            return numbers[0] != 0;
        }
        nearest.interact(strings[numbers[2]]);
        return numbers[2] != 0;
    }

    protected boolean isAtWestSide() {
        // True when the hint object's x is less than the player's x. Needs both the hint object
        // and localPlayer to be set.
        return isLess(squireState.getHintObject().getWorldX(), localPlayer.getWorldX());
    }

    public abstract EquipmentSetup getEquipmentSetup();

    protected WorldArea getActiveInnerArea() {
        if (isAtWestSide()) {
            return getInnerArea();
        }
        return getSideAreaB();
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isAtMost(int first, int second) {
        return first <= second;
    }

    protected List<WorldPoint> getPathPoints() {
        // Uses the tracker's hint name as the side name for getAreaPoints; returns null without a
        // hint object.
        return isNull(squireState.getHintObject()) ? null : getAreaPoints(squireState.getHintName());
    }

    protected WorldArea getSideAreaA() {
        // 10x5 from (-4, +17).
        return new WorldArea(getLocation().dx(numbers[9]).dy(numbers[11]), numbers[10], numbers[7]);
    }

    protected WorldArea getSideAreaB() {
        // 10x10 from (-4, +12). It shares side area A's rows from y +17 to +21.
        return new WorldArea(getLocation().dx(numbers[9]).dy(numbers[12]), numbers[10], numbers[10]);
    }

    protected WorldArea getActiveSecondaryArea() {
        if (isAtWestSide()) {
            return getSideAreaA();
        }
        return getOuterArea();
    }

    public abstract boolean performStep();

    private static void initNumbers() {
        // 36 entries: small offsets and sizes, the string-table indexes 7 to 30, and the table
        // length 31 at entry 35.
        numbers = new int[36];
        numbers[0] = 0;
        numbers[1] = 4;
        numbers[2] = 1;
        numbers[3] = -1;
        numbers[4] = 2;
        numbers[5] = 3;
        numbers[6] = 50;
        numbers[7] = 5;
        numbers[8] = 6;
        numbers[9] = -4;
        numbers[10] = 10;
        numbers[11] = 17;
        numbers[12] = 12;
        numbers[13] = 7;
        numbers[14] = 8;
        numbers[15] = 9;
        numbers[16] = 11;
        numbers[17] = 13;
        numbers[18] = 14;
        numbers[19] = 15;
        numbers[20] = 16;
        numbers[21] = 18;
        numbers[22] = -3;
        numbers[23] = 19;
        numbers[24] = 20;
        numbers[25] = 21;
        numbers[26] = 22;
        numbers[27] = 23;
        numbers[28] = 24;
        numbers[29] = 25;
        numbers[30] = 26;
        numbers[31] = 27;
        numbers[32] = 28;
        numbers[33] = 29;
        numbers[34] = 30;
        numbers[35] = 31;
    }

    protected WorldPoint getAlternateBasePoint() {
        // West: dy +4 from (-3, +14), giving (-3, +18). East: dy -5 from (+4, +8), giving (+4,
        // +3).
        int direction = isAtWestSide() ? numbers[2] : numbers[3];
        if (isAtWestSide()) {
            return getBasePoint().dx(direction * numbers[0]).dy(direction * numbers[1]);
        }
        return getBasePoint().dx(direction * numbers[0]).dy(direction * numbers[7]);
    }

    protected boolean isOnTargetTile() {
        // True only when the player stands on one of the path points and the tracker's timer is
        // exactly 1. Needs a hint object, because the path list is not checked for null.
        return getPathPoints().contains(localPlayer.getWorldLocation()) && isEqual(squireState.getTimer(), numbers[2]);
    }

    protected WorldPoint getOffsetPointC() {
        return this.getLocation().dx(numbers[8]);
    }
}
