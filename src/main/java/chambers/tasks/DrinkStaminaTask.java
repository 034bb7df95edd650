package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * DrinkStaminaTask is responsible for managing stamina potion consumption during the raid.
 * It checks if the player needs to drink a stamina potion, then searches the player's
 * inventory for a potion and sips it if the conditions are met.
 */
@TaskDesc(name = "Drink Stamina", priority = 30_000)
public class DrinkStaminaTask extends Task {

    int retries = intConstants[0];
    boolean ready = intConstants[0] != 0;
    private static String[] stringConstants;
    private final SquireChambersPlugin plugin;
    private static int[] intConstants;

    protected boolean drinkStaminaPotion() {
        Item item = Inventory.getFirst(i -> {
            int n;
            if (i.getName().startsWith(stringConstants[intConstants[5]])) {
                String[] actions = new String[intConstants[3]];
                actions[intConstants[0]] = stringConstants[intConstants[6]];
                if (i.hasAction(actions)) {
                    n = intConstants[3];
                    "".length();
                    if (((0xAE ^ 0x83 ^ (0x1C ^ 0x1A)) & (0x78 ^ 0x65 ^ (0xA7 ^ 0x91) ^ -" ".length())) == "  ".length())
                        return ((0x26 ^ 0x2E ^ (0xB1 ^ 0xB4)) & (0xFE ^ 0xAB ^ (0xF4 ^ 0xAC) ^ -" ".length()) & 1) != 0;
                    return (n & 1) != 0;
                }
            }
            n = intConstants[0];
            return (n & 1) != 0;
        });
        if (isNull(item)) return intConstants[0] != 0;
        item.interact(stringConstants[intConstants[0]]);
        sleep(intConstants[4]);
        return intConstants[3] != 0;
    }

    private boolean isNearTargetObject() {
        RoomLayout layout = plugin.getCurrentRoom();
        if (isNotNull(layout)) {
            if (layout.containsLocatable(Players.getLocal())) {

                return isNotNull(TileObjects.getNearest(object -> {
                    int n;
                    if (object.getName().equals(stringConstants[intConstants[3]])) {
                        String[] actions = new String[intConstants[3]];
                        actions[intConstants[0]] = stringConstants[intConstants[4]];
                        if (object.hasAction(actions)) {
                            if (layout.containsLocatable(object)) {
                                n = intConstants[3];
                                "".length();
                                if (null != null)
                                    return ((0xF ^ 0x60 ^ (0x61 ^ 0x19)) & (9 + 28 - 4 + 112 ^ 133 + 21 - 149 + 129 ^ -" ".length()) & 1) != 0;
                                return (n & 1) != 0;
                            }
                        }
                    }
                    n = intConstants[0];
                    return (n & 1) != 0;
                }));
            }
            return intConstants[0] != 0;
        } else return intConstants[0] != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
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
            if (-" ".length() <= "   ".length()) continue;
            return null;
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(int i, int i2) {
        return i < i2;
    }
    @Inject
    public DrinkStaminaTask(SquireChambersPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Executes the task logic.
     * The method stops if the player is inside the current room layout and a matching
     * object is nearby, or if run energy does not call for a stamina potion.
     *
     * @return True if a stamina potion drink was attempted; otherwise, false.
     */
    @Override
    public boolean run() {
        if (isNearTargetObject()) return intConstants[0] != 0;
        if ((isLess(Movement.getRunEnergy(), intConstants[1])
                && !Movement.isStaminaBoosted())
                || isLess(Movement.getRunEnergy(), intConstants[2])) {
            this.drinkStaminaPotion();
            "".length();
            return intConstants[3] != 0;
        }
        return intConstants[0] != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static void initInts() {
        intConstants = new int[9];
        intConstants[0] = (0x5B ^ 0x3C ^ (0x1A ^ 0x55)) & (48 + 78 - 37 + 62 ^ 96 + 106 - 61 + 50 ^ -" ".length());
        intConstants[1] = 0x44 ^ 0x4F ^ (5 ^ 0x10);
        intConstants[2] = 152 + 75 - 84 + 26 ^ 95 + 124 - 97 + 41;
        intConstants[3] = " ".length();
        intConstants[4] = "  ".length();
        intConstants[5] = "   ".length();
        intConstants[6] = 12 + 125 - 34 + 42 ^ 59 + 93 - 80 + 77;
        intConstants[7] = 0x4F ^ 0x77 ^ (0x1D ^ 0x20);
        intConstants[8] = 0x81 ^ 0x89;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decodeXorBase64("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
    }

    static {
        DrinkStaminaTask.initInts();
        DrinkStaminaTask.initStrings();
    }
}
