/*
 * Finds which entry of the plugin's room list contains the local player and records it as the
 * current room, stores its list index, and stores the following entry as the next room. The static
 * initializer fills INDICES before STRINGS, because building STRINGS reads INDICES for the array
 * size, the slot and the cipher mode. isReady always returns true.
 */
package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class AutoRoomsTask extends ChambersTask {
    private static String[] STRINGS;
    private static int[] INDICES;

    static {
        // initIndices must run first, because initStrings and decrypt index into INDICES and would
        // fail class initialization on a null array.
        initIndices();
        initStrings();
    }

    @Inject
    protected AutoRoomsTask(SquireChambersPlugin squireChambersPlugin, SquireChambersConfig squireChambersConfig, Client client) {
        super(squireChambersPlugin, squireChambersConfig, client);
    }

    @Override
    public boolean isReady() {
        // INDICES[1] is 1, so this is true on every call.
        return INDICES[1] != 0;
    }

    // Finds the room the player stands in and makes it, and the one after it, the current rooms.
    @Override
    public boolean performTask() {
        // INDICES[0] is 0, so on plane 0 the task returns false and leaves the current room, next
        // room and index untouched.
        if (isZero(localPlayer.getPlane())) {
            return INDICES[0] != 0;
        }
        RoomLayout roomLayout = null;
        int roomIndex = INDICES[0];
        int index = INDICES[0];
        // The scan starts at index 0 and stops at the first non-null room whose layout contains
        // the player, skipping null entries and rooms without the player.
        while (isLess(index, this.plugin.getRooms().size())) {
            final RoomLayout candidate = this.plugin.getRooms().get(index);
            if (!isNotNull(candidate) || !candidate.containsLocatable(localPlayer)) {
                ++index;
                "".length();
                if ("  ".length() < 0) {
                    return ((0x5B ^ 0x6C) & ~(0x3D ^ 0x46)) != 0x0;
                }
                continue;
            } else {
                roomIndex = index;
                // STRINGS[0] is the text decrypted at class load, which is null if decryption
                // failed.
                System.out.println(AutoRoomsTask.STRINGS[INDICES[0]]);
                roomLayout = this.plugin.getRooms().get(index);
                System.out.println("Found room: " + roomLayout.template);
                "".length();
                if ("   ".length() <= " ".length()) {
                    return ((0x86 ^ 0xB8) & ~(0xF9 ^ 0x8B)) != 0x0;
                }
                break;
            }
        }
        // When no room contains the player, plugin state is left as it was and true is returned.
        if (isNull(roomLayout)) {
            return INDICES[1] != 0;
        }
        this.plugin.setCurrentRoom(roomLayout);
        // The next room is set only when the current room is not END and roomIndex + 1 is inside
        // the list; otherwise setNextRoom is not called, so an earlier next room stays. With five
        // rooms and the player in index 4, no next room is set.
        if (isDifferentRef(roomLayout.template, ChamberRoom.END) && isLess(roomIndex + INDICES[1], this.plugin.getRooms().size())) {
            this.plugin.setNextRoom(this.plugin.getRooms().get(roomIndex + INDICES[1]));
        }
        this.plugin.setCurrentRoomIndex(roomIndex);
        // A found room yields false, the opposite of the not-found case.
        return INDICES[0] != 0;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isDifferentRef(final Object o, final Object o2) {
        return o != o2;
    }

    private static void initIndices() {
        (INDICES = new int[3])[0] = (0x16 ^ 0x27 ^ (0xc7 ^ 0xb9)) & (125 + 158 - 171 + 86 ^ 39 + 120 - 38 + 16 ^ -" ".length());
        AutoRoomsTask.INDICES[1] = " ".length();
        AutoRoomsTask.INDICES[2] = "  ".length();
    }

    private static void initStrings() {
        (STRINGS = new String[AutoRoomsTask.INDICES[1]])[AutoRoomsTask.INDICES[0]] = decrypt("hQDzriBe9QqFAPOuIF71CoFr8ErmKNAA", "oRdXw");
    }

    // Blowfish-decrypts a Base64 string with the MD5 of the password as key.
    private static String decrypt(String encrypted, final String password) {
        try {
            // The 16-byte MD5 digest of the UTF-8 password is the Blowfish key, so a given
            // password always yields the same key.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // INDICES[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(AutoRoomsTask.INDICES[2], key);
            encrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, from bad Base64 to bad padding, is printed and turned into null.
            return null;
        }
        return encrypted;
    }
}
