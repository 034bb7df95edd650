package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class ChambersTask extends Task {

    protected static RaidLayout chamber;
    protected final SquireChambersPlugin plugin;
    protected Random random = new Random();
    private static String[] strings;
    protected final Client client;
    protected Player localPlayer;
    private static int[] ints;
    protected final SquireChambersConfig config;

    static {
        ChambersTask.initInts();
        ChambersTask.initStrings();
    }

    @Inject
    protected ChambersTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
    }

    protected boolean interactObject(RoomLayout room) {
        TileObject t = TileObjects.getNearest(object -> (object.getName().equals(strings[ints[10]]) && object.hasAction(strings[ints[5]]) &&
            room.containsLocatable(object) ? ints[0] : ints[1]) != 0);
        if (isNull(t)) {
            return ints[1] != 0;
        } else if (isGreaterThan(Movement.getRunEnergy(), ints[3])) {
            // With enough run energy, only interact while the energy is not yet high and the object is close
            if (isLessThan(Movement.getRunEnergy(), ints[4]) && isLessThan(t.distanceTo(this.localPlayer), ints[5])) {
                t.interact(strings[ints[1]]);
                return ints[0] != 0;
            }
            return ints[1] != 0;
        } else {
            t.interact(strings[ints[0]]);
            return ints[0] != 0;
        }
    }

    protected boolean pickUpItem() {
        if (Inventory.contains(item -> item.getName().startsWith(strings[ints[9]]))) {
            return ints[1] != 0;
        } else {
            TileItem t = TileItems.getNearest(item -> (intsEqual(item.getId(), ints[8]) && Reachable.isWalkable(item.getWorldLocation()) ? ints[0] : ints[1]) != 0);
            if (isNull(t)) {
                return ints[1] != 0;
            } else if (Inventory.isFull()) {
                this.plugin.makeInventorySpace();
                return ints[0] != 0;
            } else if (this.localPlayer.isMoving()) {
                return ints[0] != 0;
            } else {
                t.interact(strings[ints[6]]);
                return ints[0] != 0;
            }
        }
    }

    protected boolean lootItem() {
        TileItem t = TileItems.getNearest(item -> (intsEqual(item.getId(), ints[7]) && Reachable.isWalkable(item.getWorldLocation()) ? ints[0] : ints[1]) != 0);
        if (isNull(t)) {
            return ints[1] != 0;
        } else if (Inventory.isFull()) {
            this.plugin.makeInventorySpace();
            return ints[0] != 0;
        } else if (this.localPlayer.isMoving()) {
            return ints[0] != 0;
        } else {
            t.interact(strings[ints[2]]);
            return ints[0] != 0;
        }
    }

    protected boolean isRaidAccepted() {
        if (chamber.listRooms().contains(ChamberRoom.UNKNOWN_COMBAT) || chamber.listRooms().contains(ChamberRoom.UNKNOWN_PUZZLE)) {
            return ints[1] != 0;
        } else {
            List<ChamberRoom> chamberRoomList = chamber.listRooms();
            List<ChamberRoom> layoutCombatRooms = new ArrayList<>();
            List<ChamberRoom> layoutPuzzleRooms = new ArrayList<>();
            int i = ints[1];

            while (isLessThan(i, chamberRoomList.size())) {
                ChamberRoom chamberRoom = chamberRoomList.get(i);
                if (notSame(chamberRoom, ChamberRoom.START) && notSame(chamberRoom, ChamberRoom.SCAVENGERS) && notSame(chamberRoom, ChamberRoom.FARMING)) {
                    if (notSame(chamberRoom, ChamberRoom.END)) {
                        if (isSame(chamberRoom.getCategory(), RoomCategory.COMBAT)) {
                            layoutCombatRooms.add(chamberRoom);
                        }
                        if (isSame(chamberRoom.getCategory(), RoomCategory.PUZZLE)) {
                            layoutPuzzleRooms.add(chamberRoom);
                        }
                    }
                }
                ++i;
            }
            if (!this.config.enableCrabs() && chamber.listRooms().contains(ChamberRoom.CRABS)) {
                return ints[1] != 0;
            } else if (!this.config.enableIceDemon() && chamber.listRooms().contains(ChamberRoom.ICE_DEMON)) {
                return ints[1] != 0;
            } else if (!this.config.enableThieving() && chamber.listRooms().contains(ChamberRoom.THIEVING)) {
                return ints[1] != 0;
            } else if (!this.config.enableTightrope() && chamber.listRooms().contains(ChamberRoom.TIGHTROPE)) {
                return ints[1] != 0;
            } else {
                List<ChamberRoom> enabledCombatRooms = new ArrayList<>();
                if (this.config.enableVespula() && chamber.hasRoomBeforeVespula()) {
                    enabledCombatRooms.add(ChamberRoom.VESPULA);
                }

                if (this.config.enableVasa()) {
                    enabledCombatRooms.add(ChamberRoom.VASA);
                }

                if (this.config.enableTekton()) {
                    enabledCombatRooms.add(ChamberRoom.TEKTON);
                }

                if (this.config.enableMuttadiles()) {
                    enabledCombatRooms.add(ChamberRoom.MUTTADILES);
                }

                if (this.config.enableGuardians()) {
                    enabledCombatRooms.add(ChamberRoom.GUARDIANS);
                }

                if (enabledCombatRooms.containsAll(layoutCombatRooms) && intsEqual(layoutCombatRooms.size(), ints[2])) {
                    return ints[0] != 0;
                } else {
                    return ints[1] != 0;
                }
            }
        }
    }

    public abstract boolean performTask();

    public abstract boolean isReady();

    public abstract List<Prayer> getPrayers();

    public abstract EquipmentSetup getEquipmentSetup();

    private void managePrayers() {
        List<Prayer> prayers = this.getPrayers();
        if (isNonNull(prayers) && !prayers.isEmpty() && isPositive(Prayers.getPoints())) {
            if (isSame(this.plugin.getCurrentRoom().getTemplate(), ChamberRoom.VESPULA)) {
                Prayers.flick(prayers, ints[0] != 0);
            } else {
                Prayers.flick(prayers);

            }
        } else {
            Prayers.disableAll();
        }
    }

    private void equipSetup() {
        EquipmentSetup gearSetup = this.getEquipmentSetup();
        if (isNull(gearSetup)) {
            return;
        }
        if (gearSetup.isEquipped()) {
            return;
        } else {
            if (Inventory.isFull() && isNonNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNotPositive(gearSetup.get(EquipmentInventorySlot.SHIELD))) {
                this.plugin.makeInventorySpace();
            }
            Gear.swapTo(gearSetup);
        }
    }

    public boolean run() {
        if (!this.client.isInInstancedRegion()) {
            return ints[1] != 0;
        } else if (this.config.pause()) {
            return ints[1] != 0;
        } else {
            chamber = this.plugin.getRaidLayout();
            if (isNull(chamber)) {
                return ints[1] != 0;
            } else {
                this.localPlayer = Players.getLocal();
                if (isNull(this.localPlayer)) {
                    return ints[1] != 0;
                } else if (!this.isReady()) {
                    return ints[1] != 0;
                } else {
                    this.managePrayers();
                    this.equipSetup();
                    return this.performTask();
                }
            }
        }
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNonNull(Object value) {
        return value != null;
    }

    private static boolean intsEqual(int first, int second) {
        return first == second;
    }

    private static boolean isGreaterThan(int first, int second) {
        return first > second;
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean notSame(Object first, Object second) {
        return first != second;
    }

    private static void initStrings() {
        strings = new String[ints[11]];
        strings[ints[1]] = xorDecode("", "");
        strings[ints[0]] = decryptDes("", "");
        strings[ints[6]] = decryptDes("", "");
        strings[ints[2]] = decryptDesEmptyKey("", "");
        strings[ints[9]] = decryptDesEmptyKey("", "");
        strings[ints[10]] = xorDecode("", "");
        strings[ints[5]] = decryptDes("", "");
    }

    private static void initInts() {
        ints = new int[13];
        ints[0] = 1;
        ints[1] = 0;
        ints[2] = 3;
        ints[3] = 60;
        ints[4] = 90;
        ints[5] = 6;
        ints[6] = 2;
        ints[7] = 6573;
        ints[8] = 20996;
        ints[9] = 4;
        ints[10] = 5;
        ints[11] = 7;
        ints[12] = 8;
    }

    private static String decryptDes(String encodedValue, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encodedValue.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesEmptyKey(String encodedValue, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encodedValue.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encodedValue, String key) {
        String decodedOriginal = new String(Base64.getDecoder().decode(encodedValue.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedValue = new StringBuilder();
        char[] keyCharArray = key.toCharArray();
        int keyIndex = ints[1];

        char[] chars = decodedOriginal.toCharArray();
        int length = chars.length;

        for (int i = ints[1]; isLessThan(i, length); ++i) {
            char c = chars[i];
            decodedValue.append((char) (c ^ keyCharArray[keyIndex % keyCharArray.length]));
            ++keyIndex;
        }
        return String.valueOf(decodedValue);
    }
}
