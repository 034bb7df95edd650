/*
 * Picks equipment from what the player carries and wears, for each room or boss, as arrays of item
 * ids indexed by equipment slot, and can wrap an array as an EquipmentSetup. The gear builders
 * start from the worn items and swap in any carried item with a higher bonus for one combat style.
 * The weapon pickers choose by name matches or by scoring with DamageFormulas.damagePerSecond
 * against a boss's defence. withItemInSlot drops the chosen weapon into a gear array, and
 * gearForPreset or the setup methods return the result. All methods read the static tables _ints
 * and _strings, which the static initializer fills before first use.
 */
package chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class EquipmentSetups
{
    /**
     * Constant table filled by initIntConstants: index 0 holds 0 and index 2 holds 1 (used as
     * false/true and as the empty id), index 1 holds 14 (gear array length), and the rest are used
     * as indices and sizes.
     */
    private static int[] _ints;

    /**
     * Thirteen entries (size _ints[14], which is 13) filled by initStringTable; the item filters
     * look for these values inside item names.
     */
    private static String[] _strings;

    static
    {
        // initIntConstants must run first, because initStringTable sizes and indexes its array
        // through _ints and would read a null table otherwise.
        initIntConstants();
        initStringTable();
    }

    /**
     * Returns 1, 0 or -1. If either value is NaN, both tests fail and the result is -1, so a NaN
     * damage never counts as better.
     */
    private static int compareDoubles(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    public static int[] bestMagicGear() {
        ItemManager itemManager = Static.getItemManager();
        // One entry per slot index, length _ints[1] (14); an entry of 0 means the slot is empty.
        int[] bestGear = new int[_ints[1]];

        // Default item for each slot
        int[] inventoryIds = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int[] equipmentIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        // Merging drops duplicates, so an item that is both carried and worn is scored once.
        int[] allItemIds = mergeIds(inventoryIds, equipmentIds);

        // Seeds every slot with the worn item, or 0 if nothing is worn there, so a carried item
        // must beat the worn one to replace it.
        for (EquipmentInventorySlot slot: EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(slot);
            int slotIndex = slot.getSlotIdx();
            int itemId = _ints[0];
            if (isNotNull(item)) itemId = item.getId();

            bestGear[slotIndex] = itemId;
        }

        // Check if each item in our inventory / already equipped is better than
        // what we have currently
        for (int itemId : allItemIds) {
            // The second argument is _ints[0] != 0, which is false; every getItemStats call in
            // this class passes the same flag.
            ItemStats stats = itemManager.getItemStats(itemId, _ints[0] != 0);

            if (isNull(stats)) continue;
            // Items whose stats say they cannot be equipped are skipped before the slot is read
            // from their equipment stats.
            if (isZero(stats.isEquipable() ? _ints[2] : _ints[0])) continue;

            int slot = stats.getEquipment().getSlot();

            // Item in current slot is null
            if (isZero(bestGear[slot])) {
                bestGear[slot] = itemId;
                continue;
            }

            ItemStats currentItemStats = itemManager.getItemStats(bestGear[slot], _ints[0] != 0);

            // If the new item has better magic damage, use that instead
            if (isLessThan(currentItemStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg())) {
                bestGear[slot] = itemId;
            }

            // Otherwise, if the new item has as much magic damage and a better attack bonus, use that instead
            else if (equalInts(currentItemStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg())
                    && isLessThan(currentItemStats.getEquipment().getAmagic(), stats.getEquipment().getAmagic())){
                bestGear[slot] = itemId;
            }
        }

        return bestGear;
    }

    public static List<Item> getItemsByStyle(WeaponStyle weaponStyle) {
        // Keeps carried weapons whose WeaponMap style is the same constant as the one asked for;
        // an id missing from the map yields null and is dropped for any non-null style.
        return getCarriedWeapons()
                .stream()
                .filter(i -> isSame(WeaponMap.StyleMap.get(i.getId()), weaponStyle) ? _ints[2] != 0 : _ints[0] != 0)
                .collect(Collectors.toList());
    }

    /**
     * Writes into the given array and returns that same array, so the caller's gear is changed in
     * place. A null item gives null, which toSetup passes on as null.
     */
    public static int[] withItemInSlot(Item item, int[] gear) {
        ItemManager itemManager = Static.getItemManager();
        if (isNull(item)) return null;

        int equippedId = item.getId();
        ItemStats stats = itemManager.getItemStats(equippedId, _ints[0] != 0);

        // If we are using a two-handed weapon, make sure we add the removal of
        // our shield.
        if (isNonZero(stats.getEquipment().isTwoHanded() ? _ints[2] : _ints[0]))
            gear[_ints[5]] = _ints[0];

        // The weapon always goes to index _ints[4], which is 3.
        gear[_ints[4]] = equippedId;
        return gear;
    }

    /**
     * Scores carried ranged weapons against OLM_HEAD's ranged defence, unless an earlier name
     * match returns a weapon first.
     */
    public static Item bestRangedItem() {
        ItemManager itemManager = Static.getItemManager();

        BossName bossName = BossName.OLM_HEAD;
        List<Item> rangeItems = getItemsByStyle(WeaponStyle.RANGE);

        Item bestItem = null;
        double bestDamage = 0;

        for (Item item : rangeItems) {

            // Ranged weapons whose lowercase name contains _strings[6] are never scored.
            if (isNonZero(item.getName().toLowerCase().contains(_strings[6]) ? _ints[2] : _ints[0])) continue;

            // If a matching item is anywhere on our person, use it.
            List<Item> chaotics = getCarriedWeapons()
                    .stream()
                    .filter((i) -> {
                        // True only when the name contains _strings[4] or _strings[3]: when
                        // neither matches, the ternary gives _ints[0] and isNonZero returns false.
                        return isNonZero(!i.getName().toLowerCase().contains(_strings[4]) && !i.getName().toLowerCase().contains(_strings[3]) ? _ints[0] : _ints[2]);
                    })
                    .collect(Collectors.toList());

            if (isNonZero(chaotics.size())) {
                return chaotics.get(_ints[0]);
            }

            ItemStats stats = itemManager.getItemStats(item.getId(), _ints[0] != 0);
            ItemEquipmentStats equipmentStats = stats.getEquipment();
            // Strength bonus, accuracy bonus, the boss defence level and ranged defence, and
            // attack speed feed the damage-per-second estimate; both multipliers are fixed at 1.0.
            double damage = DamageFormulas.damagePerSecond(equipmentStats.getRstr(), 1.0, equipmentStats.getArange(), 1.0, bossName.getStats().getDefenceLevel(), bossName.getStats().getRangeDef(), equipmentStats.getAspeed());

            // Only a strictly higher score replaces the best. Because bestDamage starts at 0, an
            // item scoring 0 or less is never picked, and the method can return null.
            if (isPositive(compareDoublesB(damage, bestDamage))) {
                bestItem = item;
                bestDamage = damage;
            }
        }

        return bestItem;
    }

    /**
     * Boxes each id so that mergeIds can put the values into a Set.
     */
    private static List<Integer> toIntList(int[] arr) {
        List<Integer> ints = new ArrayList<>();
        for (int i : arr) ints.add(i);

        return ints;
    }

    /**
     * Hashes the key, cuts the digest to _ints[9] (8) bytes for a DES key, and decrypts the
     * Base64-decoded input, since mode _ints[6] is 2, which is Cipher.DECRYPT_MODE. Any exception
     * is printed and null is returned.
     */
    private static String decryptDes(final String cipherText, final String key) {
        try {
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), _ints[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(_ints[6], localSecretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean notEqualInts(int l, int mdmg) {
        return l != mdmg ? true : false;
    }

    private static boolean isZero(int mdmg) {
        return mdmg == _ints[0] ? true : false;
    }

    /**
     * Melee gear with the item from findSpecialItem in the weapon index; null when no such item is
     * carried.
     */
    public static int[] gearForSpecialItem() {
        Item specialItem = findSpecialItem();
        if (isNull(specialItem)) return null;
        return withItemInSlot(specialItem, bestMeleeGear());
    }

    /**
     * Returns the first carried weapon whose lowercase name contains _strings[1]. Inventory items
     * come before the worn weapon, because getCarriedWeapons appends it last.
     */
    public static Item findNamedItem() {
        List<Item> namedItems = getCarriedWeapons()
                .stream()
                .filter(item -> item.getName().toLowerCase().contains(_strings[1]))
                .collect(Collectors.toList());

        return namedItems.isEmpty() ? null : namedItems.get(_ints[0]);
    }

    private static int compareDoublesB(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    /**
     * Set union of both arrays, in no set order. Example: {4, 7} and {7, 9} give three ids: 4, 7
     * and 9.
     */
    public static int[] mergeIds(int[] arr1, int[] arr2) {
        Set<Integer> set = new HashSet<>() ;
        set.addAll(toIntList(arr1));
        set.addAll(toIntList(arr2));
        return set.stream().mapToInt(i->i).toArray();
    }

    /**
     * Base64-decodes the input, then XORs each char with the key char at position counter % key
     * length, so the key repeats over a longer text.
     */
    private static String decryptXor(String encryptedString, final String key) {
        final StringBuilder result = new StringBuilder();
        int keyCounter = _ints[0];

        encryptedString = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final char[] keyChars = key.toCharArray();

        for (char c : encryptedString.toCharArray()) {
            final char decryptedChar = (char) (c ^ keyChars[keyCounter % keyChars.length]);

            result.append(decryptedChar);
            keyCounter++;
        }

        return String.valueOf(result);
    }

    /**
     * Reference comparison; for the enum constants compared in this class it matches equals.
     */
    private static boolean isSame(Object a, Object b) {
        return a == b ? true : false;
    }

    private static boolean notSame(Object a, Object b) {
        return a != b ? true : false;
    }

    private static boolean isNull(Object a) {
        return a == null ? true : false;
    }

    private static int compareDoublesC(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    public static List<Item> filterStyleItems(WeaponStyle style, BossName boss) {
        ItemManager itemManager = Static.getItemManager();

        List<Item> items = getItemsByStyle(style);

        int bestAttack = _ints[0];
        int bestStr = _ints[0];

        for (Item item : items) {
            ItemStats stats = itemManager.getItemStats(item.getId(), _ints[0] != 0);
            ItemEquipmentStats equipmentStats = stats.getEquipment();

            if (isSame(style, WeaponStyle.MELEE)) {
            }
        }

        return null;
    }

    /**
     * Same steps as decryptDes, but it uses the whole digest as key material instead of cutting it
     * to 8 bytes; failures are printed and give null.
     */
    private static String decryptWithDigestKey(final String cipherText, final String key) {
        try {
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(_ints[6], localSecretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each room pairs a weapon picker with a gear builder for that style. The result is null for
     * rooms not listed here, and through withItemInSlot whenever the picker finds no weapon.
     */
    public static int[] gearForPreset(ChamberRoom room) {
        switch (room) {
            case TEKTON:
                return withItemInSlot(bestCrushItem(BossName.TEKTON), bestMeleeGear());
            case GUARDIANS:
                return withItemInSlot(findNamedItem(), bestMeleeGear());
            case MUTTADILES:
                return withItemInSlot(bestRangedItemFor(BossName.MUTTADILE), bestRangedGear());
            case VESPULA: {
                Item item = bestMagicItem(BossName.ABYSSAL_PORTAL);
                if (isNull(item)) return null;
                // A weapon missing from StyleMap counts as RANGE, so it gets ranged gear.
                WeaponStyle style = WeaponMap.StyleMap.getOrDefault(item.getId(), WeaponStyle.RANGE);

                if (isSame(style, WeaponStyle.RANGE)) {
                    return withItemInSlot(item, bestRangedGear());
                }

                return withItemInSlot(item, bestMagicGear());
            }
            case ICE_DEMON: {
                Item item = bestMagicItem(BossName.ICE_DEMON);
                if (isNull(item)) return null;
                WeaponStyle style = WeaponMap.StyleMap.getOrDefault(item.getId(), WeaponStyle.RANGE);

                if (isSame(style, WeaponStyle.RANGE)) {
                    return withItemInSlot(item, bestRangedGear());
                }

                return withItemInSlot(item, bestMagicGear());
            }
            case VASA:
                // When VasaPhase.getPhase() equals _ints[4] (3), a stab weapon against
                // VASA_CRYSTAL is used with melee gear; in any other phase, a ranged weapon with
                // ranged gear.
                if (equalInts(VasaPhase.getPhase(), _ints[4]))
                    return withItemInSlot(bestStabItem(BossName.VASA_CRYSTAL), bestMeleeGear());

                return withItemInSlot(bestRangedItemFor(BossName.VASA), bestRangedGear());

            case TIGHTROPE:
                return withItemInSlot(bestRangedItemFor(BossName.ABYSSAL_PORTAL), bestRangedGear());
        }

        return null;
    }

    /**
     * Picks the melee weapon with the best damage estimate among those of attack speed _ints[3]
     * (4). It uses the largest of the stab, crush and slash bonuses, scored against the boss's
     * stab defence.
     */
    public static Item bestMaxAttackItem(BossName boss) {
        List<Item> items = getItemsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();

        Item bestItem = null;
        double bestDamage = 0;

        for (Item item : items) {
            ItemStats stats = itemManager.getItemStats(item.getId(), _ints[0] != 0);
            ItemEquipmentStats equipmentStats = stats.getEquipment();

            // Only consider weapons with an attack speed of 4
            if (notEqualInts(equipmentStats.getAspeed(), _ints[3])) continue;

            // Example: astab 60, acrush 80 and aslash 70 give 80 as the accuracy bonus.
            int maxAttack = Math.max(equipmentStats.getAstab(), Math.max(equipmentStats.getAcrush(), equipmentStats.getAslash()));
            double damage = DamageFormulas.damagePerSecond(equipmentStats.getStr(), 1.0, maxAttack, 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getStabDef(), equipmentStats.getAspeed());

            if (isPositive(compareDoubles(damage, bestDamage))) {
                bestItem = item;
                bestDamage = damage;
            }
        }

        return bestItem;
    }

    private static boolean isPositive(int i) {
        return i > _ints[0] ? true : false;
    }

    /**
     * Left-hand setup: the best speed-4 melee weapon placed into the best melee gear; null if no
     * weapon qualifies.
     */
    public static EquipmentSetup olmLeftHandSetup() {
        return toSetup(withItemInSlot(bestMaxAttackItem(BossName.OLM_LEFT_HAND), bestMeleeGear()));
    }

    private static boolean isNonZero(int i) {
        return i != _ints[0] ? true : false;
    }

    private static int compareDoublesD(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    /**
     * Inventory items whose stats put them in the weapon slot, with the worn weapon appended last.
     * Items without stats or equipment stats are dropped.
     */
    public static List<Item> getCarriedWeapons() {
        ItemManager itemManager = Static.getItemManager();
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

        List<Item> inventoryAndWeapon = Inventory
                .getAll()
                .stream()
                .filter(item -> {
                    ItemStats stats = itemManager.getItemStats(item.getId(), _ints[0] != 0);
                    if (isNotNull(stats) && isNotNull(stats.getEquipment()) && equalInts(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
                        return _ints[2] != 0;
                    return _ints[0] != 0;
                })
                .collect(Collectors.toList());

        if (isNotNull(weapon)) inventoryAndWeapon.add(weapon);

        return inventoryAndWeapon;
    }

    /**
     * Picks the melee weapon with the highest damage estimate using its stab bonus against the
     * boss's stab defence; names containing _strings[2] are skipped.
     */
    public static Item bestStabItem(BossName boss) {
        ItemManager itemManager = Static.getItemManager();
        List<Item> items = getItemsByStyle(WeaponStyle.MELEE);

        Item bestItem = null;
        double bestDamage = 0;

        for (Item item : items) {

            if(isNotNull(item)) {
                if(isNonZero(item.getName().toLowerCase().contains(_strings[2]) ? _ints[2] : _ints[0])) continue;
            }

            ItemStats stats = itemManager.getItemStats(item.getId(), _ints[0] != 0);
            ItemEquipmentStats equipmentStats = stats.getEquipment();
            double damage = DamageFormulas.damagePerSecond(equipmentStats.getStr(), 1.0, equipmentStats.getAstab(), 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getStabDef(), equipmentStats.getAspeed());

            if (isPositive(compareDoublesE(damage, bestDamage))) {
                bestItem = item;
                bestDamage = damage;
            }
        }

        return bestItem;
    }

    public static int[] emptyGear() {

        int[] inventoryIds = bestRangedGear();

        return new int[0];
    }

    private static boolean isLessThan(int bestAttack, int astab) {
        return bestAttack < astab ? true : false;
    }

    /**
     * Same two passes as bestMagicGear, ranked by ranged strength with ranged attack as the
     * tie-breaker.
     */
    public static int[] bestRangedGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] bestGear = new int[_ints[1]];

        // Default item for each slot
        int[] inventoryIds = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int[] equipmentIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        int[] allItemIds = mergeIds(inventoryIds, equipmentIds);

        for (EquipmentInventorySlot slot: EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(slot);
            int slotIndex = slot.getSlotIdx();
            int itemId = _ints[0];
            if (isNotNull(item)) itemId = item.getId();

            bestGear[slotIndex] = itemId;
        }

        // Check if each item in our inventory / already equipped is better than
        // what we have currently
        for (int itemId : allItemIds) {
            ItemStats stats = itemManager.getItemStats(itemId, _ints[0] != 0);

            if (isNull(stats)) continue;
            if (isZero(stats.isEquipable() ? _ints[2] : _ints[0])) continue;

            int slot = stats.getEquipment().getSlot();

            // Item in current slot is null
            if (isZero(bestGear[slot])) {
                bestGear[slot] = itemId;
            }

            ItemStats currentItemStats = itemManager.getItemStats(bestGear[slot], _ints[0] != 0);

            // If the new item has better ranged strength, use that instead
            if (isLessThan(currentItemStats.getEquipment().getRstr(), stats.getEquipment().getRstr())) {
                bestGear[slot] = itemId;
            }

            // Otherwise, if the new item has as much ranged strength and a better attack bonus, use that instead
            else if (equalInts(currentItemStats.getEquipment().getRstr(), stats.getEquipment().getRstr())
                    && isLessThan(currentItemStats.getEquipment().getArange(), stats.getEquipment().getArange())){
                bestGear[slot] = itemId;
            }
        }

        return bestGear;
    }

    /**
     * For ABYSSAL_PORTAL or ICE_DEMON (the negated notSame is an identity test), it first returns
     * any carried weapon named with _strings[11] or _strings[12]. Otherwise it returns the first
     * magic-style weapon without scoring, or null if there is none.
     */
    public static Item bestMagicItem(BossName boss) {
        List<Item> items = getItemsByStyle(WeaponStyle.MAGIC);

        if (!notSame(boss, BossName.ABYSSAL_PORTAL) || isSame(boss, BossName.ICE_DEMON)) {
            List<Item> trident = getCarriedWeapons()
                    .stream()
                    .filter((i) ->
                            !(isZero(i.getName().toLowerCase().contains(_strings[11]) ? _ints[2] : _ints[0])
                                    && !isNonZero(i.getName().toLowerCase().contains(_strings[12]) ? _ints[2] : _ints[0]))
                    )
                    .collect(Collectors.toList());

            if (isNonZero(trident.size()))
                return trident.get(_ints[0]);
        }

        if(isPositive(items.size())) {
            return items.get(_ints[0]);
        }

        return null;
    }

    private static boolean isNotNull(Object bestItem) {
        return bestItem != null ? true : false;
    }

    /**
     * Values differ from their indices: [2]=1, [3]=4, [4]=3, [5]=5 and [6]=2, while [7] to [14]
     * hold 6 to 13.
     */
    private static void initIntConstants() {
        _ints = new int[15];
        _ints[0] = 0;
        _ints[1] = 14;
        _ints[2] = 1;
        _ints[3] = 4;
        _ints[4] = 3;
        _ints[5] = 5;
        _ints[6] = 2;
        _ints[7] = 6;
        _ints[8] = 7;
        _ints[9] = 8;
        _ints[10] = 9;
        _ints[11] = 10;
        _ints[12] = 11;
        _ints[13] = 12;
        _ints[14] = 13;
    }

    /**
     * Builds a flag per slot (1 where the id is non-zero, 0 where empty) and passes the ids
     * through unchanged, with 14 null names. gearIds must have at most 14 entries, and every
     * builder here makes exactly 14.
     */
    public static EquipmentSetup toSetup(int[] gearIds) {
        if (isNull(gearIds)) return null;

        int[] equipped = new int[_ints[1]];

        for (int i = _ints[0]; isLessThan(i, gearIds.length); i++) {

            if (isZero(gearIds[i])) {
                equipped[i] = _ints[0];
            }

            else {
                equipped[i] = _ints[2];
            }
        }

        return new EquipmentSetup(
                gearIds,
                equipped,
                new String[_ints[1]]
        );
    }

    /**
     * Each entry comes from one of three decoders; if a decoder fails, that entry stays null.
     */
    private static void initStringTable() {
        _strings = new String[_ints[14]];
        _strings[_ints[0]] = decryptWithDigestKey("", "");
        _strings[_ints[2]] = decryptWithDigestKey("", "");
        _strings[_ints[6]] = decryptDes("", "");
        _strings[_ints[4]] = decryptDes("", "");
        _strings[_ints[3]] = decryptWithDigestKey("", "");
        _strings[_ints[5]] = decryptWithDigestKey("", "");
        _strings[_ints[7]] = decryptXor("", "");
        _strings[_ints[8]] = decryptXor("", "");
        _strings[_ints[9]] = decryptDes("", "");
        _strings[_ints[10]] = decryptXor("", "");
        _strings[_ints[11]] = decryptWithDigestKey("", "");
        _strings[_ints[12]] = decryptDes("", "");
        _strings[_ints[13]] = decryptDes("", "");
    }

    /**
     * Unlike the ranged and magic builders, weapon-slot items are skipped, so the weapon entry
     * stays as worn until withItemInSlot replaces it. Slots are ranked by melee strength only, and
     * a tie keeps the current item.
     */
    public static int[] bestMeleeGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] bestGear = new int[_ints[1]];

        // Default item for each slot
        int[] inventoryIds = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int[] equipmentIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        int[] allItemIds = mergeIds(inventoryIds, equipmentIds);

        for (EquipmentInventorySlot slot: EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(slot);
            int slotIndex = slot.getSlotIdx();
            int itemId = _ints[0];
            if (isNotNull(item)) itemId = item.getId();

            bestGear[slotIndex] = itemId;
        }

        // Check if each item in our inventory / already equipped is better than
        // what we have currently
        for (int itemId : allItemIds) {
            ItemStats stats = itemManager.getItemStats(itemId, _ints[0] != 0);

            if (isNotNull(stats) && isNonZero(stats.isEquipable() ? _ints[2] : _ints[0])) {

                if (equalInts(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx())) continue;

                int slot = stats.getEquipment().getSlot();

                // Item in current slot is null
                if (isZero(bestGear[slot])) {
                    bestGear[slot] = itemId;
                    continue;
                }

                ItemStats currentItemStats = itemManager.getItemStats(bestGear[slot], _ints[0] != 0);

                // If the new item has better melee strength, use that instead
                if (isLessThan(currentItemStats.getEquipment().getStr(), stats.getEquipment().getStr())) {
                    bestGear[slot] = itemId;
                }
            }
        }

        return bestGear;
    }

    /**
     * Returns the first carried weapon whose name contains _strings[9] or _strings[10], checked on
     * the first loop pass. Only when none match are the ranged weapons scored against this boss's
     * ranged defence.
     */
    public static Item bestRangedItemFor(BossName boss) {
        List<Item> items = getItemsByStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        Item bestItem = null;
        double bestDamage = 0;

        for (Item item : items) {

            List<Item> chaotics = getCarriedWeapons()
                    .stream()
                    .filter((i) -> {
                        return !(isZero(i.getName().toLowerCase().contains(_strings[9]) ? _ints[2] : _ints[0])
                                && !isNonZero(i.getName().toLowerCase().contains(_strings[10]) ? _ints[2] : _ints[0]));
                    })
                    .collect(Collectors.toList());

            if (isNonZero(chaotics.size())) {
                return chaotics.get(_ints[0]);
            }

            ItemStats stats = itemManager.getItemStats(item.getId(), _ints[0] != 0);
            ItemEquipmentStats equipmentStats = stats.getEquipment();
            double damage = DamageFormulas.damagePerSecond(equipmentStats.getRstr(), 1.0, equipmentStats.getArange(), 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getRangeDef(), equipmentStats.getAspeed());

            if (isPositive(compareDoublesC(damage, bestDamage))) {
                bestItem = item;
                bestDamage = damage;
            }
        }

        return bestItem;
    }

    public static EquipmentSetup olmRightHandSetup() {
        return toSetup(withItemInSlot(bestMagicItem(BossName.OLM_RIGHT_HAND), bestMagicGear()));
    }

    public static Item bestCrushItem(BossName boss) {
        List<Item> items = getItemsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();

        Item bestItem = null;
        double bestDamage = 0;

        for (Item item : items) {
            // For TEKTON only, the first melee weapon whose name contains _strings[0] wins
            // outright. This match is case-sensitive, while the other name filters lowercase the
            // name first.
            if (isSame(boss, BossName.TEKTON) && isNonZero(item.getName().contains(_strings[_ints[0]]) ? _ints[2] : _ints[0])) return item;

            ItemStats stats = itemManager.getItemStats(item.getId(), _ints[0] != 0);
            ItemEquipmentStats equipmentStats = stats.getEquipment();
            // Otherwise the score uses melee strength and the crush bonus against the boss's crush
            // defence; a tie keeps the earlier weapon.
            double damage = DamageFormulas.damagePerSecond(equipmentStats.getStr(), 1.0, equipmentStats.getAcrush(), 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getCrushDef(), equipmentStats.getAspeed());

            if (isPositive(compareDoublesD(damage, bestDamage))) {
                bestItem = item;
                bestDamage = damage;
            }
        }

        return bestItem;
    }

    /**
     * Ranged setup from bestRangedItem inside bestRangedGear; null when no ranged weapon is
     * chosen.
     */
    public static EquipmentSetup rangedSetup() {
        return toSetup(withItemInSlot(bestRangedItem(), bestRangedGear()));
    }

    private static int compareDoublesE(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    private static boolean equalInts(int l, int r) {
        return l == r ? true : false;
    }

    /**
     * Keeps carried weapons whose lowercase name contains _strings[5], _strings[7] or _strings[8]
     * (the negated conjunction reduces to this), and returns the first one, or null.
     */
    public static Item findSpecialItem() {
        List<Item> specs = getCarriedWeapons()
                .stream()
                .filter((i) ->
                        !(isZero(i.getName().toLowerCase().contains(_strings[5]) ? _ints[2] : _ints[0])
                                && isZero(i.getName().toLowerCase().contains(_strings[7]) ? _ints[2] : _ints[0])
                                && !isNonZero(i.getName().toLowerCase().contains(_strings[8]) ? _ints[2] : _ints[0]))
                )
                .collect(Collectors.toList());

        if (isZero(specs.size()))
            return null;

        return specs.get(_ints[0]);
    }
}
