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
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Prep)", priority = 10000, blocking = true)
public class ScavengersPrepTask extends ChambersTask {

  private RoomLayout currentRoom;
  private RoomLayout targetRoom;
  private int roomIndex = -1;
  private static int[] numbers;
  private static String[] strings;

  static {
    ScavengersPrepTask.initNumbers();
    ScavengersPrepTask.initStrings();
  }

  private static String decryptWithHashedKey(String string, String string2) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(ScavengersPrepTask.numbers[7], secretKeySpec);
      String string4 = new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      return string4;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  @Override
  public List<Prayer> getPrayers() {
    NPC npc = NPCs.getNearest(new String[]{ScavengersPrepTask.strings[ScavengersPrepTask.numbers[12]]});
    if (ScavengersPrepTask.isNull(npc)) {
      return null;
    }
    if (ScavengersPrepTask.isLessThan(this.localPlayer.distanceTo(npc), ScavengersPrepTask.numbers[10])) {
      return List.of(Prayer.PROTECT_FROM_MELEE);
    }
    return null;
  }

  private static String decryptDes(String string, String string2) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), ScavengersPrepTask.numbers[13]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(ScavengersPrepTask.numbers[7], secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return EquipmentSetups.olmLeftHandSetup();
  }

  @Inject
  protected ScavengersPrepTask(SquireChambersPlugin squireChambersPlugin, SquireChambersConfig squireChambersConfig, Client client) {
    super(squireChambersPlugin, squireChambersConfig, client);
  }

  private static boolean isNull(Object object) {
    return object == null;
  }

  private static boolean isLessThan(int n, int n2) {
    return n < n2;
  }

  @Override
  public boolean performTask() {
    if (this.interactObject(this.currentRoom)) {
      return ScavengersPrepTask.numbers[1] != 0;
    }
    // Enough of both items collected: move on to the next room
    if (ScavengersPrepTask.isAtLeast(Inventory.getCount(ScavengersPrepTask.numbers[1] != 0, ScavengersPrepTask.numbers[3]), ScavengersPrepTask.numbers[4]) && ScavengersPrepTask.isAtLeast(Inventory.getCount(ScavengersPrepTask.numbers[1] != 0, ScavengersPrepTask.numbers[5]), ScavengersPrepTask.numbers[6])) {
      if (Reachable.isWalkable(this.currentRoom.innerPoint)) {
        Movement.setDestination(this.targetRoom.outerPoint);
        return ScavengersPrepTask.numbers[1] != 0;
      }
      if (Reachable.isWalkable(this.currentRoom.outerPoint)) {
        Movement.setDestination(this.currentRoom.innerPoint);
        System.out.println(strings[ScavengersPrepTask.numbers[2]]);
        return ScavengersPrepTask.numbers[1] != 0;
      }
      return ScavengersPrepTask.numbers[2] != 0;
    }
    if (Inventory.isFull()) {
      this.plugin.makeInventorySpace();
      return ScavengersPrepTask.numbers[1] != 0;
    }
    TileItem tileItem = TileItems.getNearest(item -> this.currentRoom.containsLocatable(item) && (ScavengersPrepTask.isEqual(item.getId(), ScavengersPrepTask.numbers[3]) || ScavengersPrepTask.isEqual(item.getId(), ScavengersPrepTask.numbers[5])));
    if (ScavengersPrepTask.isNotNull(tileItem)) {
      if (this.localPlayer.isMoving()) {
        return false;
      }
      tileItem.interact(strings[ScavengersPrepTask.numbers[1]]);
      return ScavengersPrepTask.numbers[1] != 0;
    }
    NPC npc = NPCs.getNearest(new String[]{ScavengersPrepTask.strings[ScavengersPrepTask.numbers[7]]});
    if (ScavengersPrepTask.isNull(npc)) {
      WorldPoint worldPoint = this.currentRoom.area.getCenter();
      if (ScavengersPrepTask.isLessThan(worldPoint.distanceTo(this.localPlayer), ScavengersPrepTask.numbers[8])) {
        return false;
      }
      System.out.println(strings[ScavengersPrepTask.numbers[9]]);
      Movement.setDestination(worldPoint);
      return ScavengersPrepTask.numbers[1] != 0;
    }
    if (ScavengersPrepTask.isNotNull(this.localPlayer.getInteracting()) && this.localPlayer.getInteracting().getName().contains(strings[ScavengersPrepTask.numbers[6]])) {
      return ScavengersPrepTask.numbers[2] != 0;
    }
    npc.interact(strings[ScavengersPrepTask.numbers[10]]);
    System.out.println(strings[ScavengersPrepTask.numbers[11]]);
    return ScavengersPrepTask.numbers[1] != 0;
  }

  private static boolean isAtLeast(int n, int n2) {
    return n >= n2;
  }

  private static String decryptXor(String string, String string2) {
    string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder stringBuilder = new StringBuilder();
    char[] cArray = string2.toCharArray();
    int n = ScavengersPrepTask.numbers[2];
    char[] cArray2 = string.toCharArray();
    int n2 = cArray2.length;
    int n3 = ScavengersPrepTask.numbers[2];
    while (ScavengersPrepTask.isLessThan(n3, n2)) {
      char c = cArray2[n3];
      stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
      ++n;
      ++n3;
    }
    return String.valueOf(stringBuilder);
  }

  private static void initNumbers() {
    numbers = new int[14];
    ScavengersPrepTask.numbers[0] = -1;
    ScavengersPrepTask.numbers[1] = 1;
    ScavengersPrepTask.numbers[2] = 0;
    ScavengersPrepTask.numbers[3] = 20911;
    ScavengersPrepTask.numbers[4] = 16;
    ScavengersPrepTask.numbers[5] = 20910;
    ScavengersPrepTask.numbers[6] = 4;
    ScavengersPrepTask.numbers[7] = 2;
    ScavengersPrepTask.numbers[8] = 10;
    ScavengersPrepTask.numbers[9] = 3;
    ScavengersPrepTask.numbers[10] = 5;
    ScavengersPrepTask.numbers[11] = 6;
    ScavengersPrepTask.numbers[12] = 7;
    ScavengersPrepTask.numbers[13] = 8;
  }

  @Override
  public boolean isReady() {
    if (ScavengersPrepTask.isNotEqual(this.localPlayer.getPlane(), ScavengersPrepTask.numbers[7])) {
      return ScavengersPrepTask.numbers[2] != 0;
    }
    this.currentRoom = this.plugin.getCurrentRoom();
    this.roomIndex = this.plugin.getCurrentRoomIndex();
    this.targetRoom = this.plugin.getNextRoom();
    return this.currentRoom.template == ChamberRoom.SCAVENGERS ? (ScavengersPrepTask.numbers[1] != 0) : (ScavengersPrepTask.numbers[2] != 0);
  }

  private static boolean isNotEqual(int n, int n2) {
    return n != n2;
  }

  // Decodes the task's text constants once at class load
  private static void initStrings() {
    strings = new String[ScavengersPrepTask.numbers[13]];
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[2]] = ScavengersPrepTask.decryptDes("", "");
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[1]] = ScavengersPrepTask.decryptDes("", "");
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[7]] = ScavengersPrepTask.decryptWithHashedKey("", "");
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[9]] = ScavengersPrepTask.decryptDes("", "");
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[6]] = ScavengersPrepTask.decryptXor("", "");
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[10]] = ScavengersPrepTask.decryptDes("", "");
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[11]] = ScavengersPrepTask.decryptXor("", "");
    ScavengersPrepTask.strings[ScavengersPrepTask.numbers[12]] = ScavengersPrepTask.decryptXor("", "");
  }

  private static boolean isEqual(int n, int n2) {
    return n == n2;
  }

  private static boolean isNotNull(Object object) {
    return object != null;
  }
}
