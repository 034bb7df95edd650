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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Thieving", priority = 10000, blocking = true)
public class ThievingTask extends ChambersTask
{
    // Encrypted string table, decrypted once on class load
    private static String[] strings;
    private final int targetNpcId = 7603;
    private int roomIndex = -1;
    private RoomLayout nextRoom;
    private RoomLayout currentRoom;
    private final int stallId = 29742;

    static
    {
        initStrings();
    }

    @Inject
    protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private static void initStrings()
    {
        strings = new String[8];
        strings[0] = decryptBlowfish("", "");
        strings[1] = decryptBlowfish("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptBlowfish("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptBlowfish("", "");
        strings[6] = decryptBlowfish("", "");
        strings[7] = decryptBlowfish("", "");
    }

    private static String decryptBlowfish(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    @Override
    public boolean isReady()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getCurrentRoomIndex();
        nextRoom = plugin.getNextRoom();

        if (currentRoom.template == ChamberRoom.THIEVING)
        {
            return true;
        }
        return false;
    }

    private boolean moveToTarget()
    {
        if (!Reachable.isWalkable(currentRoom.innerPoint))
        {
            TileObject stall = findNearestStall();
            if (stall == null)
            {
                Movement.setDestination(currentRoom.origin.dx(14).dy(14));
                return true;
            }
            else if (!localPlayer.isMoving() && !localPlayer.isAnimating())
            {
                stall.interact(strings[2]);
                return true;
            }
            return false;
        }
        else if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.outerPoint))
        {
            Movement.setDestination(nextRoom.outerPoint);
            return true;
        }
        return false;
    }

    @Override
    public boolean performTask()
    {
        NPC aggressiveNpc = NPCs.getNearest(n ->
            n.getName().contains(strings[7]) &&
            (n.getAnimation() == 7497 || n.getId() == targetNpcId));
        if (aggressiveNpc != null)
        {
            return moveToTarget();
        }

        int targetInventoryAmount = 30
            - plugin.getDepositedGrubs()
            + ((100 - Skills.getLevel(Skill.THIEVING))
                / 10);

        if (targetInventoryAmount > 0)
        {
            // 20885: item id counted and checked in the inventory
            int inventoryAmount = Inventory.getCount(true, 20885);
            if (inventoryAmount < targetInventoryAmount && inventoryAmount <= 22)
            {
                if (Inventory.isFull() && !Inventory.contains(20885))
                {
                    plugin.makeInventorySpace();
                    return true;
                }
                TileObject nearest = TileObjects.getNearest(stallId);
                if (nearest == null)
                {
                    return false;
                }
                else if (!localPlayer.isMoving() && !localPlayer.isAnimating())
                {
                    nearest.interact(strings[1]);
                    return true;
                }
            }
            else
            {
                TileObject nearest = TileObjects.getNearest(c ->
                    c.getName().contains(strings[5]) && c.hasAction(strings[6]));
                if (nearest == null)
                {
                    return false;
                }
                if (!localPlayer.isMoving() && !localPlayer.isAnimating())
                {
                    plugin.setDepositedGrubs(plugin.getDepositedGrubs() + inventoryAmount);
                    nearest.interact(strings[0]);
                    return true;
                }
            }
            return false;
        }

        moveToTarget();
        return true;
    }

    private TileObject findNearestStall()
    {
        return TileObjects.getNearest(n ->
            n.getName().equals(strings[3]) && n.hasAction(strings[4]) && currentRoom.containsLocatable(n));
    }
}
