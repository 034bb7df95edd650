package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Guardians", priority = 10000, blocking = true)
public class GuardiansTask extends ChambersTask{

    private static String[] nArray;
    private int roomIndex = -1;
    private RoomLayout currentRoom;
    private RoomLayout nextRoom;
    int stepCounter;
    int lastAttackTick;
    
    @Override
    public boolean isReady() {
    	currentRoom = plugin.getCurrentRoom();
    	roomIndex = plugin.getCurrentRoomIndex();
    	nextRoom = plugin.getNextRoom();
    	return currentRoom.template == ChamberRoom.GUARDIANS;
    }
    
    @Override
    public EquipmentSetup getEquipmentSetup() {
    	return EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.GUARDIANS));
    }

    @Inject
    protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        stepCounter = 0;
        lastAttackTick = 0;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC monster = NPCs.getNearest(new Predicate<NPC>() {
			public boolean test(NPC npc) {
				return npc.getName().contains(nArray[5]) && npc.hasAction(new String[]{nArray[6]});
			}
		});
        if (monster == null) {
            return null;
        }
        else if (monster.getWorldLocation().distanceTo(localPlayer) > 5) {
            return null;
        } else {
            return Prayers.getOffensive();
        }
    }

    private TileObject findNearestGuardianObject() {
    	Predicate<TileObject> objectPredicate = new Predicate<TileObject>() {

			@Override
			public boolean test(TileObject tileObject) {
				return tileObject.getName().equals(nArray[3]) && tileObject.hasAction(new String[]{nArray[4]}) && currentRoom.containsLocatable(tileObject);
			}
		};
    	return TileObjects.getNearest(objectPredicate);
    }
    
    private WorldArea getGuardianArea() {
        List<NPC> possibleLocations = NPCs.getAll(npc -> npc.getName().contains(nArray[9]) && npc.hasAction(new String[] {nArray[10]}));
        if (possibleLocations.size() == 0) {
            return null;
        }
        else if (possibleLocations.size() == 2) {
            WorldPoint first = possibleLocations.get(0).getWorldLocation();
            WorldPoint second = possibleLocations.get(1).getWorldLocation();
            System.out.println(nArray[1]);
            if (first.getWorldX() >= second.getWorldX() && first.getWorldY() >= second.getWorldY()) {
                return new WorldArea(second.dx(-2).dy(-2), first.dx(3).dy(3));
            }
            else {
                return new WorldArea(first.dx(-2).dy(-2), second.dx(3).dy(3));
            }
        }
        else {
            return new WorldArea(possibleLocations.get(0).getWorldLocation().dx(-2).dy(-2), 6, 6);
        }
    }
    
    private WorldPoint findClosestReachableTile() {
        NPC center = NPCs.getNearest(new Predicate<NPC>() {

			@Override
			public boolean test(NPC npc) {
				return npc.getName().contains(nArray[7]) && npc.hasAction(new String[] {nArray[8]});
			}
		});
        return getGuardianArea().getMeleeTiles(client).stream().filter(tile -> Reachable.isWalkable(tile))
                .min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(center.getWorldLocation()))).orElse(null);
    }

    private boolean handleRoomExit() {
    	if (Reachable.isWalkable(currentRoom.innerPoint)) {
    		if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.outerPoint)) {
    			return false;
    		}
    		Movement.setDestination(nextRoom.outerPoint);
    		return true;
    	}
        TileObject nearestObject = findNearestGuardianObject();
        if (nearestObject == null) {
            Movement.setDestination(currentRoom.origin.dx(16).dy(16));
            return true;
        }
        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            nearestObject.interact(nArray[2]);
            return true;
        }
        return false;
    }

    @Override
    public boolean performTask() {
        NPC targetGuardian = NPCs.getNearest(npc -> npc.getName().contains(nArray[11]) && npc.hasAction(new String[]{nArray[12]}));
        if (targetGuardian == null) {
            return handleRoomExit();
        }
        else if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD && getEquipmentSetup().isFullyEquipped()) {
            Combat.setAttackStyle(Combat.AttackStyle.THIRD);
            return true;
        }
        int currentTickCount = client.getTickCount();
        WorldPoint targetTile = findClosestReachableTile();
        if (localPlayer.distanceTo(targetTile) <= 1) {
            stepCounter += 1;
            if (stepCounter == 2) {
                Movement.setDestination(localPlayer.getWorldLocation().createWorldArea(1).toWorldPointList().stream()
                        .filter(tile -> Reachable.isWalkable(tile))
                        .min(Comparator.comparingDouble((WorldPoint tile) -> targetGuardian.getWorldArea().distanceTo(tile))
                                .thenComparingDouble(tile -> tile.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                        .orElse(null));
                return true;
            }
            else if (stepCounter > 2 && currentTickCount - lastAttackTick > 4) {
                lastAttackTick = currentTickCount;
                targetGuardian.interact(nArray[0]);
                return true;
            }
            return true;
        }
        else {
            stepCounter = 0;
        }
        if (targetGuardian.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation())) {
            Movement.setDestination(targetTile);
            return true;
        }
        else if (localPlayer.getWorldLocation().equals(targetTile)) {
            return true;
        }
        Movement.setDestination(targetTile);
        return true;
    }
    
    static {
    	initStrings();
    }
    
    // Fills the string table once at class load.
    private static void initStrings() {
    	nArray = new String[13];
    	nArray[0] = decryptDes("", "");
    	nArray[1] = decryptWithDigestKey("", "");
    	nArray[2] = decryptWithDigestKey("", "");
    	nArray[3] = decryptWithDigestKey("", "");
    	nArray[4] = decryptWithDigestKey("", "");
    	nArray[5] = decryptDes("", "");
    	nArray[6] = decryptDes("", "");
    	nArray[7] = decryptXor("", "");
    	nArray[8] = decryptWithDigestKey("", "");
    	nArray[9] = decryptWithDigestKey("", "");
    	nArray[10] = decryptXor("", "");
    	nArray[11] = decryptWithDigestKey("", "");
    	nArray[12] = decryptWithDigestKey("", "");
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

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

    private static String decryptWithDigestKey(String encoded, String key) {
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
}
