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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
    name = "Start room",
    priority = 10000,
    blocking = true
)
public class StartRoomTask extends ChambersTask {
    /**
     * Starts at -1 (constants[0]) until isReady first copies the plug-in's room index.
     */
    private int roomIndex = constants[0];
	private RoomLayout room;
	private RoomLayout target;
	private static String[] lookupStrings;

	@Inject
    protected StartRoomTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady() {
    	// Away from the start the task is never ready (constants[2] is 0), and room and target
    	// keep their last values.
    	if(!RaidProgress.hasRaidStarted()) {
    		return constants[2] != 0;
    	}
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getCurrentRoomIndex();
        target = plugin.getNextRoom();
        // Reference comparison: ready only when the current room's template is the START instance
        // itself.
        return same8(room.template, ChamberRoom.START);
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean performTask() {
        // Once the inner point is walkable, walk to the target's outer point and report done.
        // Otherwise the inventory tab is opened and the object search below still runs in the same
        // call.
        if (Reachable.isWalkable(room.innerPoint)) {
            Movement.setDestination(target.outerPoint);
            return constants[1] != 0;
        } else if (!Tabs.isOpen(Tab.INVENTORY)) {
            Tabs.open(Tab.INVENTORY);
        }

		TileObject nearest =  TileObjects.getNearest(
			obj -> {
				// An object matches only with name lookupStrings[1], action lookupStrings[2] and a
				// position inside the current room. Each failed check rejects it, since
				// constants[2] is 0.
				if (!obj.getName().equals(lookupStrings[constants[1]])) {
					return isTrue(constants[2]);
				}
				if (!obj.hasAction(lookupStrings[constants[3]])) {
					return isTrue(constants[2]);
				}
				if (!room.containsLocatable(obj)) {
					return isTrue(constants[2]);
				}
				return isTrue(constants[1]);
			});

        if (nearest != null) {
            nearest.interact(lookupStrings[constants[2]]);
            return constants[1] != 0;
        }


        // No matching object was found, so report not done.
        return constants[2] != 0;
    }

    static {
        // Constants must be filled first because the lookup array takes its size (3) and indices
        // from them, and the decoders pass constants[3] as the cipher mode.
        initializeConstants();
        initializeLookupArray();
    }

    private static void initializeLookupArray() {
        lookupStrings = new String[constants[4]];
        lookupStrings[constants[2]] = decodeBlowfish("w3ofXLUL4HU=", "BXdRp");
        lookupStrings[constants[1]] = decodeDes("sFktu+Z3KDI=", "erjhc");
        lookupStrings[constants[3]] = decodeBlowfish("Cs0mtsb+AA0=", "MXIIP");
    }

    private static void initializeConstants() {
        constants = new int[6];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = 0;
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 8;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean same8(final Object o, final Object o2) {
        return o == o2;
    }

    /**
     * This declaration has no initializer, so although it sits after the static block it does not
     * reset the filled array.
     */
    private static int[] constants;

    // Decrypts an obfuscated string with a Blowfish key derived from the MD5 of the password
    private static String decodeBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            // constants[3] is 2, which is Cipher.DECRYPT_MODE.
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the entry becomes null, and no object name equals null, so nothing
            // matches.
            return null;
        }
    }

    // Decrypts an obfuscated string with a DES key taken from the first 8 bytes of the password's MD5
    private static String decodeDes(final String s, final String s2) {
        try {
            // MD5 yields 16 bytes; constants[5] keeps the first 8, the DES key length.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
