package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class PrepTaskBase extends ChambersTask {
    protected int roomIndex = -1;
    protected RoomLayout currentRoom;
    protected RoomLayout nextRoom;
    protected int reservedSlots = 3;
    protected static int herbObjectId = 30011;
    private static final String[] itemNamePrefixes = new String[2];

    static {
        itemNamePrefixes[0] = decryptBlowfish("JatS3lGs2/FQdJCASUPA2w==", "KxeOf");
        itemNamePrefixes[1] = decryptDes("qdmCI8Yam7mBr/nz5PMlwQ==", "EQffJ");
    }

    @Inject
    protected PrepTaskBase(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    // Decodes an obfuscated string constant (DES keyed with the first 8 bytes of the key's MD5).
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes an obfuscated string constant (Blowfish keyed with the key's MD5).
    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isReady() {
        if (localPlayer.getPlane() != 2)
            return false;

        nextRoom = plugin.getNextRoom();
        roomIndex = plugin.getCurrentRoomIndex();
        currentRoom = plugin.getCurrentRoom();
        return nextRoom.template == ChamberRoom.FARMING;
    }

    protected int getSpareSlots() {
        return this.getInventorySpace() - this.reservedSlots;
    }

    protected int countPrimaryItems() {
        return Inventory.getCount(20801);
    }

    protected int countPrefixedItems() {
        return Inventory.getCount((i) -> i.getName().startsWith(itemNamePrefixes[1]));
    }

    protected int countSecondPrefixedItems() {
        return Inventory.getCount((i) -> i.getName().startsWith(itemNamePrefixes[0]));
    }

    protected int countBaseItems() {
        return Inventory.getCount(20800);
    }

    protected int countSecondaryItems() {
        return Inventory.getCount(20908);
    }

    protected int countTertiaryItems() {
        return Inventory.getCount(20907);
    }

    protected int getTotalCount() {
        return this.countPrimaryItems() + this.countPrefixedItems() + this.countSecondPrefixedItems();
    }

    protected int getStockCount() {
        return this.countSecondaryItems() + this.countTertiaryItems();
    }

    protected int getInventorySpace() {
        return 28 - this.getUnwornGearIds().size() - 1 - 2;
    }

    protected HashSet<Integer> getUnwornGearIds() {
        EquipmentSetup mageSetup = plugin.getMageSetup();
        EquipmentSetup meleeHandSetup = plugin.getMeleeHandSetup();
        EquipmentSetup rangedSetup = plugin.getRangedSetup();
        EquipmentSetup specialAttackSetup = plugin.getSpecialAttackSetup();
        HashSet<Integer> loadoutItems = new HashSet<>();
        loadoutItems.addAll(this.toIntegerList(meleeHandSetup.getIds()));
        loadoutItems.addAll(this.toIntegerList(mageSetup.getIds()));
        loadoutItems.addAll(this.toIntegerList(rangedSetup.getIds()));
        if (specialAttackSetup != null)
            loadoutItems.addAll(this.toIntegerList(specialAttackSetup.getIds()));

        List<Item> equippedItems = Equipment.getAll();
        HashSet<Integer> equippedItemIds = new HashSet<>();

        for (Item item : equippedItems) {
            if (item == null)
                continue;
            equippedItemIds.add(item.getId());
        }

        loadoutItems.removeAll(equippedItemIds);
        loadoutItems.remove(-1);
        loadoutItems.remove(0);
        return loadoutItems;
    }

    private List<Integer> toIntegerList(int[] items){
        List<Integer> itemList = new ArrayList<>();
        for (int id : items) {
            itemList.add(id);
        }
        return itemList;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return ((plugin.getSpecialAttackSetup() != null ? plugin.getSpecialAttackSetup() : plugin.getMeleeHandSetup()));
    }

    @Override
    public boolean performTask() {
        return this.execute();
    }

    public abstract boolean execute();
}
