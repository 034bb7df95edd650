/*
 * Runs one step of a blocking preparation task each time execute is called, and returns true when
 * it acted or is waiting on the player, false when there is nothing to do. Once enough items are
 * gathered (per PrepTaskBase's counts), it applies an action to up to five items of one id,
 * chooses a production-menu option when the menu is open, or otherwise uses one item on another.
 * The secondOptionSelected flag carries the last menu choice across calls, and the use-on step
 * reads it to decide whether an ongoing animation should be left alone. The static initializer
 * fills the int table before the string table because string setup indexes into it.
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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class PrepPotsTask extends PrepTaskBase {
    /**
     * Starts false because intConstants[0] is 0; this instance initializer runs after the static
     * block, so the table already exists. It is set when a menu option is picked and read later,
     * before items are used on each other.
     */
    boolean secondOptionSelected = intConstants[0] != 0;
    /**
     * Entries 0 and 1 (0 and 1) serve both as false/true results and as string-table indexes; the
     * rest are item ids, the per-call action limit, the sleep value and the cipher mode and key
     * length.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        // Order matters: initStringConstants, xorDecode and decryptDes all read intConstants,
        // which would still be null if the string table were built first.
        initIntConstants();
        initStringConstants();
    }

    private static boolean isNonPositive(int value) {
        return value <= 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    @Override
    public boolean execute() {
        // Not enough collected yet; nothing to do
        if (isLess(getTotalCount(), getInventorySpace())) {
            // Returning false leaves the turn to other tasks until the collected total reaches the
            // inventory space target.
            return intConstants[0] != 0;
        }

        // Nearest object lookup; the result is not used
        TileObjects.getNearest(herbObjectId);

        // Nothing to do when the second ingredient has run out before the inventory is full
        if (!Inventory.isFull() && isGreater(countPrimaryItems(), getStockCount()) && !Inventory.contains(intConstants[2])) {
            return intConstants[0] != 0;
        }

        // Interact with up to five of these items per call
        if (Inventory.contains(intConstants[3])) {
            List<Item> items = Inventory.getAll(intConstants[3]);
            // Caps actions at five per call; with seven such items the first five get the action
            // at stringConstants[0], then the counter hits 0 and the loop breaks, leaving two for
            // the next call.
            int attemptCount = intConstants[4];

            for (Item item : items) {
                if (isNonPositive(attemptCount)) {
                    break;
                } else {
                    item.interact(stringConstants[intConstants[0]]);
                    --attemptCount;
                }
            }
            // Returns true so the task counts as having acted and the remaining items are handled
            // on later calls.
            return intConstants[1] != 0;
        }

        // Handle production menu selection
        if (Production.isOpen()) {
            // Below reservedSlots the option at stringConstants[1] is chosen and the flag set
            // true; at or above it the option at stringConstants[2] is chosen and the flag
            // cleared, so later use-on checks know which production is running.
            if (isLess(countSecondPrefixedItems(), reservedSlots)) {
                secondOptionSelected = intConstants[1] != 0;
                Production.chooseOption(stringConstants[intConstants[1]]);
                sleep(intConstants[5]);
            } else {
                secondOptionSelected = intConstants[0] != 0;
                Production.chooseOption(stringConstants[intConstants[5]]);
                sleep(intConstants[5]);
            }
            // Both menu branches return true after choosing and sleeping with intConstants[5],
            // which is 2.
            return intConstants[1] != 0;
        } else {
            // Retrieve required items
            Item primaryItem = Inventory.getFirst(intConstants[6]);
            Item secondaryItem = Inventory.getFirst(intConstants[2]);

            // Interact with items if conditions are met
            if (isNotNull(secondaryItem) && !isNull(primaryItem)) {
                System.out.println("" + secondOptionSelected + "" + countSecondPrefixedItems());
                // After the other option, any animation means wait; after the second option,
                // waiting continues only while the count stays below reservedSlots. With
                // reservedSlots 3 and a count of 3 while animating, the item is used again, so the
                // menu reopens and the other option can be picked.
                if (!secondOptionSelected && localPlayer.isAnimating()) {
                    return intConstants[1] != 0;
                } else if (secondOptionSelected && localPlayer.isAnimating() && isLess(countSecondPrefixedItems(), reservedSlots)) {
                    return intConstants[1] != 0;
                } else {
                    secondaryItem.useOn(primaryItem);
                    return intConstants[1] != 0;
                }
            } else {
                return intConstants[0] != 0;
            }
        }
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    /**
     * Base64-decodes the input, then XORs each char with the key char at keyIndex modulo key
     * length, starting at 0, so a 3-char key repeats as 0,1,2,0,1,2.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    @Inject
    protected PrepPotsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 20908;
        intConstants[3] = 20907;
        intConstants[4] = 5;
        intConstants[5] = 2;
        intConstants[6] = 20801;
        intConstants[7] = 3;
        intConstants[8] = 8;
    }

    /**
     * Hashes the key, keeps the first 8 bytes (intConstants[8]) as the DES key and initializes
     * with mode 2, which is Cipher.DECRYPT_MODE; any exception is printed and null returned.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static void initStringConstants() {
        // Three slots (intConstants[7]), filled at indexes 0, 1 and 2 through intConstants[0], [1]
        // and [5].
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[0]] = xorDecode("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
    }

}
