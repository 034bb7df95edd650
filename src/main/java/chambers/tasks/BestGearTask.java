/*
 * Picks, for each equipment slot, the best equipable item among those in the inventory and worn
 * equipment, with separate ranking rules for ranged, magic and melee. Each picker merges both item
 * sources into one de-duplicated id list, then looks up each id's stats and keeps one winner per
 * slot in a 14-entry array. A static initializer fills two name prefixes once at class load, and
 * these are used only to count matching inventory items. The remaining helpers resolve the
 * configured bank loadout and build a string key from an area.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Test Task", priority = Integer.MAX_VALUE, blocking = true)
public class BestGearTask extends Task {

    /**
     * Size of every per-slot result array; the slot number from ItemEquipmentStats is used
     * directly as an index, so a slot of 14 or more would throw ArrayIndexOutOfBoundsException.
     */
    private static final int SLOT_COUNT = 14;

    // Item name prefixes, stored in encoded form
    private static String[] namePrefixes;

    private final SquireChambersPlugin plugin;
    private final NPCManager npcManager;
    /**
     * Read only by getBankLoadout.
     */
    private final SquireChambersConfig config;

    static {
        // Runs once when the class is initialized, before any instance exists, so both prefixes
        // are shared by all instances; index 0 comes from the DES path and index 1 from the XOR
        // path.
        namePrefixes = new String[2];
        namePrefixes[0] = decryptDes("", "");
        namePrefixes[1] = decodeXor("", "");
    }

    @Inject
    public BestGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, NPCManager npcManager) {
        this.plugin = plugin;
        this.config = config;
        this.npcManager = npcManager;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key character at
     * the same position, cycling through the key; the key must be non-empty whenever the decoded
     * text is non-empty, otherwise the modulo divides by zero.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            // With a three-character key, the character at index 4 is XORed with key character 4 %
            // 3 = 1.
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    /**
     * Hashes the key text, keeps the first 8 digest bytes as the DES key, and decrypts the
     * Base64-decoded input with the provider's default DES transformation; any exception is
     * printed and the result is null.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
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

    /**
     * Result is indexed by slot, and 0 means no candidate was found; ties on both stats keep
     * whichever item was seen first, and that order follows HashSet iteration.
     */
    public int[] findBestRangedGear()
    {
        final ItemManager itemManager = Static.getItemManager();

        int[] bestGearBySlot = new int[SLOT_COUNT];

        // Merging through a set means an item held in both the inventory and equipment is ranked
        // only once.
        int[] allItems = unionIds(
                Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray()
        );

        for (int itemId : allItems)
        {
            // Ids without known stats are skipped rather than treated as gear.
            final ItemStats itemStats = itemManager.getItemStats(itemId, false);
            if (itemStats != null)
            {
                if (!itemStats.isEquipable()) {
                    continue; // Not equipment
                }

                final ItemEquipmentStats e = itemStats.getEquipment();
                final int slot = e.getSlot();

                // Zero acts as the empty marker, so the first equipable item seen for a slot is
                // taken without comparison.
                if (bestGearBySlot[slot] == 0) {
                    // We're missing gear for this slot
                    bestGearBySlot[slot] = itemId;
                }
                else {
                    // Pick by ranged strength, then ranged accuracy
                    ItemEquipmentStats existingStats =
                            itemManager.getItemStats(bestGearBySlot[slot], false).getEquipment();

                    // Example: a stored item with strength 10 and accuracy 20 loses to a new item
                    // with 10 and 25, but beats one with 8 and 90, because strength is compared
                    // first.
                    if (existingStats.getRstr() < e.getRstr())
                    {
                        // Current gear has less strength - so upgrade it
                        bestGearBySlot[slot] = itemId;
                    }
                    else if (existingStats.getRstr() == e.getRstr() && existingStats.getArange() < e.getArange()) {
                        // Current gear has less accuracy - so upgrade it
                        bestGearBySlot[slot] = itemId;
                    }
                }
            }
        }

        // bestGearBySlot now contains the best gear
        return bestGearBySlot;
    }

    /**
     * Counts inventory items whose names begin with the first shared prefix.
     */
    protected int countPrimaryPrefixItems() {
        return Inventory.getCount(item -> item.getName().startsWith(namePrefixes[0]));
    }

    // Computes the ranged gear, but always reports nothing to fetch
    public int[] findGearToFetch() {
        findBestRangedGear();
        return new int[0];
    }

    /**
     * Boxes each id in order and keeps duplicates; the caller's set removes them.
     */
    private List<Integer> toList(int[] ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    /**
     * Returns false on every call and performs no action.
     */
    public boolean run() {
        return false;
    }

    /**
     * Joins x, y, plane, width and height with no separator; x 1250, y 3570, plane 0, width 3,
     * height 2 gives "12503570032".
     */
    private String areaKey(WorldArea area) {
        return "" + area.getX() + "" + area.getY() + "" + area.getPlane() + "" + area.getWidth()
                + "" + area.getHeight() + "";
    }

    public int[] unionIds(int[] first, int[] second) {
        Set<Integer> set = new HashSet<>();
        set.addAll(toList(first));
        set.addAll(toList(second));
        // Element order follows the HashSet and is not tied to the input order.
        return set.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Same scan and slot rules as the ranged picker, but ranks by magic damage and then by magic
     * attack.
     */
    public int[] findBestMagicGear()
    {
        ItemManager itemManager = Static.getItemManager();

        int[] bestGearBySlot = new int[SLOT_COUNT];

        int[] allItems = unionIds(
                Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray()
        );

        for (int itemId : allItems)
        {
            final ItemStats itemStats = itemManager.getItemStats(itemId, false);
            if (itemStats != null)
            {
                if (!itemStats.isEquipable()) {
                    continue; // Not equipment
                }

                final ItemEquipmentStats e = itemStats.getEquipment();
                final int slot = e.getSlot();

                if (bestGearBySlot[slot] == 0) {
                    // We're missing gear for this slot
                    bestGearBySlot[slot] = itemId;
                }
                else {
                    // Pick by MDMG, then magic accuracy
                    ItemEquipmentStats existingStats =
                            itemManager.getItemStats(bestGearBySlot[slot], false).getEquipment();

                    // Example: stored damage 2 with accuracy 10 is replaced by damage 2 with
                    // accuracy 15; damage 1 with accuracy 40 cannot replace it.
                    if (existingStats.getMdmg() < e.getMdmg())
                    {
                        // Current gear has less damage - so upgrade it
                        bestGearBySlot[slot] = itemId;
                    }
                    else if (existingStats.getMdmg() == e.getMdmg() && existingStats.getAmagic() < e.getAmagic()) {
                        // Current gear has less accuracy - so upgrade it
                        bestGearBySlot[slot] = itemId;
                    }
                }
            }
        }

        // bestGearBySlot now contains the best gear
        return bestGearBySlot;
    }

    /**
     * Counts inventory items whose names begin with the second shared prefix.
     */
    protected int countSecondaryPrefixItems() {
        return Inventory.getCount(item -> item.getName().startsWith(namePrefixes[1]));
    }

    /**
     * Same scan and slot rules as the other pickers, but ranks by melee strength and then by the
     * best single melee attack bonus.
     */
    public int[] findBestMeleeGear()
    {
        ItemManager itemManager = Static.getItemManager();

        int[] bestGearBySlot = new int[SLOT_COUNT];

        // Go through inventory and equipment and pick best for each slot
        int[] allItems = unionIds(
                Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray()
        );

        for (int itemId : allItems)
        {
            final ItemStats itemStats = itemManager.getItemStats(itemId, false);
            if (itemStats != null)
            {
                if (!itemStats.isEquipable()) {
                    continue; // Not equipment
                }

                final ItemEquipmentStats e = itemStats.getEquipment();
                final int slot = e.getSlot();

                if (bestGearBySlot[slot] == 0) {
                    // We're missing gear for this slot
                    bestGearBySlot[slot] = itemId;
                }
                else {
                    // Pick by melee strength, then melee accuracy
                    ItemEquipmentStats existingStats =
                            itemManager.getItemStats(bestGearBySlot[slot], false).getEquipment();

                    // Example: with equal strength, stored stab 5/slash 60/crush 0 has accuracy
                    // 60, so a new item with crush 70 replaces it.
                    if (existingStats.getStr() < e.getStr())
                    {
                        // Current gear has less strength - so upgrade it
                        bestGearBySlot[slot] = itemId;
                    }
                    else if (existingStats.getStr() == e.getStr() && meleeAccuracy(existingStats) < meleeAccuracy(e)) {
                        // Current gear has less accuracy - so upgrade it
                        bestGearBySlot[slot] = itemId;
                    }
                }
            }
        }

        // bestGearBySlot now contains the best gear
        return bestGearBySlot;
    }

    /**
     * Uses the largest of stab, slash and crush, so stab 5, slash 60, crush -2 gives 60; the two
     * weaker styles do not affect the ranking.
     */
    private static int meleeAccuracy(ItemEquipmentStats stats) {
        return Math.max(stats.getAstab(), Math.max(stats.getAslash(), stats.getAcrush()));
    }

    /**
     * Takes the loadout currently selected in the config and casts it to BankLoadout.
     */
    protected BankLoadout getBankLoadout() {
        return (BankLoadout) config.bankLoadout().selected(BankLoadout.class);
    }
}
