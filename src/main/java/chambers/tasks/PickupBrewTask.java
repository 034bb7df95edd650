package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup Dropped Brew", priority = 30000, blocking = true)
public class PickupBrewTask extends Task {

    private final SquireChambersPlugin plugin;

    private static int[] intConstants;
    private final SquireChambersConfig config;

    private static String[] stringConstants;

    protected int countBrews() {
        return Inventory.getCount(item -> item.getName().startsWith(stringConstants[intConstants[8]]));
    }

    private static String xorDecode(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] xorKeyChars = key.toCharArray();
        int xorKeyIndex = intConstants[0];
        for (char c : encrypted.toCharArray()) {
            decrypted.append((char) (c ^ xorKeyChars[xorKeyIndex % xorKeyChars.length]));
            "".length();
            ++xorKeyIndex;
            "".length();
            if ("   ".length() != "   ".length()) {
                return null;
            }
        }
        return String.valueOf(decrypted);
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    @Inject
    public PickupBrewTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isSame(Object o, Object o2) {
        return o == o2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    @Override
    public boolean run() {
        if (!config.pickupBrews()) {
            return intConstants[0] != 0;
        }
        if (!this.plugin.isInRaid()) {
            return intConstants[0] != 0;
        }

        if (isSame(this.plugin.getCurrentRoom().getTemplate(), ChamberRoom.SCAVENGERS)) {
            return intConstants[0] != 0;
        }

        if (isSame(this.plugin.getCurrentRoom().getTemplate(), ChamberRoom.TIGHTROPE)) {
            String[] names = new String[intConstants[1]];
            names[intConstants[0]] = stringConstants[intConstants[0]];
            if (!Inventory.contains(names)) {
                return intConstants[0] != 0;
            }
        }

        if (isNotNull(NPCs.getNearest(this::isActionableNpcInRoom))) {
            return intConstants[0] != 0;
        }

        if (Inventory.isFull()) {
            return intConstants[0] != 0;
        }

        if (isSame(this.plugin.getCurrentRoom().getTemplate(), ChamberRoom.ICE_DEMON) &&
                isPositive(intConstants[2] - this.plugin.getDeliveredCount() + (intConstants[3] - Skills.getLevel(Skill.WOODCUTTING)) / intConstants[4])) {
            return intConstants[0] != 0;
        }

        if (isSame(this.plugin.getCurrentRoom().getTemplate(), ChamberRoom.THIEVING) &&
                isPositive(intConstants[5] - this.plugin.getDepositedGrubs() + (intConstants[3] - Skills.getLevel(Skill.THIEVING)) / intConstants[6])) {
            return intConstants[0] != 0;
        }

        if (isNotNull(TileItems.getNearest(PickupBrewTask::isReachableBlockingItem))) {
            return intConstants[0] != 0;
        }

        TileItem tileItem = TileItems.getNearest(this::isPickupCandidate);

        if (isNull(tileItem)) {
            return intConstants[0] != 0;
        }

        tileItem.interact(stringConstants[intConstants[1]]);
        return intConstants[1] != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static void initIntConstants() {
        intConstants = new int[12];
        intConstants[0] = (0xE1 ^ 0xB4 ^ (0x3F ^ 0x37)) & (192 + 231 - 358 + 187 ^ 64 + 108 - 109 + 98 ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = 0x2D ^ 0x46 ^ (0x17 ^ 0x4A);
        intConstants[3] = 0x34 ^ 0x16 ^ (0x5D ^ 0x1B);
        intConstants[4] = 0x43 ^ 0x46;
        intConstants[5] = 0x77 ^ 0x69;
        intConstants[6] = 0x2B ^ 0x21;
        intConstants[7] = "  ".length();
        intConstants[8] = "   ".length();
        intConstants[9] = 0x5B ^ 0x5F;
        intConstants[10] = -(~0x912 & 0x6F53) & (~0 & 0x7FED);
        intConstants[11] = 0x3C ^ 0x3A;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    protected int countSecondaryItems() {
        return Inventory.getCount(item -> item.getName().startsWith(stringConstants[intConstants[7]]));
    }

    private boolean isPickupCandidate(TileItem item) {
        int n;
        if (item.getName().toLowerCase().contains(stringConstants[intConstants[9]]) && plugin.getCurrentRoom().containsLocatable(item) && Reachable.isWalkable(item.getWorldLocation())) {
            n = intConstants[1];
            "".length();
            if (((0x2E ^ 0x3 ^ (0x89 ^ 0x87)) & (4 ^ 0x4F ^ (0xEF ^ 0x87) ^ -" ".length())) > ((0x71 ^ 0x2B ^ (0x2E ^ 0x37) & ~(0x9A ^ 0x83)) & (0x22 ^ 0x77 ^ (0x2D ^ 0x22) ^ -" ".length()))) {
                return ((144 + 85 - 130 + 52 ^ 29 + 120 - 40 + 74) & (101 + 122 - 212 + 134 ^ 137 + 106 - 176 + 110 ^ -" ".length()) & 1) != 0;
            }
        } else {
            n = intConstants[0];
        }
        return (n & 1) != 0;
    }

    private boolean isActionableNpcInRoom(NPC npc) {
        String[] actions = new String[intConstants[1]];
        actions[intConstants[0]] = stringConstants[intConstants[4]];
        int n;
        if (npc.hasAction(actions) && plugin.getCurrentRoom().containsLocatable(npc)) {
            n = intConstants[1];
            "".length();
            if (" ".length() >= "   ".length()) {
                return (" ".length() & ~" ".length() & 1) != 0;
            }
        } else {
            n = intConstants[0];
        }
        return (n & 1) != 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[11]];
        stringConstants[intConstants[0]] = aesDecode("", "");
        stringConstants[intConstants[1]] = aesDecode("", "");
        stringConstants[intConstants[7]] = xorDecode("", "");
        stringConstants[intConstants[8]] = aesDecode("", "");
        stringConstants[intConstants[9]] = aesDecode("", "");
        stringConstants[intConstants[4]] = aesDecode("", "");
    }

    private static boolean isReachableBlockingItem(TileItem item) {
        int n;
        if (isEqual(item.getId(), intConstants[10]) && Reachable.isWalkable(item.getWorldLocation())) {
            n = intConstants[1];
            "".length();
            if ((0x71 ^ 0x75) < (2 ^ 6)) {
                return ((0x63 ^ 0x3C) & ~(0xC1 ^ 0x9E) & 1) != 0;
            }
        } else {
            n = intConstants[0];
        }
        return (n & 1) != 0;
    }

    private static String aesDecode(String data, String secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[7], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
