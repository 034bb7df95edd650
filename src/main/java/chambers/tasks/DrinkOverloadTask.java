package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * The DrinkOverloadTask class drinks an Overload potion during the Chambers of Xeric raid.
 *
 * The task only acts when one of these holds:
 * <ul>
 * <li>The player is on the ground floor past a raid stage and a matching object lies north of the player.</li>
 * <li>A later tracked room, after the current room, still needs to be handled.</li>
 * </ul>
 *
 * It then drinks the potion unless:
 * <ul>
 * <li>No matching potion is in the inventory.</li>
 * <li>The tracked varbit is already positive.</li>
 * <li>The player's current health is at or below a threshold.</li>
 * </ul>
 */
@TaskDesc(name = "Drink Overload", priority = 30_000)
public class DrinkOverloadTask extends Task {

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initInts();
        initStrings();
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }
    private static boolean isPositive(int i) {
        return i > 0;
    }
    private boolean isNorthOfObject() {
        if (!RaidProgress.isInRaid()) return intConstants[0] != 0;
        Player local = Players.getLocal();
        if (isAtLeast(RaidProgress.getStageVarbit(), intConstants[4])
                && !isTrue(local.getPlane())) {
            TileObject target = TileObjects.getNearest(x -> {
                int n;
                if (x.getName().contains(stringConstants[intConstants[3]])) {
                    String[] actions = new String[intConstants[3]];
                    actions[intConstants[0]] = stringConstants[intConstants[5]];
                    if (x.hasAction(actions)) {
                        n = intConstants[3];
                        "".length();
                        if (" ".length() > 0) return (n & 1) != 0;
                        return ((0x36 ^ 0x79) & ~(0xE9 ^ 0xA6) & 1) != 0;
                    }
                }
                n = intConstants[0];
                return (n & 1) != 0;
            });
            if (isNull(target)) return intConstants[0] != 0;
            if (isAtMost(local.getWorldY(), target.getWorldY())) return intConstants[0] != 0;
            return intConstants[3] != 0;
        }
        return intConstants[0] != 0;
    }
    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isSame(Object o, Object o2) {
        return o == o2;
    }
    private static String decodeXorBase64(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (null == null) continue;
            return null;
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(int i, int i2) {
        return i < i2;
    }

    private static boolean isNotSame(Object o, Object o2) {
        return o != o2;
    }

    private static boolean isAtLeast(int i, int i2) {
        return i >= i2;
    }

    private static String decryptAes(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decodeXorBase64("", "");
        stringConstants[intConstants[3]] = decryptAes("", "");
        stringConstants[intConstants[5]] = decodeXorBase64("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initInts() {
        intConstants = new int[8];
        intConstants[0] = (0x3F ^ 0x23) & ~(0xBD ^ 0xA1);
        intConstants[1] = -(~0x554C & 0x77DD) & (~0x4005 & 0x77BF);
        intConstants[2] = 0x73 ^ 0x5E ^ (0x5C ^ 0x43);
        intConstants[3] = " ".length();
        intConstants[4] = 0xEF ^ 0xC6 ^ (0x57 ^ 0x7A);
        intConstants[5] = "  ".length();
        intConstants[6] = "   ".length();
        intConstants[7] = "  ".length() ^ (0x32 ^ 0x38);
    }

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public DrinkOverloadTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * Executes the task logic of drinking an Overload potion. This method performs the following steps:
     *
     * <ul>
     * <li>Stops unless the player should move to the target object or a later room is still pending.</li>
     * <li>Searches for a matching potion in the player's inventory. If none is found, stops the task execution.</li>
     * <li>Stops if the tracked varbit is positive.</li>
     * <li>Stops if the player's current health is at or below a threshold.</li>
     * <li>Otherwise interacts with the potion to drink it.</li>
     * </ul>
     *
     * @return {@code true} if the potion was interacted with, {@code false} otherwise.
     */
    @Override
    public boolean run() {
        if (!isNorthOfObject()
                && !hasPendingRoom()) return intConstants[0] != 0;
        Item item = Inventory.getFirst(x -> x.getName().startsWith(stringConstants[intConstants[6]]));
        if (isNull(item)) return intConstants[0] != 0;
        if (isPositive(Static.getClient().getVarbitValue(intConstants[1]))) return intConstants[0] != 0;
        if (isAtMost(Combat.getCurrentHealth(), intConstants[2])) return intConstants[0] != 0;
        item.interact(stringConstants[intConstants[0]]);
        return intConstants[3] != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }
    private static boolean isAtMost(int i, int i2) {
        return i <= i2;
    }

    private static boolean isTrue(int i) {
        return i != 0;
    }

    // True when the raid layout lists a room after the current layout's room
    private boolean hasPendingRoom() {
        if (isZero(Players.getLocal().getPlane())) return intConstants[0] != 0;
        RoomLayout currentRoom = plugin.getCurrentRoom();
        if (isNull(currentRoom)) return intConstants[0] != 0;
        boolean passedCurrentRoom = intConstants[0] != 0;
        List<ChamberRoom> rooms = plugin.getRaidLayout().listRooms();
        for (int i = intConstants[0]; isLess(i, rooms.size()); ++i) {
            ChamberRoom room = rooms.get(i);
            if (isNotNull(room)
                    && isNotSame(room, ChamberRoom.SCAVENGERS)
                    && isNotSame(room, ChamberRoom.CRABS)
                    && isNotSame(room, ChamberRoom.END)
                    && isNotSame(room, ChamberRoom.START)
                    && isNotSame(room, ChamberRoom.FARMING)) {
                if (isSame(room, ChamberRoom.THIEVING)) {
                    "".length();
                    if (!true) return ((0xCD ^ 0x8F ^ (0x75 ^ 0x7E)) & (130 + 4 - 110 + 184 ^ 67 + 29 - -1 + 56 ^ -" ".length()) & 1) != 0;
                    continue;
                }
                if (passedCurrentRoom && plugin.getRaidLayout().listRooms().contains(room)) return intConstants[3] != 0;
                if (isSame(room, currentRoom.getTemplate())) {
                    passedCurrentRoom = intConstants[3] != 0;
                    "".length();
                    "".length();
                    if (((0x43 ^ 0x46 ^ (0x47 ^ 0xB)) & (0x63 ^ 0x7E ^ (3 ^ 0x57) ^ -" ".length())) == 0) continue;
                    return ((0x51 ^ 0x31 ^ (0x28 ^ 0x68)) & (0x78 ^ 0x72 ^ (0x4D ^ 0x67) ^ -" ".length()) & 1) != 0;
                }
            }
            "".length();
        }
        return intConstants[0] != 0;
    }
}
