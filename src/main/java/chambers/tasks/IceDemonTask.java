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
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Ice Demon",
	priority = 10000,
	blocking = true
)
public class IceDemonTask extends ChambersTask {
    private RoomLayout currentRoom;
    private RoomLayout nextRoom;
    private int roomIndex = -1;
    private final int reservedId = 29742;
    private final int alternateId = 7603;
    private final int iceProjectileId = 1324;

    private static String[] strings;

    static {
        loadStrings();
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        NPC inactiveNpc = NPCs.getNearest(
                npc -> npc.getName().contains(strings[20]));
        NPC demon = NPCs.getNearest(
                npc -> npc.getName().contains(strings[19]));
        if (null == inactiveNpc && null != demon) {
            prayers.addAll(Prayers.getOffensive());
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
            return prayers;
        }

        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.ICE_DEMON));
    }

    @Override
    public boolean isReady() {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getCurrentRoomIndex();
        nextRoom = plugin.getNextRoom();

        return currentRoom.template == ChamberRoom.ICE_DEMON;
    }

    @Override
    public boolean performTask() {
        NPC inactiveNpc = NPCs.getNearest(
                npc -> npc.getName().contains(strings[26]));

        NPC demon = NPCs.getNearest(
                npc -> npc.getName().contains(strings[25]));

        // Items still needed: base amount minus progress, plus extra for lower woodcutting levels
        int required = (54 - plugin.getDeliveredCount() + (100 - Skills.getLevel(Skill.WOODCUTTING))
                / 5);

        if (required > 0 && handleInventory()) {
            return true;
        }

        if (null == inactiveNpc && null == demon) {
            return handleMovement();
        }

        if (null != demon && demon.isDead()) {
            System.out.println(strings[0]);
            plugin.setDeliveredCount(100);
        }

        if (null == inactiveNpc) {

            Projectile incoming = Projectiles.getNearest(
                    (projectile) -> projectile.getId() == iceProjectileId &&
                            localPlayer.getWorldLocation().createWorldArea(
                                    1).toWorldPointList().contains(
                                            WorldPoint.fromLocal(client, projectile.getTarget())));

            if (null == incoming) {
                if (null != localPlayer.getInteracting() && localPlayer.getInteracting().getName().contains(
                        strings[1])) {
                    return false;
                }
                demon.interact(strings[2]);
                return true;
            } else {
                /*
                 * Run to safe location.
                 */
                System.out.println(WorldPoint.fromLocal(client, incoming.getTarget()));
                System.out.println(localPlayer.getWorldLocation());
                Movement.setDestination(getSafeWorldPoint());
                return true;
            }
        }

        if (required > 0) {
            int count = Inventory.getCount(true, new int[] { 20799 });

            if (count >= required || count >= 26) {
                TileObject depositObject = TileObjects.getNearest(
                        to -> to.getName().contains(strings[23]) &&
                                to.hasAction(strings[24]));

                if (depositObject == null) {
                    return false;
                }

                if (localPlayer.isMoving() || localPlayer.isAnimating()) {
                    return false;
                }

                depositObject.interact(strings[3]);
                return true;
            } else if (Inventory.isFull()
                    && !Inventory.contains(20799)) {
                plugin.makeInventorySpace();
                return true;
            }

            TileObject gatherObject = TileObjects.getNearest(
                    to -> to.getName().contains(
                            strings[21]) &&
                            to.hasAction(
                                    strings[22]));

            if (gatherObject == null) {
                return false;
            }

            if (localPlayer.isMoving() || localPlayer.isAnimating()) {
                return false;
            }

            gatherObject.interact(strings[4]);
        }

        return true;
    }

    private boolean handleInventory() {

        if (!Inventory.contains(item -> item.getName().contains(strings[15])
                && !item.getName().contains(strings[16])
                && item.getId() != 28810)) {

            if (Inventory.isFull()) {
                plugin.makeInventorySpace();
                return true;
            }

            TileObject source = TileObjects.getNearest(
                    to -> to.getName().contains(
                            strings[13]) &&
                            to.hasAction(
                                    strings[14]));

            if (source == null) {
                return false;
            }

            source.interact(strings[8]);
            return true;
        }

        if (!Inventory.contains(strings[9])) {

            if (Inventory.isFull()) {
                plugin.makeInventorySpace();
                return true;
            }

            TileObject source = TileObjects.getNearest(
                    to -> to.getName().contains(strings[11]) &&
                            to.hasAction(strings[12]));

            if (source == null) {
                return false;
            }

            source.interact(strings[10]);
            return true;
        }

        return false;
    }

    private WorldPoint getSafeWorldPoint() {
        System.out.println(strings[6]);
        NPC target = NPCs.getNearest(
                strings[7]);

        List<WorldPoint> innerArea = new WorldArea(
                target.getWorldLocation().dx(-2).dy(-2),
                6,
                6).toWorldPointList();

        List<WorldPoint> outerArea = new WorldArea(
                target.getWorldLocation().dx(-4).dy(-4),
                10,
                10).toWorldPointList();

        // Keep only the ring of tiles between the two areas
        outerArea.removeIf(point -> innerArea.contains(point));

        WorldPoint safeWorldPoint = outerArea.stream()
                .filter(point -> Reachable.isWalkable(point) && Projectiles.getNearest(projectile -> projectile.getId() == iceProjectileId &&
                        point.createWorldArea(1).contains(
                                WorldPoint.fromLocal(client, projectile.getTarget()))) == null)
                .min(Comparator.comparingInt(point -> point.distanceTo(localPlayer))).orElse(null);

        System.out.println("" + safeWorldPoint + "" + localPlayer.getWorldLocation());
        return safeWorldPoint;
    }

    private boolean handleMovement() {
        if (Reachable.isWalkable(currentRoom.innerPoint)) {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.outerPoint)) {
                Movement.setDestination(nextRoom.outerPoint);
                return true;
            }

            return false;
        }

        TileObject demonObject = getNearestDemonObject();

        if (demonObject == null) {
            Movement.setDestination(currentRoom.origin.dx(14).dy(14));
            return true;
        }

        if (localPlayer.isMoving() || localPlayer.isAnimating()) {
            return false;
        }

        demonObject.interact(strings[5]);
        return true;
    }

    private TileObject getNearestDemonObject() {
        return TileObjects.getNearest(
                to -> to.getName().equals(
                        strings[17]) &&
                        to.hasAction(
                                strings[18]) &&
                        currentRoom.containsLocatable(to));
    }

    private static void loadStrings() {
        strings = new String[27];
        strings[0] = digestDecrypt("", "");
        strings[1] = xorDecrypt("", "");
        strings[2] = digestDecrypt("", "");
        strings[3] = desDecrypt("", "");
        strings[4] = desDecrypt("", "");
        strings[5] = digestDecrypt("", "");
        strings[6] = xorDecrypt("", "");
        strings[7] = xorDecrypt("", "");
        strings[8] = xorDecrypt("", "");
        strings[9] = xorDecrypt("", "");
        strings[10] = digestDecrypt("", "");
        strings[11] = digestDecrypt("", "");
        strings[12] = desDecrypt("", "");
        strings[13] = digestDecrypt("", "");
        strings[14] = xorDecrypt("", "");
        strings[15] = digestDecrypt("", "");
        strings[16] = desDecrypt("", "");
        strings[17] = xorDecrypt("", "");
        strings[18] = xorDecrypt("", "");
        strings[19] = desDecrypt("", "");
        strings[20] = digestDecrypt("", "");
        strings[21] = desDecrypt("", "");
        strings[22] = digestDecrypt("", "");
        strings[23] = digestDecrypt("", "");
        strings[24] = digestDecrypt("", "");
        strings[25] = digestDecrypt("", "");
        strings[26] = desDecrypt("", "");
    }

    private static String xorDecrypt(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String digestDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

}
