package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Leave Raid",
        priority = 2147483545,
        blocking = true
)
public class LeaveRaidTask extends ChambersLobbyTask {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static int[] intTable;
    private static String[] stringTable;

    @Inject
    public LeaveRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    static {
        initIntTable();
        initStringTable();
    }

    private static void initStringTable() {
        stringTable = new String[intTable[6]];
        stringTable[intTable[0]] = decryptAes("", "");
        stringTable[intTable[1]] = decryptAes("", "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[3]] = decodeXor("", "");
        stringTable[intTable[4]] = decodeXor("", "");
        stringTable[intTable[5]] = decryptAes("", "");
    }

    private static String decryptAes(String str, String str2) {
        try {
            final byte[] bytes = MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intTable[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String str, final String str2) {
        try {
            final byte[] copy = Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), intTable[7]);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(copy, "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intTable[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encryptedText, String key) {
        encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        int i = intTable[0];
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int intValue = i;
        final char[] charArray2 = encryptedText.toCharArray();
        for (int length = charArray2.length, j = i; lessThan(j, length); ++j) {
            sb.append((char)(charArray2[j] ^ charArray[intValue % charArray.length]));
            ++intValue;
        }
        return String.valueOf(sb);
    }

    @Override
    public boolean run() {
        if (notSame(RaidProgress.getProgressState(), ChamberPhase.GET_OUT)) {
            return intTable[0] != 0;
        }
        return this.performTask();
    }

    @Override
    public boolean performTask() {
        if (!this.plugin.isInRaid()) {
            return intTable[0] != 0;
        }
        if (Dialog.isViewingOptions() && Dialog.hasOption(LeaveRaidTask.stringTable[intTable[0]])) {
            Dialog.chooseOption(LeaveRaidTask.stringTable[intTable[1]]);
            return intTable[1] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(tileObject -> {
            return tileObject.getName().equals(LeaveRaidTask.stringTable[intTable[4]]) && tileObject.hasAction(new String[] { LeaveRaidTask.stringTable[intTable[5]] });
        });
        if (isNull(nearest)) {
            System.out.println(LeaveRaidTask.stringTable[intTable[2]]);
            return intTable[0] != 0;
        }
        nearest.interact(LeaveRaidTask.stringTable[intTable[3]]);
        return intTable[1] != 0;
    }

    private static void initIntTable() {
        intTable = new int[8];
        intTable[0] = 0;
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 8;
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
}
