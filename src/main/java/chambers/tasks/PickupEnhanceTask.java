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
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup enhance", priority = 30000, blocking = true)
public class PickupEnhanceTask extends Task {

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    private static String[] stringConstants;
    private static int[] intConstants;

    private static boolean isNull(Object o) {
        return o == null;
    }

    @Inject
    public PickupEnhanceTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[6]];
        stringConstants[intConstants[0]] = xorDecode("", "");
        stringConstants[intConstants[2]] = xorDecode("", "");
        stringConstants[intConstants[3]] = aesDecode("", "");
        stringConstants[intConstants[5]] = aesDecode("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = "   ".length() & ~"   ".length();
        intConstants[1] = 0x15 ^ 0x1D ^ (0x19 ^ 0x15);
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = -(~0x70C6 & 0x76C7) & (~0x811 & 0x5FFD);
        intConstants[5] = "   ".length();
        intConstants[6] = 0x7E ^ 0xA ^ (0xB4 ^ 0xC5);
    }

    private static String aesDecode(String data, String secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] xorKeyChars = key.toCharArray();
        int xorKeyIndex = intConstants[0];
        char[] arrc = encrypted.toCharArray();
        int n = arrc.length;
        int n2 = intConstants[0];
        while (isLessThan(n2, n)) {
            char c;
            c = arrc[n2];
            decrypted.append((char) (c ^ xorKeyChars[xorKeyIndex % xorKeyChars.length]));
            "".length();
            ++xorKeyIndex;
            ++n2;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(decrypted);
    }

    @Override
    public boolean run() {
        if (!isNotNull(this.plugin.getRaidLayout()) || !this.plugin.getRaidLayout().listRooms().contains(ChamberRoom.VESPULA)) {
            return intConstants[0] != 0;
        }
        if (!isLessOrEqual(RaidProgress.getStageVarbit(), intConstants[1]) || isZero(Players.getLocal().getPlane())) {
            return intConstants[0] != 0;
        }
        if (Inventory.contains(item -> item.getName().toLowerCase().contains(stringConstants[intConstants[1]]))) {
            return intConstants[0] != 0;
        }
        if (isNotNull(NPCs.getNearest(this::isActionableNpcInRoom))) {
            return intConstants[0] != 0;
        }
        TileItem tileItem = TileItems.getNearest(this::isPickupCandidate);
        if (isNull(tileItem)) {
            return intConstants[0] != 0;
        }
        if (Inventory.isFull()) {
            this.plugin.makeInventorySpace();
            "".length();
            return intConstants[2] != 0;
        }
        tileItem.interact(stringConstants[intConstants[0]]);
        return intConstants[2] != 0;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private boolean isPickupCandidate(TileItem item) {
        int n;
        if (isEqual(item.getId(), intConstants[4]) && Reachable.isInteractable(item) && plugin.getCurrentRoom().containsLocatable(item)) {
            n = intConstants[2];
            "".length();
            if (((101 + 72 - 18 + 73 ^ 6 + 69 - 35 + 146) & (195 + 204 - 245 + 56 ^ 31 + 100 - 71 + 80 ^ -" ".length())) != 0) {
                return ((142 + 172 - 310 + 181 ^ 95 + 72 - 116 + 128) & (0x61 ^ 9 ^ (0x7F ^ 0x1D) ^ -" ".length()) & 1) != 0;
            }
        } else {
            n = intConstants[0];
        }
        return (n & 1) != 0;
    }

    private boolean isActionableNpcInRoom(NPC npc) {
        String[] actions = new String[intConstants[2]];
        actions[intConstants[0]] = stringConstants[intConstants[5]];
        int n;
        if (npc.hasAction(actions) && plugin.getCurrentRoom().containsLocatable(npc)) {
            n = intConstants[2];
            "".length();
            if (null != null) {
                return ((0xF9 ^ 0x9B ^ (0x15 ^ 0x5C)) & (0x41 ^ 0x32 ^ (0xDF ^ 0x87) ^ -" ".length()) & 1) != 0;
            }
        } else {
            n = intConstants[0];
        }
        return (n & 1) != 0;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    protected int countEnhanceMaterials() {
        return Inventory.getCount(item -> item.getName().startsWith(stringConstants[intConstants[2]]));
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    protected int countEnhanceItems() {
        return Inventory.getCount(item -> item.getName().startsWith(stringConstants[intConstants[3]]));
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
