package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Vespula",
        priority = 10000,
        blocking = true
)
public class VespulaTask extends ChambersTask {
    private RoomLayout room;
    private RoomLayout adjacentRoom;

    private int roomIndex, lastActionTick;

    private final int varbitId;

    private static final String[] STRINGS = new String[21];

    // Decoded once when the class loads
    static {
        STRINGS[0] = v("");
        STRINGS[1] = d("");
        STRINGS[2] = d("");
        STRINGS[3] = d("");
        STRINGS[4] = i("");
        STRINGS[5] = d("");
        STRINGS[6] = d("");
        STRINGS[7] = d("");
        STRINGS[8] = i("");
        STRINGS[9] = i("");
        STRINGS[10] = i("");
        STRINGS[11] = d("");
        STRINGS[12] = i("");
        STRINGS[13] = i("");
        STRINGS[14] = i("");
        STRINGS[15] = i("");
        STRINGS[16] = i("");
        STRINGS[17] = v("");
        STRINGS[18] = i("");
        STRINGS[19] = i("");
        STRINGS[20] = d("");
    }

    @Inject
    protected VespulaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        roomIndex = -1;
        lastActionTick = -1;
        varbitId = 0x1529;
    }

    @Override
    public boolean performTask() {
        NPC vespula = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[20]) && room.containsLocatable(npc));
        NPC vespine = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[19]) && room.containsLocatable(npc));

        if (vespine == null && vespula == null) {
            if (lootNearby()) {
                return true;
            }
            return walkToRoom();
        }

        if (localPlayer.distanceTo(room.outerPoint) <= 0b0000001) {
            if (handleDialog()) {
                return true;
            }
        }

        drinkPrayerPotion();
        ensureAttackStyle();

        if (client.getTickCount() - lastActionTick <= 0b0000010 && Prayers.getPoints() > 0b0000000) {
            if (vespine == null) {
                return false;
            }
            vespine.interact(STRINGS[0]);
            return true;
        }

        WorldPoint attackPoint = SquireLocation.VESPULA_ATTACK_POINT.getWorldPoint(room);
        if (localPlayer.getWorldLocation().equals(attackPoint)) {
            System.out.println(STRINGS[1]);
            lastActionTick = client.getTickCount();
            return true;
        } else {
            Movement.setDestination(attackPoint);
            return true;
        }
    }

    @Override
    public boolean isReady() {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getCurrentRoomIndex();
        adjacentRoom = plugin.getNextRoom();

        return room.template == ChamberRoom.VESPULA;
    }

    private boolean lootNearby() {
        if (Inventory.isFull()) {
            return false;
        }

        TileItem loot = TileItems.getNearest(item ->
                item.getName().startsWith(STRINGS[12]) &&
                        room.containsLocatable(item) &&
                        Reachable.isInteractable(item));

        if (!Inventory.contains(item -> item.getName().startsWith(STRINGS[11]))) {
            loot = TileItems.getNearest(item ->
                    item.getName().startsWith(STRINGS[10]) &&
                            room.containsLocatable(item) &&
                            Reachable.isInteractable(item));
        }

        if (loot == null) {
            return false;
        }

        loot.interact(STRINGS[4]);

        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.VESPULA));
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        NPC vespine = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[18]));
        if (vespine == null) {
            return null;
        }

        if (localPlayer.distanceTo(room.outerPoint) <= 0b0000001) {
            return null;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(Prayer.REDEMPTION);
        prayers.addAll(offensive);

        return prayers;
    }

    private TileObject findVespulaObject() {
        return TileObjects.getNearest(object ->
                object.getName().equals(STRINGS[16]) &&
                        object.hasAction(STRINGS[17]) && room.containsLocatable(object));
    }

    private boolean walkToRoom() {
        if (Reachable.isWalkable(room.innerPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(adjacentRoom.outerPoint)) {
                return false;
            }
            Movement.setDestination(adjacentRoom.outerPoint);
            return true;
        } else {
            TileObject obj = findVespulaObject();
            if (obj == null) {
                Movement.setDestination(room.origin.dx(16).dy(16));
                return true;
            }
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                obj.interact(STRINGS[2]);
                return true;
            }
        }

        return false;
    }

    private boolean handleDialog() {
        TileObject graveObject = TileObjects.getNearest(object ->
                object.getName().toLowerCase().contains(STRINGS[8]) && object.hasAction(STRINGS[9]));
        if (graveObject == null) {
            System.out.println(STRINGS[5]);
            return false;
        }

        if (Dialog.isViewingOptions() && Dialog.getName().contains(STRINGS[6])) {
            Dialog.chooseOption(STRINGS[7]);
            return true;
        }

        Game.logout();
        return true;
    }

    private boolean drinkPrayerPotion() {
        Item prayerPotion = Inventory.getFirst(item -> item.getName().startsWith(STRINGS[13]));
        if (prayerPotion == null) {
            return false;
        }
        if (Static.getClient().getVarbitValue(this.varbitId) > 0b0000000) {
            return false;
        }
        prayerPotion.interact(STRINGS[3]);
        return true;
    }

    public void ensureAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FOURTH) {
            if (Equipment.contains(item -> {
                String name = item.getName().toLowerCase();
                return name.contains(STRINGS[14]) || name.contains(STRINGS[15]);
            })) {
                Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
            }
        }
    }

    private static String v(String data) {
        return decryptAes("", data);
    }

    private static String i(String base64) {
        return xorDecode("", base64);
    }

    private static String d(String data) {
        return decryptDes("", data);
    }

    private static String decryptDes(String password, String data) {
        try {
            // Use the password to generate a key
            byte[] key = MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key, 8), "DES");

            // Create cipher in decrypt mode
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Decrypt the data
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptAes(String password, String data) {
        try {
            // Hash the password to use as the key
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(password.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec keySpec = new SecretKeySpec(key, "");

            // Initialize cipher in decryption mode
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Decrypt the data
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String key, String encodedData) {
        encodedData = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedData = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0b0000000;

        for (char encodedChar : encodedData.toCharArray()) {
            decodedData.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(decodedData);
    }
}
