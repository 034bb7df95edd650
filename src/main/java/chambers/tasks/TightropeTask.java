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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Tightrope",
        priority = 10000,
        blocking = true
)
public class TightropeTask extends ChambersTask {
    private RoomLayout targetRoom;
    private RoomLayout currentRoom;
    private int cachedIndex = -1;
    private final int primaryId = 29742;
    private final int secondaryId = 7603;

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        NPC otherNpc = NPCs.getNearest(strings[16]);
        NPC magicNpc = NPCs.getNearest(strings[17]);

        if (otherNpc == null && magicNpc == null) {
            return null;
        }

        NPC attacker = NPCs.getNearest(npc -> {
            return npc.getName().contains(strings[24]) && npc.getInteracting() != null && npc.getInteracting().equals(Players.getLocal());
        });

        Prayer protectionPrayer = Prayer.PROTECT_FROM_MISSILES;
        if (magicNpc != null || (attacker != null && !attacker.getName().contains(strings[18]))) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(protectionPrayer);
        prayers.addAll(offensive);
        return prayers;
    }

    private static String[] strings;
    static { initStrings(); }
    private static void initStrings() {
        strings = new String[32];
        strings[0] = decryptAes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decodeXor("", "");
        strings[5] = decryptAes("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decodeXor("", "");
        strings[10] = decodeXor("", "");
        strings[11] = decryptAes("", "");
        strings[12] = decryptAes("", "");
        strings[13] = decodeXor("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decodeXor("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptDes("", "");
        strings[18] = decryptDes("", "");
        strings[19] = decodeXor("", "");
        strings[20] = decryptDes("", "");
        strings[21] = decryptDes("", "");
        strings[22] = decryptAes("", "");
        strings[23] = decodeXor("", "");
        strings[24] = decodeXor("", "");
        strings[25] = decryptAes("", "");
        strings[26] = decryptAes("", "");
        strings[27] = decodeXor("", "");
        strings[28] = decryptDes("", "");
        strings[29] = decryptDes("", "");
        strings[30] = decryptDes("", "");
        strings[31] = decodeXor("", "");
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
            byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(plainText, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : input.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptAes(String input, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));

            cipher.init(2, secretKeySpec);

            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public boolean performTask() {
        TileObject targetObject = TileObjects.getNearest(obj -> obj.getName().contains(strings[30]) && obj.hasAction(strings[31]));
        if (targetObject == null)
        {
            return walkToDestination();
        }

        if (Inventory.contains(strings[0]))
        {
            if (Reachable.isInteractable(targetObject))
            {
                targetObject.interact(strings[1]);
                return true;
            }

            TileObject alternateObject = TileObjects.getNearest(obj -> obj.getName().contains(strings[28]) && obj.hasAction(strings[29]));
            if (alternateObject != null)
            {
                alternateObject.interact(strings[2]);
                return false;
            }
        }

        if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(strings[3]) && !localPlayer.getInteracting().isDead()) {
            // Still fighting a living target
            return false;
        }

        NPC engagedNpc = NPCs.getNearest(npc -> {
            return npc.getName().contains(strings[27]) && currentRoom.containsLocatable(npc) && npc.getInteracting() != null;
        });
        if (engagedNpc != null) {
            engagedNpc.interact(strings[4]);
            return true;
        }

        NPC secondaryTarget = NPCs.getNearest(strings[5]);
        NPC primaryTarget = NPCs.getNearest(strings[6]);

        if (primaryTarget != null) {
            System.out.println(strings[7]);
            primaryTarget.interact(strings[8]);
            return true;
        }
        if (secondaryTarget != null) {
            System.out.println(strings[9]);
            secondaryTarget.interact(strings[10]);
            return true;
        }

        TileObject supplyObject = TileObjects.getNearest(strings[11]);
        if (supplyObject != null && Reachable.isWalkable(supplyObject.getWorldLocation()))
        {
            if (Inventory.isFull())
            {
                plugin.makeInventorySpace();
                return true;
            }
            else
            {
                supplyObject.interact(strings[12]);
                System.out.println(strings[13]);
                return true;
            }
        }

        TileObject lastObject = TileObjects.getNearest(obj -> obj.getName().contains(strings[25]) && obj.hasAction(strings[26]));
        if (lastObject == null)
        {
            System.out.println(strings[14]);
            return false;
        }

        lastObject.interact(strings[15]);
        return true;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    @Override
    public boolean isReady() {
        currentRoom = plugin.getCurrentRoom();
        cachedIndex = plugin.getCurrentRoomIndex();
        targetRoom = plugin.getNextRoom();

        return (currentRoom.template == ChamberRoom.TIGHTROPE);
    }

    @Inject
    protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (config.tightropeBody()) {
            NPC requiredNpc = NPCs.getNearest(strings[19]);
            NPC blockingNpc = NPCs.getNearest(strings[20]);
            if (isNotNull(requiredNpc) && blockingNpc == null) {
                int body = EquipmentSetups.olmLeftHandSetup().get(EquipmentInventorySlot.BODY);
                return EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, body);
            }
        }

        return (EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.TIGHTROPE)));
    }

    private boolean walkToDestination()
    {
        if (Reachable.isWalkable(currentRoom.innerPoint))
        {
            if (Movement.getDestination() != null && Movement.getDestination().equals(targetRoom.outerPoint)) {
                return false;
            }
            Movement.setDestination(targetRoom.outerPoint);
            return true;
        } else {
            TileObject ropeObject = findRopeObject();
            if (ropeObject == null)
            {
                return false;
            }
            else
            {
                if (!localPlayer.isMoving() && !localPlayer.isAnimating())
                {
                    ropeObject.interact(strings[21]);
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
    }

    private TileObject findRopeObject()
    {
        return TileObjects.getNearest(o ->
                (o.getName().equals(strings[22]) && o.hasAction(strings[23])
                        && currentRoom.containsLocatable(o)));
    }
}
