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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Muttadiles", priority = 10000, blocking = true)
public class MuttadilesTask extends ChambersTask {

    int mode = 0;
    private int roomIndex;
    private final int mutta2Id;
    private final int mutta3Id;
    private final int mutta1Id;
    private RoomLayout currentRoom;
    private RoomLayout nextRoom;

    // Strings decoded once when the class is loaded
    private static String[] strings;

    static {
        loadStrings();
    }

    private boolean takeNearestItem() {
        if (Inventory.isFull())
            return false;

        TileItem groundItem = TileItems.getNearest(tileItem ->
                tileItem.getName().startsWith(strings[15]) &&
                        currentRoom.containsLocatable(tileItem) &&
                        Reachable.isInteractable(tileItem));
        if (!Inventory.contains(item -> item.getName().startsWith(strings[14])))
            groundItem = TileItems.getNearest(tileItem ->
                    tileItem.getName().startsWith(strings[13]) &&
                            currentRoom.containsLocatable(tileItem) &&
                            Reachable.isInteractable(tileItem));

        if (groundItem == null)
            return false;

        groundItem.interact(strings[12]);
        return true;
    }

    @Override
    public boolean isReady() {
        currentRoom = super.plugin.getCurrentRoom();
        roomIndex = super.plugin.getCurrentRoomIndex();
        nextRoom = super.plugin.getNextRoom();

        return currentRoom.template == ChamberRoom.MUTTADILES;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        NPCs.getNearest(npc -> npc.hasAction(strings[16]) && npc.getName().contains(strings[17]));

        return EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.MUTTADILES));
    }

    @Override
    public boolean performTask() {
        if (takeNearestItem())
            return true;

        Player localPlayer = Players.getLocal();
        int ticks = Static.getClient().getTickCount();

        if (localPlayer.distanceTo(currentRoom.outerPoint) <= 1 && interactWithTarget())
            return true;

        NPC prelim = NPCs.getNearest(npc -> npc.hasAction(strings[26]) &&
                npc.getName().contains(strings[27]));

        // Individual mutta types
        NPC mutta1 = NPCs.getNearest(mutta1Id);
        NPC mutta2 = NPCs.getNearest(mutta2Id);
        NPC mutta3 = NPCs.getNearest(mutta3Id);

        if (mutta1 == null && mutta2 == null && mutta3 == null)
            return handleRoomExit();

        // Restock from the nearby object when the inventory lacks the item
        if (!Inventory.contains(item -> item.getName().contains(strings[24]) &&
                !item.getName().contains(strings[25]) &&
                item.getId() != 28810))
        {
            if (Inventory.isFull()) {
                super.plugin.makeInventorySpace();
                return true;
            }

            TileObject supplySource = TileObjects.getNearest(o -> o.getName().contains(strings[22]) &&
                    o.hasAction(strings[23]));

            if (supplySource == null)
                return false;

            supplySource.interact(strings[0]);
            return true;
        }

        if (prelim != null) {
            if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().equals(strings[1]) ||
                    ticks - super.plugin.getLastActionTick() <= 2) {
                if (ticks - super.plugin.getLastActionTick() > 2)
                    return false;

                if (mutta1 == null)
                    return false;

                if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().equals(strings[3]))
                    return false;

                if (mutta1.getHealthRatio() != -1 && mutta1.getHealthRatio() < 60)
                    return false;

                if (mutta1.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation())) {
                    mutta1.interact(strings[4]);
                    return true;
                }

                return false;
            }

            prelim.interact(strings[2]);
            return true;
        }

        if (mutta1 != null) {
            if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().equals(strings[5]))
                return false;

            mutta1.interact(strings[6]);
            return true;
        }

        if (mutta2 == null)
            return false;

        // When standing close, step to the reachable tile farthest from it
        if (mutta2.getWorldArea().distanceTo(localPlayer.getWorldLocation()) <= 3) {
            WorldPoint nearby = buildSearchArea(mutta2).toWorldPointList()
                    .stream()
                    .filter(worldPoint -> Reachable.isWalkable(worldPoint) &&
                            mutta2.getWorldArea().distanceTo(worldPoint) < 6)
                    .max(Comparator
                            .comparingInt((WorldPoint value) -> mutta2.getWorldArea().distanceTo(value))
                            .thenComparingDouble(value -> -1.0F * value.distanceToHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null);

            if (nearby != null) {
                System.out.println("" + localPlayer.getWorldLocation() + mutta2.getWorldLocation());

                Movement.setDestination(nearby);
                return true;
            }
        }

        if (localPlayer.getInteracting() != null &&
                localPlayer.getInteracting().getName().equals(strings[7]))
            return false;

        mutta2.interact(strings[8]);
        return true;
    }

    private boolean handleRoomExit() {
        if (Reachable.isWalkable(currentRoom.innerPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.outerPoint)) {
                return false;
            }

            Movement.setDestination(nextRoom.outerPoint);
            return true;
        }

        TileObject spawn = findTargetObject();

        if (spawn == null)
            return false;

        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            spawn.interact(strings[11]);
            return true;
        }

        return false;
    }

    private boolean interactWithTarget() {
        TileObject target = TileObjects.getNearest(object ->
                object.getName().contains(strings[18]) &&
                        object.hasAction(strings[19])
        );

        if (target == null) {
            System.out.println(strings[9]);
            return false;
        }

        target.interact(strings[10]);

        return true;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object ->
                object.getName().equals(strings[20]) &&
                        object.hasAction(strings[21]) &&
                        currentRoom.containsLocatable(object)
        );
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        Player localPlayer = Players.getLocal();

        NPC mutta1 = NPCs.getNearest(mutta1Id);
        NPC mutta2 = NPCs.getNearest(mutta2Id);
        NPC mutta3 = NPCs.getNearest(mutta3Id);

        if (mutta2 == null && mutta3 == null && mutta1 == null)
            return null;

        Prayer prayer = Prayer.PROTECT_FROM_MISSILES;

        if (mutta1 != null && mutta1.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation()))
        {
            prayer = Prayer.PROTECT_FROM_MELEE;
        }

        prayers.add(prayer);
        prayers.addAll(Prayers.getOffensive());

        return prayers;
    }

    private WorldArea buildSearchArea(NPC npc) {
        if (npc == null)
            return null;

        final int searchRadius = 5;

        return new WorldArea(npc.getWorldLocation().dx(-searchRadius).dy(-searchRadius),
                2 * searchRadius + npc.getWorldArea().getWidth(),
                2 * searchRadius + npc.getWorldArea().getWidth());
    }

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {

        super(plugin, config, client);

        mutta3Id = 7561;
        mutta1Id = 7562;
        mutta2Id = 7563;
        roomIndex = -1;
    }

    private static void loadStrings() {
        strings = new String[28];
        strings[0] = xorDecode("", "");
        strings[1] = digestKeyDecrypt("", "");
        strings[2] = desDecrypt("", "");
        strings[3] = desDecrypt("", "");
        strings[4] = xorDecode("", "");
        strings[5] = desDecrypt("", "");
        strings[6] = digestKeyDecrypt("", "");
        strings[7] = xorDecode("", "");
        strings[8] = desDecrypt("", "");
        strings[9] = desDecrypt("", "");
        strings[10] = xorDecode("", "");
        strings[11] = xorDecode("", "");
        strings[12] = digestKeyDecrypt("", "");
        strings[13] = digestKeyDecrypt("", "");
        strings[14] = digestKeyDecrypt("", "");
        strings[15] = xorDecode("", "");
        strings[16] = xorDecode("", "");
        strings[17] = desDecrypt("", "");
        strings[18] = desDecrypt("", "");
        strings[19] = digestKeyDecrypt("", "");
        strings[20] = digestKeyDecrypt("", "");
        strings[21] = xorDecode("", "");
        strings[22] = desDecrypt("", "");
        strings[23] = desDecrypt("", "");
        strings[24] = digestKeyDecrypt("", "");
        strings[25] = digestKeyDecrypt("", "");
        strings[26] = digestKeyDecrypt("", "");
        strings[27] = xorDecode("", "");
    }

    private static String digestKeyDecrypt(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
