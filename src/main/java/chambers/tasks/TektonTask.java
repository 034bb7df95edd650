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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tekton", priority = 10000, register = true, blocking = true)
public class TektonTask extends ChambersTask {
    int unusedCount = 0;
    int waitTicks = 0;
    public final int poseAnimationId = 7473;
    public final int idleAnimationId = 7488;
    public int stuckTicks = 0;
    private int lastAnimation = -1;
    int areaTicks = 0;
    private int idleTicks = 0;
    private final int projectileId = 660;
    @Inject protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) { super(plugin, config, client); }
    private RoomLayout roomData, exitData;
    private int roomIndex = -1;

    private static String[] strings;

    static {
        initStrings();
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (Combat.getSpecEnergy() >= 50 && EquipmentSetups.gearForSpecialItem() != null) {
            return EquipmentSetups.toSetup(EquipmentSetups.gearForSpecialItem());
        }
        return EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.TEKTON));
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        NPC tekton = NPCs.getNearest(n -> n.getName().contains(strings[14]));
        if (tekton == null) return null;
        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MELEE);
        prayers.addAll(offensive);
        return prayers;
    }

    @Override
    public boolean performTask()
    {
        if (lootItem()) {
            return true;
        }
        WorldPoint start = SquireLocation.TEKTON_START.getWorldPoint(roomData);
        TileObject obj = TileObjects.getNearest(o -> o.getName().contains(strings[17])
                && o.hasAction(strings[18]));

        // Start tile not reachable yet: use the object, or find another way in
        if (!Reachable.isWalkable(start)) {
            if (obj == null) {
                return moveOrInteractObject();
            }
            obj.interact(strings[0]);
            return true;
        }
        NPC tekton = NPCs.getNearest(n -> n.getName().contains(strings[16]));
        if (tekton == null) {
            return moveOrInteractObject();
        }
        restoreAttackStyle();

        boolean isStanding = tekton.getAnimation() == idleAnimationId || tekton.getAnimation() == 7478;
        if (isStanding) {
            stuckTicks++;
            System.out.println(stuckTicks);
            if (stuckTicks <= 1) {
                tekton.interact(strings[1]);
                return true;
            }
            if (!config.flinchTekton())
            {
                Movement.setDestination(getOffsetTile());
                return true;
            }
            if (stuckTicks <= 2 && config.flinchTekton())
            {
                WorldPoint destination = localPlayer.getWorldArea().getMeleeTiles(client).stream()
                        .filter(Reachable::isWalkable)  // Only walk if it's reachable
                        .max(Comparator.comparingInt(tile ->
                                tekton.getWorldArea().distanceTo(tile)))  // Farthest from NPC
                        .orElse(null);

                Movement.setDestination(destination);
                return true;
            }
        }
        stuckTicks = 0;

        if (tekton.isMoving() && tekton.getWorldArea().distanceTo(localPlayer) > 2) {
            WorldPoint target = SquireLocation.TEKTON_START.getWorldPoint(roomData);
            Projectile projectile = Projectiles.getNearest(p -> p.getId() == projectileId
                    && WorldPoint.fromLocal(client, p.getTarget()).distanceTo(target) <= 1);
            // Wait while a projectile is landing next to the start tile
            if (projectile != null) {
                return false;
            }
            Movement.setDestination(target);
            return true;
        }

        if (tekton.getPoseAnimation() == poseAnimationId) {
            if (obj != null) {
                // Move to the best tile clear of projectiles
                Movement.setDestination(getSafeTile());
                return true;
            }
            WorldPoint safe = start.createWorldArea(5).toWorldPointList().stream()
                    .filter(o -> Reachable.isWalkable(o) && tekton.getWorldArea().distanceTo(o) == 4)
                    .min(Comparator.comparingDouble(o -> o.distanceTo2DHypotenuse(start)))
                    .orElse(null);
            if (safe == null) return false;
            Movement.setDestination(safe);
            return true;
        }

        toggleSpecWeapon();

        // Attack Tekton while he is moving, unless already attacking him
        if (tekton.isMoving()) {
            Actor interaction = localPlayer.getInteracting();
            if (interaction != null && interaction.equals(tekton))
                return false;

            tekton.interact(strings[2]);
            return true;
        }
        if (config.flinchTekton())
        {
            WorldPoint safeTile = getFacingTile();
            if (safeTile == null) {
                return false;
            }
            List<WorldPoint> cornerTiles = getCornerTiles();
            // Player stands on one of the tiles around Tekton
            if (cornerTiles.contains(localPlayer.getWorldLocation())) {
                waitTicks = 0;
                areaTicks++;
                if (areaTicks == 1)
                {
                    tekton.interact(strings[3]);
                    return true;
                }
                Movement.setDestination(safeTile);
                return true;
            }
            areaTicks = 0;
            WorldPoint safespotTile = getOffsetTile();

            if (localPlayer.isMoving()) return false;
            if (localPlayer.isMoving()) return false;

                Movement.setDestination(safespotTile);
            return true;
        }

        // Inside Tekton's melee tiles => step away to the farthest reachable tile
        int cycleId = tekton.getAnimation();
        if (tekton.getWorldArea().getMeleeTiles(client).contains(localPlayer.getWorldLocation())) {
            System.out.println(strings[4]);
            idleTicks = 0;
            WorldPoint safeAttackTile = localPlayer.getWorldArea().getMeleeTiles(client).stream()
                    .filter(Reachable::isWalkable)  // Only walk if it's reachable
                    .max(Comparator.comparingInt(tile ->
                            tekton.getWorldArea().distanceTo(tile)))  // Farthest from NPC
                    .orElse(null);

            Movement.setDestination(safeAttackTile);
            System.out.println(strings[5]);
            return true;
        } else {
            System.out.println( lastAnimation + "" + cycleId + "" + tekton.getAnimationFrame());
            // Attack once an animation has reached frame 9, but not on the first tick here
            if (tekton.getAnimation() != -1 && tekton.getAnimationFrame() >= 9 && idleTicks > 0) {
                lastAnimation = tekton.getAnimation();
                 tekton.interact(strings[6]);
            }
            idleTicks++;
        }
        return true;
    }

    private boolean moveOrInteractObject() {
        if (Reachable.isWalkable(roomData.innerPoint)) {
            Movement.setDestination(exitData.outerPoint);
            return true;
        }
        TileObject targetObject = findTargetObject();
        if (targetObject == null) return false;
        if (localPlayer.isMoving() || localPlayer.isAnimating()) return false;
        targetObject.interact(strings[8]);
        return true;
    }

    @Override
    public boolean isReady() {
        roomData = plugin.getCurrentRoom();
        roomIndex = plugin.getCurrentRoomIndex();
        exitData = plugin.getNextRoom();
        return roomData.template == ChamberRoom.TEKTON;
    }

    private TileObject findTargetObject()
    {
        return TileObjects.getNearest(o -> o.getName().equals(strings[12])
                && o.hasAction(strings[13])
                && roomData.containsLocatable(o)
        );
    }

    private List<WorldPoint> getCornerTiles() {
        NPC tekton = NPCs.getNearest(n -> n.getName().contains(strings[11]));
        if (tekton == null) return null;
        WorldPoint npcTile = tekton.getWorldLocation();
        // Four tiles around Tekton's location, one per facing direction

        return List.of(
                npcTile.dx(4).dy(3),
                npcTile.dx(3).dy(-1),
                npcTile.dx(-1).dy(0),
                npcTile.dx(0).dy(4)
        );
    }

    private WorldPoint getFacingTile() {
        NPC tekton = NPCs.getNearest(n -> n.getName().contains(strings[10]));
        if (tekton == null) return null;
        WorldPoint npcTile = tekton.getWorldLocation();
        System.out.println(tekton.getOrientation());
        // Snapped facing direction: 0, 512, 1024, 1536 or -1
        int orientation = orientationToFacing(tekton.getOrientation());
        // Tile depends on the direction Tekton faces
        switch (orientation) {
            case 0: return npcTile.dx(4).dy(3);
            case 512: return npcTile.dx(3).dy(-1);
            case 1024: return npcTile.dx(-1).dy(0);
            case 1536: return npcTile.dx(0).dy(4);
            default: return null; // No facing direction matched
        }
    }

    private WorldPoint getOffsetTile() {
        NPC tekton = NPCs.getNearest(n -> n.getName().contains(strings[9]));
        if (tekton == null) return null;

        WorldPoint npcTile = tekton.getWorldLocation();
        int orientation = orientationToFacing(tekton.getOrientation());

        switch (orientation) {
            case 0: return npcTile.dx(3).dy(-1);
            case 512: return npcTile.dx(-1).dy(0);
            case 1024: return npcTile.dx(0).dy(4);
            case 1536: return npcTile.dx(4).dy(3);
            default: return null; // No facing direction matched
        }
    }

    // Snaps Tekton's orientation to the nearest quarter turn, or -1 when none is close enough
    private int orientationToFacing(int orientation) {
        for (int i = 0; i < 4; i++) {
            if (isWithinRange(orientation, 512 * i, 100)) {
                return 512 * i;
            }
        }
        return -1;
    }

    private boolean isWithinRange(int angle, int target, int offset) {
        if (target == 0) {
            // Range around 0 wraps past 2047
            return angle > (2047 - offset) || angle < offset;
        } else {
            return angle >= target - offset && angle <= target + offset;
        }
    }

    private WorldPoint getSafeTile()
    {
        WorldPoint startTile = SquireLocation.TEKTON_START.getWorldPoint(roomData);
        List<WorldPoint> playerTiles = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();
        List<Projectile> projectiles = Projectiles.getAll(projectileId);
        List<WorldPoint> projectileTiles = new ArrayList<>();

        for (Projectile projectile : projectiles) {
            WorldPoint landingTile = WorldPoint.fromLocal(client, projectile.getTarget());
            List<WorldPoint> adjacentTiles = landingTile.createWorldArea(1).toWorldPointList();

           projectileTiles.addAll(adjacentTiles);
        }

        return playerTiles.stream()
                .filter(o -> Reachable.isWalkable(o)
                        && !projectileTiles.contains(o))
                .min(Comparator.comparingInt((WorldPoint o) -> o.distanceTo(localPlayer))
                        .thenComparingDouble(o -> o.distanceTo2DHypotenuse(startTile)))
                .orElse(null);
    }

    public void restoreAttackStyle() {
        EquipmentSetup equipment = getEquipmentSetup();

        // Switch to the third attack style when one of these weapons is worn
        if (equipment.isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.THIRD &&
                Equipment.contains(22978, 11889)) {
            Combat.setAttackStyle(Combat.AttackStyle.THIRD);
        }
    }

    private boolean toggleSpecWeapon() {
        if (Combat.getSpecEnergy() < 50)
            return false;

        Item specWeapon = EquipmentSetups.findSpecialItem();
        if (specWeapon == null)
            return false;

        boolean equipped = specWeapon.getId() == Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
        
        if (!equipped)
        {
            return false;
        }

        if (!Combat.isSpecEnabled())
            Combat.toggleSpec();

        return true;
    }

    private boolean useRunEnergyItem(int endEnergy) {
        Item runEnergyPotion = Inventory.getFirst(i -> i.getName().startsWith(strings[15]));

        if (runEnergyPotion == null)
            return false;

        if (Movement.getRunEnergy() > endEnergy)
            return false;

        runEnergyPotion.interact(strings[7]);
        return true;
    }

    private static void initStrings() {
        strings = new String[19];
        strings[0] = xorDecode("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = cipherDecrypt("", "");
        strings[3] = desDecrypt("", "");
        strings[4] = desDecrypt("", "");
        strings[5] = cipherDecrypt("", "");
        strings[6] = desDecrypt("", "");
        strings[7] = xorDecode("", "");
        strings[8] = xorDecode("", "");
        strings[9] = cipherDecrypt("", "");
        strings[10] = desDecrypt("", "");
        strings[11] = xorDecode("", "");
        strings[12] = cipherDecrypt("", "");
        strings[13] = desDecrypt("", "");
        strings[14] = desDecrypt("", "");
        strings[15] = xorDecode("", "");
        strings[16] = desDecrypt("", "");
        strings[17] = xorDecode("", "");
        strings[18] = xorDecode("", "");
    }

    private static String cipherDecrypt(String encoded, String key) {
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

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
