/*
 * Runs one step of a blocking preparation task that keeps the count of items with id 20800 matched
 * to the inventory space target from PrepTaskBase. Extras beyond that target are dropped, five at
 * most per call; once the total is reached it returns false. Otherwise it interacts with the
 * nearest scene object whose name and action match one of two string pairs, the pair chosen by
 * whether any of those items are held yet. It interacts only when the player is idle, returning
 * true while busy so the blocking task keeps its turn. Static setup fills the int table first,
 * since every string index and cipher parameter is read from it.
 */
package chambers.tasks;

import com.google.inject.Inject;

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

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class PrepVialsTask extends PrepTaskBase {
    /**
     * Entries 1 and 2 (1 and 0) act as true/false; entry 0 is the per-call drop limit; entry 3 is
     * an item id; most others index stringConstants or give the cipher mode and key length.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    protected PrepVialsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    /**
     * Unlike decryptDes, the whole digest becomes the key rather than its first 8 bytes; mode
     * intConstants[4] is 2, Cipher.DECRYPT_MODE, and any failure prints the trace and yields null.
     */
    private static String decryptFullDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Key cycling starts at 0 (intConstants[2]), the same scheme as in the other task.
        int keyIndex = intConstants[2];
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static boolean isNonPositive(int value) {
        return value <= 0;
    }

    @Override
    public boolean execute() {
        // Too many vials: drop those past the limit, at most five per call
        if (isGreater(countBaseItems(), getInventorySpace())) {
            // Drops only items at list index at or above getInventorySpace(). With a space of 10
            // and 14 items, indexes 10 to 13 go (four drops); with 17, indexes 10 to 14 go and the
            // rest wait for the next call.
            int attempts = intConstants[0];

            List<Item> vials = Inventory.getAll(intConstants[3]);
            for (int i = intConstants[2]; isLess(i, vials.size()); i++) {
                if (isNonPositive(attempts)) {
                    break;
                } else {
                    if (isAtLeast(i, getInventorySpace())) {
                        vials.get(i).drop();
                        attempts--;
                    }
                }
            }
            // True after dropping so the count is rechecked on the next call before collecting
            // anything.
            return intConstants[1] != 0;
        }

        // Enough collected; nothing to do
        if (isAtLeast(getTotalCount(), getInventorySpace())) {
            // Total at or above the space target means there is nothing to collect, so false frees
            // the turn.
            return intConstants[2] != 0;
        }

        // Collect primary items or secondary items depending on inventory count
        if (isPositive(countBaseItems())) {
            // Matches a name containing stringConstants[7] and offering action stringConstants[8];
            // the ternary returns true or false through the constant table.
            TileObject secondaryObject = TileObjects.getNearest(obj -> {
                return obj.getName().contains(stringConstants[intConstants[8]]) && obj.hasAction(stringConstants[intConstants[9]]) ? intConstants[1] != 0 : intConstants[2] != 0;
            });

            if (isNull(secondaryObject)) {
                // With no match, stringConstants[0] is printed and false returned so other tasks
                // can run.
                System.out.println(stringConstants[intConstants[2]]);
                return intConstants[2] != 0;
            }
            if (!localPlayer.isAnimating() && !localPlayer.isMoving()) {
                secondaryObject.interact(stringConstants[intConstants[4]]);
                // Sleeps with intConstants[4] (2) after the stringConstants[2] action; the other
                // branch does not sleep.
                sleep(intConstants[4]);
                return intConstants[1] != 0;
            } else {
                // While animating or moving, prints stringConstants[1] and returns true without
                // acting, so no second click is sent mid-action.
                System.out.println(stringConstants[intConstants[1]]);
                return intConstants[1] != 0;
            }
        } else {
            // With none held yet, looks for a name containing stringConstants[5] and action
            // stringConstants[6], then uses action stringConstants[4].
            TileObject primaryObject = TileObjects.getNearest(obj -> {
                return obj.getName().contains(stringConstants[intConstants[0]]) && obj.hasAction(stringConstants[intConstants[7]]) ? intConstants[1] != 0 : intConstants[2] != 0;
            });

            // No matching object returns false with no message, unlike the other branch.
            if (isNull(primaryObject)) {
                return intConstants[2] != 0;
            }
            if (!localPlayer.isAnimating() && !localPlayer.isMoving()) {
                primaryObject.interact(stringConstants[intConstants[6]]);
                return intConstants[1] != 0;
            } else {
                // Busy player: prints stringConstants[3] and keeps the turn.
                System.out.println(stringConstants[intConstants[5]]);
                return intConstants[1] != 0;
            }
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static void initStringConstants() {
        // Nine slots (intConstants[10]); the nine index lookups resolve to 0 to 8, each filled
        // once.
        stringConstants = new String[intConstants[10]];
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = xorDecode("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
        stringConstants[intConstants[0]] = decryptFullDigestKey("", "");
        stringConstants[intConstants[7]] = xorDecode("", "");
        stringConstants[intConstants[8]] = decryptFullDigestKey("", "");
        stringConstants[intConstants[9]] = decryptDes("", "");
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static void initIntConstants() {
        // Must run before initStringConstants, which reads sizes, indexes and the cipher mode from
        // this table.
        intConstants = new int[11];
        intConstants[0] = 5;
        intConstants[1] = 1;
        intConstants[2] = 0;
        intConstants[3] = 20800;
        intConstants[4] = 2;
        intConstants[5] = 3;
        intConstants[6] = 4;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
        intConstants[10] = 9;
    }
}
