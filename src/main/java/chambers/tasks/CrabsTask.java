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
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name="Crabs", priority = 10000, blocking = true, register = true)
public class CrabsTask extends ChambersTask
{
    private static String[] STRINGS;

    private  int roomIndex = -1;
    private RoomLayout room;
    List<NpcSlot> npcSlots = new ArrayList<>();
    private RoomLayout nextRoom;
    private int lastInteractTick;

    static
    {
        loadStrings();
    }

    @Inject
    protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        this.lastInteractTick = -1;
    }

    @Subscribe
    private void onGraphicChanged(GraphicChanged event)
    {
        Actor actor = event.getActor();
        if (!actor.getName().contains(STRINGS[18]))return;
        if (actor.getGraphic() == 245)
        {
            trackNpc((NPC)actor);
            System.out.println(STRINGS[19]);
        }
    }

    private void trackNpc(NPC npc)
    {
        int i = 0;

        for (; i < npcSlots.size(); i++)
        {
            NPC npcTemp = npcSlots.get(i).getNpc();

            if(npcTemp == null)continue;
            if(npcTemp == npc)break;
        }
        if (i >= npcSlots.size())
        {
            this.npcSlots.add(new NpcSlot(npc, this.client.getTickCount()));
            System.out.println(STRINGS[16]);
        }
        else
        {
            this.npcSlots.get(i).setLastSeenTick(this.client.getTickCount());
            System.out.println(STRINGS[17]);
        }
    }
    private boolean isTrackedNpc(NPC npc)
    {
        if (npc == null)
        {
            System.out.println(STRINGS[3]);
            return false;
        }

        for(int i = 0; i < this.npcSlots.size();i++){
            NpcSlot slot = this.npcSlots.get(i);
            if(slot == null)continue;
            if(slot.getNpc() == null)continue;
            if(slot.getNpc().equals(npc))return true;
            if(npc.getWorldLocation().equals(slot.getNpc().getWorldLocation()))return true;

        }
        return false;
    }

    private boolean removeStaleSlots()
    {
        for(int i = 0; i < this.npcSlots.size();i++){
            NpcSlot slot = this.npcSlots.get(i);
            if(slot == null)continue;
            if(slot.getNpc() == null)continue;
            if(this.client.getTickCount() - slot.getLastSeenTick() > 45)
            {
                npcSlots.remove(i);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isReady()
    {
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getCurrentRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        if (this.room.template == ChamberRoom.CRABS) {
            return true;
        }
        return false;
    }

    @Override
    public boolean performTask() {
        if (NPCs.getNearest((npc)-> npc.getName().contains(STRINGS[56])) == null)return handleRoomExit();
        if(fetchMissingItem())return true;
        removeStaleSlots();
        moveCrabs();
        return true;
    }

    private boolean handleRoomExit() {
        if(Reachable.isWalkable(room.innerPoint)){
            if(Movement.getDestination() != null)
            {

                if(Movement.getDestination().equals(nextRoom.outerPoint)){
                    return false;
                }

            }

            Movement.setDestination(nextRoom.outerPoint);
            return true;
        }
        TileObject teleporter = findExitObject();
        if (teleporter == null)
            return false;
        if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
            teleporter.interact(STRINGS[0]);
            return true;
        }

        return false;

    }

    private TileObject findExitObject()
    {

        return TileObjects.getNearest((tileObject)->{
            if (!tileObject.getName().equals(STRINGS[53]))
                return false;
            if (tileObject.hasAction(STRINGS[54])&&this.room.containsLocatable(tileObject))
            {
                return true;
            }
            return false;
        });
    }



    private void moveCrabs()
    {


        WorldPoint base1 = SquireLocation.CRABS_BASE_1.getWorldPoint(room);
        WorldPoint base2 = SquireLocation.CRABS_BASE_2.getWorldPoint(room);

        WorldPoint move1 = SquireLocation.CRABS_MOVABLE_1.getWorldPoint(room);
        WorldPoint move2 = SquireLocation.CRABS_MOVABLE_2.getWorldPoint(room);
        WorldPoint move3 = SquireLocation.CRABS_MOVABLE_3.getWorldPoint(room);
        WorldPoint move4 = SquireLocation.CRABS_MOVABLE_4.getWorldPoint(room);



        //west
        if (this.room.doorType == DoorType.TEMPLATE_WEST)
        {
            if (!this.interactSpot(STRINGS[20], base1, base2, move1))return;
            if (!this.interactSpot(STRINGS[21], base1, base2, move2))return;
            if (!this.interactSpot(STRINGS[22], base1, base2, move3))return;
            if (!this.interactSpot(STRINGS[23], base1, base2, move4))return;
        }


        if (this.room.doorType == DoorType.TEMPLATE_EAST)
        {
            WorldPoint single = SquireLocation.CRABS_SINGLE.getWorldPoint(room);
            if(!interactSpot(STRINGS[24],single)) {
                if(this.localPlayer.isMoving())return;
                List<WorldPoint> path= this.buildRoute(single);

                // a crab is still standing on the route: step away from the spot
                if(NPCs.getNearest((npc)->{
                    if(!(path.contains(npc.getWorldLocation())))return false;
                    if(npc.isMoving())return false;
                    return !npc.getWorldLocation().equals(single);
                }) != null) Movement.setDestination(single.createWorldArea(4).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble((point)->point.distanceToHypotenuse(single))).orElse(null));
                return;
            }
            if (!this.interactSpot(STRINGS[25], base1, base2, move1))return;
            if (!this.interactSpot(STRINGS[26], base1, base2, move2))return;
            base1=SquireLocation.CRABS_DOUBLE_1.getWorldPoint(room);
            base2=SquireLocation.CRABS_DOUBLE_2.getWorldPoint(room);
            if (!this.interactSpot(STRINGS[27], base1, base2))return;
        }


    }

    private void attackCrabs()
    {

        NPC crab = NPCs.getNearest((npc)->{
            if (!npc.getName().contains(STRINGS[48]))
                return false;
            return !isTrackedNpc(npc);
        });
        this.equipRightHandWeapon();
        if (crab == null)return;
        if (crab.getInteracting() != null)return;

        if (client.getTickCount() - lastInteractTick < 5)return;
        crab.interact(STRINGS[2]);
        lastInteractTick = client.getTickCount();
    }

    private boolean interactSpot(String style,WorldPoint... points)
    {
        TileObject tileObject =TileObjects.getNearest((tileObj)->{
            if (!(tileObj.getName().contains(style)))return false;
            if (!(tileObj.getName().contains(STRINGS[45])))return false;
            return true;
        });
        if(tileObject == null)return true;
        WorldPoint point = new WorldPoint(0,0,0);
        if(points.length == 0)return false;
        int i = 0;
        for (; ; i++) {
            if (!(i < points.length)) {
                break;
            }
            point = points[i];
            WorldPoint finalPoint = point;
            List<NPC> npcs = NPCs.getAll((npc) -> {
                if (!(npc.getName().contains(STRINGS[44])))return false;
                return npc.getWorldLocation().equals(finalPoint);
            });
            if (npcs.size() > 1) {
                Movement.setDestination(finalPoint.createWorldArea(4).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble((iPoint) -> iPoint.distanceToHypotenuse(finalPoint))).orElse(null));
                return false;
            }
            NPC thisNpc = npcs.isEmpty() ? null : npcs.get(0);
            if (!(i == points.length - 1)) {
                if (!this.isTrackedNpc(thisNpc)) {
                    walkPath(point, true, Arrays.copyOfRange(points, 0, i + 1));
                    return false;
                }
            } else break;

        }

        final WorldPoint worldPoint =point;

        NPC npc  = NPCs.getNearest((npcc)->{
            if (!(npcc.getName().contains(STRINGS[43])))return false;
            return npcc.getWorldLocation().equals(worldPoint);
        });
        if(isMatchingCrab(style,npc)) {
            equipForStyle(style);
            npc.interact(STRINGS[28]);
            this.sleep(1);
            return false;
        }
        this.walkPath(point, false, points);



        return false;

    }

    private boolean isMatchingCrab(String style, NPC npc)
    {
        if (npc == null)
        {
            System.out.println(STRINGS[29]);
            return false;
        }
        // switch on the style name by its hash
        int styleIndex = -1;
        switch (style.hashCode())
        {
            case -1801391991:
                if (style.equals(STRINGS[30])) styleIndex = 0;
                break;
            case -1650372460:
                if (style.equals(STRINGS[33])) styleIndex = 3;
                break;
            case 2115395:
                if (style.equals(STRINGS[31])) styleIndex = 1;
                break;
            case 64266207:
                if (style.equals(STRINGS[32])) styleIndex = 2;
                break;
            default:
                break;
        }
        switch (styleIndex)
        {
            case 0:
                return !npc.getName().contains(STRINGS[34]);
            case 1:
                return !npc.getName().contains(STRINGS[35]);
            case 2:
                return false;
            case 3:
                return !npc.getName().contains(STRINGS[36]);
            default:
                System.out.println("" + style);
                return false;
        }
    }

    private List<WorldPoint> buildPath(WorldPoint source,WorldPoint destination)
    {

        List<WorldPoint> path = new ArrayList<>();
        if(source.getWorldX() == destination.getWorldX())
        {
            int distance = Math.abs(destination.getWorldY()-source.getWorldY());
            if(destination.getWorldY() > source.getWorldY()) {
                path= new WorldArea(source,1,distance).toWorldPointList();
            }else{
                path =new WorldArea(destination,1,distance).toWorldPointList();
            }
        }
        if(source.getWorldY() == destination.getWorldY()) {
            int distance = Math.abs(destination.getWorldX()-source.getWorldX());
            if(destination.getWorldX() > source.getWorldX()) {
                path= new WorldArea(source, distance,1).toWorldPointList();
            }else{
                path= new WorldArea(destination, distance,1).toWorldPointList();
            }
        }
        path.remove(destination);

        return path;
    }


    private boolean fetchMissingItem()
    {

        if (Inventory.contains(2347))
            return false;

        Item item = Inventory.getFirst((item_)->item_.getName().startsWith(STRINGS[52]));
        Item secondItem = Equipment.getFirst((item_)->item_.getName().startsWith(STRINGS[51]));

        if (item == null&&secondItem == null)
        {
            if(Inventory.isFull()) {
                plugin.makeInventorySpace();
                return true;
            }
            TileObject chest = TileObjects.getNearest((tileObject)->{
                if (!tileObject.getName().contains(STRINGS[49]))return false;
                return tileObject.hasAction(STRINGS[50]);
            });
            if (chest != null){
                chest.interact(STRINGS[1]);
                return true;
            }
            return false;
        }
        return false;
    }



    private void walkPath(WorldPoint mySpot,boolean myInteract,WorldPoint... points)
    {

        System.out.println(Arrays.toString(points));

        List<WorldPoint> route = buildRoute(points);



        NPC crab = NPCs.getNearest(mySpot,(npc)->{
            if (!npc.getName().contains(STRINGS[47]))return false;
            if(npc.getInteracting() == null) return false;
            if(!npc.getInteracting().equals(localPlayer))return false;
            return !isTrackedNpc(npc);
        });
        if(crab == null)
        {
            attackCrabs();
            return;
        }
        WorldPoint worldPoint = pickStandTile(mySpot,crab,route);

        if(myInteract)if(crab.getWorldLocation().equals(mySpot))if(localPlayer.getWorldLocation().distanceTo2DHypotenuse(mySpot) == 1.0F)
        {
            attackNpc(crab);
            return;
        }
        if(crab.isMoving())
        {
            if(crab.distanceTo(localPlayer) < 3)return;
        }



        Movement.setDestination(worldPoint);

    }

    private void attackNpc(NPC npc)
    {
        Item potion = Inventory.getFirst((item)->item.getName().startsWith(STRINGS[46]));
        if(potion != null)potion.interact(STRINGS[4]);
        npc.interact(STRINGS[5]);
    }

    private WorldPoint pickStandTile(WorldPoint worldPoint,NPC npc,List<WorldPoint> route)
    {

        return worldPoint.createWorldArea(1)
                .toWorldPointList()
                .stream()
                .filter((point)->Reachable.isWalkable(point)&&!point.equals(worldPoint)&&!route.contains(point))
                .min(Comparator.comparingDouble((WorldPoint someWorldPoint)->worldPoint.distanceTo2DHypotenuse(someWorldPoint))
                        .thenComparingDouble((someWorldPoint)->- npc.distanceTo(someWorldPoint)))
                .orElse(null);
    }
    @Override
    public List<Prayer> getPrayers() {

        if(NPCs.getNearest((npc)->npc.getName().contains(STRINGS[55])) == null)return null;

        return List.of(Prayer.PROTECT_FROM_MELEE);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private int getRangedCape()
    {
        return EquipmentSetups.rangedSetup().get(EquipmentInventorySlot.CAPE);
    }

    private int getRangedWeapon()
    {
        return EquipmentSetups.rangedSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getLeftHandWeapon()
    {
        return EquipmentSetups.olmLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getRightHandWeapon()
    {
        return EquipmentSetups.olmRightHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private void equipRangedGear()
    {
        int cape = getRangedCape();
        if(!Equipment.contains(cape))
        {
            Item capeItem = Inventory.getFirst(cape);
            if(capeItem != null)
            {

                capeItem.interact(STRINGS[8],STRINGS[9],STRINGS[10]);
            }

        }




        int rangedWeapon = getRangedWeapon();
        if(Equipment.contains(rangedWeapon))return;
        Item rangedWeaponItem = Inventory.getFirst(rangedWeapon);
        if(rangedWeaponItem == null)return;
        boolean twoHanded = Static.getItemManager().getItemStats(rangedWeapon,false).getEquipment().isTwoHanded();
        if(Inventory.isFull()&&twoHanded)
        {
            plugin.makeInventorySpace();
            return;
        }
        rangedWeaponItem.interact(STRINGS[11],STRINGS[12]);

    }

    private void equipLeftHandWeapon()
    {
        int leftWeapon = getLeftHandWeapon();
        if(Equipment.contains(leftWeapon))return;
        Item weaponItem = Inventory.getFirst(leftWeapon);
        if(weaponItem == null)return;

        weaponItem.interact(STRINGS[13],STRINGS[14],STRINGS[15]);

    }

    private void equipRightHandWeapon()
    {

        int rightWeapon = getRightHandWeapon();
        if(Equipment.contains(rightWeapon))return;
        Item weaponItem = Inventory.getFirst(rightWeapon);
        if(weaponItem == null)return;

        weaponItem.interact(STRINGS[6],STRINGS[7]);

    }

    private void equipForStyle(String style)
    {
        // switch on the style name by its hash
        int styleIndex = -1;
        switch (style.hashCode()){
            case -1801391991:
                if (style.equals(STRINGS[37])) styleIndex = 0;
                break;
            case -1650372460:
                if (style.equals(STRINGS[40])) styleIndex = 3;
                break;
            case 2115395:
                if (style.equals(STRINGS[38])) styleIndex = 1;
                break;
            case 64266207:
                if (style.equals(STRINGS[39])) styleIndex = 2;
                break;
            default:
                break;
        }

        switch (styleIndex){
            case 0:
                equipRangedGear();
                break;
            case 1:
                this.equipLeftHandWeapon();
                break;
            case 2:
                break;
            case 3:
                this.equipRightHandWeapon();
                break;
            default:
                break;
        }
    }

    private List<WorldPoint> buildRoute(WorldPoint... points) {
        List<WorldPoint> path =new ArrayList<>();
        TileObject pool = TileObjects.getNearest((tObject) -> tObject.getName().contains(STRINGS[42]));
        if (pool == null) {
            System.out.println(STRINGS[41]);
            return null;
        }
        WorldPoint poolCenter = pool.getWorldArea().getCenter();

        WorldPoint previousEnd = new WorldPoint(0, 0, 0);

        for (int i = 0; i < points.length; i++) {

            System.out.println("" + previousEnd + ("" + points[i]));

            WorldPoint center = i == 0 ? poolCenter : previousEnd;
            List<WorldPoint> segment = buildPath(center, points[i]);
            path.addAll(segment);
            previousEnd = segment.stream().max(Comparator.comparingDouble(point -> point.
                    distanceTo2DHypotenuse(poolCenter))).
                    get();
        }


        return path;
    }

    private static void loadStrings()
    {
        STRINGS = new String[57];
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptXor("", "");
        STRINGS[2] = decryptDes("", "");
        STRINGS[3] = decryptDes("", "");
        STRINGS[4] = decryptFullKey("", "");
        STRINGS[5] = decryptDes("", "");
        STRINGS[6] = decryptDes("", "");
        STRINGS[7] = decryptDes("", "");
        STRINGS[8] = decryptXor("", "");
        STRINGS[9] = decryptFullKey("", "");
        STRINGS[10] = decryptXor("", "");
        STRINGS[11] = decryptFullKey("", "");
        STRINGS[12] = decryptDes("", "");
        STRINGS[13] = decryptXor("", "");
        STRINGS[14] = decryptFullKey("", "");
        STRINGS[15] = decryptFullKey("", "");
        STRINGS[16] = decryptXor("", "");
        STRINGS[17] = decryptFullKey("", "");
        STRINGS[18] = decryptFullKey("", "");
        STRINGS[19] = decryptFullKey("", "");
        STRINGS[20] = decryptDes("", "");
        STRINGS[21] = decryptFullKey("", "");
        STRINGS[22] = decryptDes("", "");
        STRINGS[23] = decryptFullKey("", "");
        STRINGS[24] = decryptDes("", "");
        STRINGS[25] = decryptFullKey("", "");
        STRINGS[26] = decryptDes("", "");
        STRINGS[27] = decryptXor("", "");
        STRINGS[28] = decryptFullKey("", "");
        STRINGS[29] = decryptXor("", "");
        STRINGS[30] = decryptFullKey("", "");
        STRINGS[31] = decryptXor("", "");
        STRINGS[32] = decryptXor("", "");
        STRINGS[33] = decryptXor("", "");
        STRINGS[34] = decryptFullKey("", "");
        STRINGS[35] = decryptDes("", "");
        STRINGS[36] = decryptFullKey("", "");
        STRINGS[37] = decryptDes("", "");
        STRINGS[38] = decryptDes("", "");
        STRINGS[39] = decryptXor("", "");
        STRINGS[40] = decryptXor("", "");
        STRINGS[41] = decryptXor("", "");
        STRINGS[42] = decryptFullKey("", "");
        STRINGS[43] = decryptFullKey("", "");
        STRINGS[44] = decryptFullKey("", "");
        STRINGS[45] = decryptXor("", "");
        STRINGS[46] = decryptXor("", "");
        STRINGS[47] = decryptXor("", "");
        STRINGS[48] = decryptXor("", "");
        STRINGS[49] = decryptDes("", "");
        STRINGS[50] = decryptFullKey("", "");
        STRINGS[51] = decryptFullKey("", "");
        STRINGS[52] = decryptDes("", "");
        STRINGS[53] = decryptFullKey("", "");
        STRINGS[54] = decryptFullKey("", "");
        STRINGS[55] = decryptFullKey("", "");
        STRINGS[56] = decryptDes("", "");
    }

    // key is the first 8 bytes of the digest of the given key string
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

    // key is the whole digest of the given key string
    private static String decryptFullKey(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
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

    private static String decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
