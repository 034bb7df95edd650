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

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Prep Getting Tools",
        priority = 21_003,
        blocking = true
)
public class GetToolsTask extends PrepTaskBase {

    private final int retries = 0x7dfe & ~0x9d0;
    private final int timeout;
    private static String[] messages;
    private static int[] constants;

    static {
        initConstants();
        initMessages();
    }

    private static String decrypt(String ciphertext, String masterKey) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(masterKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Inject
    protected GetToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        timeout = 0x1dfb & ~0x48;
    }

    @Override
    public boolean execute() {
        if (isAtLeast(countSecondPrefixedItems(), reservedSlots))
            return constants[2] != 0;
        if (!Inventory.contains(constants[4])
                || !Inventory.contains(constants[5])) {
            TileObject utilityAssembly = TileObjects.getNearest(constants[6]);
            if (isNull(utilityAssembly)) {
                System.out.println(messages[constants[2]]);
                Movement.setDestination(currentRoom.origin.dx(constants[7]).dy(constants[7]));
                return constants[3] != 0;
            }

            if (!Inventory.contains(constants[4])) {
                System.out.println(messages[constants[3]]);
                utilityAssembly.interact(messages[constants[8]]);
                return constants[3] != 0;
            }
            if (!Inventory.contains(constants[9])) {
                System.out.println(messages[constants[10]]);
                utilityAssembly.interact(messages[constants[11]]);
                return constants[3] != 0;
            }
            System.out.println(messages[constants[12]]);
            utilityAssembly.interact(messages[constants[13]]);
            return constants[3] != 0;
        }
        return constants[2] != 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String ciphertext, String masterKey) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder plaintext = new StringBuilder();

        char[] masterKeyChars = masterKey.toCharArray();

        int keyIndex = constants[2];
        char[] decodedBytes = ciphertext.toCharArray();

        int i = constants[2];
        int n = decodedBytes.length;

        while (isLessThan(i, n)) {
            char ciphertextChar = decodedBytes[i];

            char xorResult = (char) (ciphertextChar ^ masterKeyChars[keyIndex % masterKeyChars.length]);
            plaintext.append(xorResult);

            keyIndex++;
            i++;
        }

        return String.valueOf(plaintext);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static void initConstants() {
        constants = new int[0x10];
        constants[0] = 0x7dfe & ~0x9d0;
        constants[1] = 0x1dfb & ~0x48;
        constants[2] = 0;
        constants[3] = Integer.parseInt("001", 2);
        constants[4] = 0x57ff & ~0x4320;
        constants[5] = 0x33bb & ~0x3003;
        constants[6] = 0x7d6f & ~0x20 & -(0x1df5 & ~0x14f0);
        constants[7] = 15;
        constants[8] = Integer.parseInt("010", 2);
        constants[9] = 0x79fd & -(0x7ef5 & ~0x56a4);
        constants[10] = Integer.parseInt("011", 2);
        constants[11] = 4;
        constants[12] = 5;
        constants[13] = 6;
        constants[14] = 7;
        constants[15] = 8;
    }

    private static String decryptDes(String ciphertext, String masterKey) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(masterKey.getBytes(StandardCharsets.UTF_8)), constants[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initMessages() {
        messages = new String[constants[14]];
        messages[constants[2]] = decryptDes("", "");
        messages[constants[3]] = decryptDes("", "");
        messages[constants[8]] = decrypt("", "");
        messages[constants[10]] = decodeXor("", "");
        messages[constants[11]] = decrypt("", "");
        messages[constants[12]] = decryptDes("", "");
        messages[constants[13]] = decryptDes("", "");
    }
}
