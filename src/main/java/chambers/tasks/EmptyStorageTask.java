package chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Empty Private Storage", blocking = true, priority = 2147483546)
public class EmptyStorageTask extends ChambersLobbyTask {
    private final int storageWidgetId = (EmptyStorageTask.intTable)[0];

    @Override
    public boolean performTask() {
        if ((isZero(RaidProgress.isInParty() ? 1 : 0)))
            return (EmptyStorageTask.intTable)[1] != 0;
        if ((isTrue(ChambersRegistry.getInstance().isEmpty() ? 1 : 0)))
            return (EmptyStorageTask.intTable)[1] != 0;

        Widget owner = Widgets.get((EmptyStorageTask.intTable)[2], w -> w.hasAction((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[17]]));
        if ((isNotNull(owner) && isTrue(owner.isVisible() ? 1 : 0))) {
            owner.interact((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[1]]);
            return (EmptyStorageTask.intTable)[3] != 0;
        }

        if ((isTrue(handleStorage() ? 1 : 0)))
            return (EmptyStorageTask.intTable)[3] != 0;

        TileObject storage = TileObjects.getNearest(o ->
                (isTrue(o.getName().contains((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[15]]) ? 1 : 0) &&
                        (isTrue(o.hasAction((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[16]]) ? 1 : 0))) ? (EmptyStorageTask.intTable)[3] != 0 : (EmptyStorageTask.intTable)[1] != 0);

        if ((isNull(storage))) {
            Movement.walkTo(origin);
            return (EmptyStorageTask.intTable)[1] != 0;
        }

        storage.interact((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[3]]);
        return (EmptyStorageTask.intTable)[3] != 0;
    }

    /**
     * Steps through the private storage dialogs and deposits the item.
     *
     * @return true if an interaction was performed
     */
    private boolean handleStorage() {
        if ((isZero(Inventory.contains((EmptyStorageTask.intTable)[4]) ? 1 : 0)))
            return (EmptyStorageTask.intTable)[1] != 0;

        if ((isTrue(Dialog.canContinue() ? 1 : 0))) {
            Dialog.continueSpace();
            return (EmptyStorageTask.intTable)[3] != 0;
        }

        if (((isTrue(Dialog.isViewingOptions() ? 1 : 0) && isTrue(Dialog.hasOption((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[5]]) ? 1 : 0) && isTrue(Dialog.hasOption((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[6]]) ? 1 : 0)))) {
            Dialog.chooseOption((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[7]]);
            return (EmptyStorageTask.intTable)[3] != 0;
        }

        Widget confirm = Widgets.get((EmptyStorageTask.intTable)[8], (EmptyStorageTask.intTable)[9], (EmptyStorageTask.intTable)[1]);
        if (((isNotNull(confirm) && isTrue(confirm.isVisible() ? 1 : 0) && isTrue(confirm.getText().contains((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[10]]) ? 1 : 0)))) {
            Widget confirmButton = Widgets.get((EmptyStorageTask.intTable)[8], (EmptyStorageTask.intTable)[9]);
            if ((isNull(confirmButton)))
                return (EmptyStorageTask.intTable)[1] != 0;

            confirmButton.interact((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[11]]);
            return (EmptyStorageTask.intTable)[3] != 0;
        }

        Widget widget = Static.getClient().getWidget(storageWidgetId);
        if ((isNotNull(widget))) {
            widget.interact((EmptyStorageTask.intTable)[3], (EmptyStorageTask.intTable)[12], (EmptyStorageTask.intTable)[13], (EmptyStorageTask.intTable)[0]);
            return (EmptyStorageTask.intTable)[3] != 0;
        }

        Item item = Inventory.getFirst((EmptyStorageTask.intTable)[4]);
        if ((isNull(item)))
            return (EmptyStorageTask.intTable)[1] != 0;

        item.interact((EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[14]]);
        return (EmptyStorageTask.intTable)[3] != 0;
    }

    // Lookup tables for the constants and decoded strings used by this task
    private static int[] intTable;
    private static String[] stringTable;

    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        (EmptyStorageTask.stringTable) = new String[(EmptyStorageTask.intTable)[18]];
        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[1]] = (decryptDefault("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[3]] = (xorDecode("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[5]] = (xorDecode("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[6]] = (xorDecode("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[7]] = (decryptDefault("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[10]] = (xorDecode("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[11]] = (xorDecode("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[14]] = (decryptDefault("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[15]] = (decryptDes("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[16]] = (decryptDefault("", ""));

        (EmptyStorageTask.stringTable)[(EmptyStorageTask.intTable)[17]] = (decryptDefault("", ""));
    }

    private static void initInts() {
        intTable = new int[19];
        (EmptyStorageTask.intTable)[0] = (0xf055fb & ~0x55f1);

        (EmptyStorageTask.intTable)[1] = 0;

        (EmptyStorageTask.intTable)[2] = (0x39af & ~0x38a0);

        (EmptyStorageTask.intTable)[3] = " ".length();

        (EmptyStorageTask.intTable)[4] = (0x7aeb & ~0x28c8);

        (EmptyStorageTask.intTable)[5] = "  ".length();

        (EmptyStorageTask.intTable)[6] = "   ".length();

        (EmptyStorageTask.intTable)[7] = 4;

        (EmptyStorageTask.intTable)[8] = 240;

        (EmptyStorageTask.intTable)[9] = 26;

        (EmptyStorageTask.intTable)[10] = 5;

        (EmptyStorageTask.intTable)[11] = 6;

        (EmptyStorageTask.intTable)[12] = 57;

        (EmptyStorageTask.intTable)[13] = -" ".length();

        (EmptyStorageTask.intTable)[14] = 7;

        (EmptyStorageTask.intTable)[15] = 8;

        (EmptyStorageTask.intTable)[16] = 9;

        (EmptyStorageTask.intTable)[17] = 10;

        (EmptyStorageTask.intTable)[18] = 11;
    }

    private static String decryptDes(String string, String salt) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), (EmptyStorageTask.intTable)[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init((EmptyStorageTask.intTable)[5], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isZero(int n) {
        return n == (EmptyStorageTask.intTable)[1];
    }

    private static String decryptDefault(String string, String salt) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init((EmptyStorageTask.intTable)[5], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isTrue(int n) {
        return n != (EmptyStorageTask.intTable)[1];
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String xorDecode(String string, String salt) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = salt.toCharArray();
        int iterationIndex = (EmptyStorageTask.intTable)[1];
        char[] chars = string.toCharArray();
        int amountOfCharacters = chars.length;
        int index = (EmptyStorageTask.intTable)[1];
        while (isLessThan(index, amountOfCharacters)) {
            char character = chars[index];
            int keyIndex = iterationIndex % key.length;
            sb.append((char) (character ^ key[keyIndex]));
            iterationIndex++;
            index++;
        }
        return String.valueOf(sb);
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }
}
