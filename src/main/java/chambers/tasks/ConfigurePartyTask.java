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
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Configure Party", blocking = true, priority = 2147483545)
public class ConfigurePartyTask extends ChambersLobbyTask {
    @Inject
    public ConfigurePartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Override
    public boolean performTask() {
        if ((isZero(RaidProgress.isInParty() ? 1 : 0)))
            return (ConfigurePartyTask.intTable)[0] != 0;

        if ((isTrue(Bank.isPinWindowOpen() ? 1 : 0))) {
            System.out.println((ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[0]]);
            return (ConfigurePartyTask.intTable)[1] != 0;
        }

        if ((isTrue(Dialog.canContinue() ? 1 : 0))) {
            Dialog.continueSpace();
            return (ConfigurePartyTask.intTable)[1] != 0;
        }

        if (((isTrue(Dialog.isViewingOptions() ? 1 : 0) && isTrue(Dialog.hasOption((ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[1]]) ? 1 : 0)))) {
            Game.logout();
            return (ConfigurePartyTask.intTable)[1] != 0;
        }

        TileObject pod = TileObjects.getNearest(o ->
                (isTrue(o.getName().equals((ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[3]]) ? 1 : 0) &&
                        (isTrue(o.hasAction((ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[4]]) ? 1 : 0))) ? (ConfigurePartyTask.intTable)[1] != 0 : (ConfigurePartyTask.intTable)[0] != 0);

        if ((isNull(pod))) {
            return (ConfigurePartyTask.intTable)[0] != 0;
        }

        if ((isTrue(Players.getLocal().isMoving() ? 1 : 0)))
            return (ConfigurePartyTask.intTable)[0] != 0;

        pod.interact((ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[2]]);
        return (ConfigurePartyTask.intTable)[1] != 0;
    }

    // Lookup tables for the constants and decoded strings used by this task
    private static int[] intTable;
    private static String[] stringTable;


    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        (ConfigurePartyTask.stringTable) = new String[(ConfigurePartyTask.intTable)[5]];
        (ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[0]] = (decryptDefault("", ""));

        (ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[1]] = (xorDecode("", ""));

        (ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[2]] = (decryptDes("", ""));

        (ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[3]] = (decryptDes("", ""));

        (ConfigurePartyTask.stringTable)[(ConfigurePartyTask.intTable)[4]] = (xorDecode("", ""));

    }

    private static void initInts() {
        intTable = new int[7];
        (ConfigurePartyTask.intTable)[0] = 0;

        (ConfigurePartyTask.intTable)[1] = " ".length();

        (ConfigurePartyTask.intTable)[2] = "  ".length();

        (ConfigurePartyTask.intTable)[3] = "   ".length();

        (ConfigurePartyTask.intTable)[4] = 4;

        (ConfigurePartyTask.intTable)[5] = 5;

        (ConfigurePartyTask.intTable)[6] = (0xA5 ^ 0xAD);
    }

    private static boolean isZero(int n) {
        return n == (ConfigurePartyTask.intTable)[0];
    }

    private static boolean isTrue(int n) {
        return n != (ConfigurePartyTask.intTable)[0];
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decryptDefault(String string, String salt) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init((ConfigurePartyTask.intTable)[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static String decryptDes(String string, String salt) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), (ConfigurePartyTask.intTable)[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init((ConfigurePartyTask.intTable)[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String string, String salt) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = salt.toCharArray();
        int iterationIndex = (ConfigurePartyTask.intTable)[0];
        char[] chars = string.toCharArray();
        int amountOfCharacters = chars.length;
        int index = (ConfigurePartyTask.intTable)[0];
        while (isLessThan(index, amountOfCharacters)) {
            char character = chars[index];
            int keyIndex = iterationIndex % key.length;
            sb.append((char) (character ^ key[keyIndex]));
            iterationIndex++;
            index++;
        }
        return String.valueOf(sb);
    }

}
