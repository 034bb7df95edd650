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
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Top Floor)", priority = 10000, blocking = true)
public class ScavengersTopFloorTask extends ChambersTask {

  private RoomLayout currentRoom;
  private RoomLayout targetRoom;
  private int roomIndex = -1;
  private static int[] numbers;
  private static String[] strings;

  private static String decryptDes(String string, String string2) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), ScavengersTopFloorTask.numbers[6]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(ScavengersTopFloorTask.numbers[4], secretKeySpec);
      String string4 = new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      return string4;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return null;
  }

  private static String decryptWithHashedKey(String string, String string2) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(ScavengersTopFloorTask.numbers[4], secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  private static String decryptXor(String string, String string2) {
    string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder stringBuilder = new StringBuilder();
    char[] cArray = string2.toCharArray();
    int n = ScavengersTopFloorTask.numbers[2];
    char[] cArray2 = string.toCharArray();
    int n2 = cArray2.length;
    int n3 = ScavengersTopFloorTask.numbers[2];
    while (ScavengersTopFloorTask.isLessThan(n3, n2)) {
      char c = cArray2[n3];
      stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
      ++n;
      ++n3;
    }
    return String.valueOf(stringBuilder);
  }

  @Override
  public List<Prayer> getPrayers() {
    NPC npc = NPCs.getNearest(new String[]{ScavengersTopFloorTask.strings[ScavengersTopFloorTask.numbers[4]]});
    if (ScavengersTopFloorTask.isNull(npc)) {
      return null;
    }
    if (ScavengersTopFloorTask.isLessThan(this.localPlayer.distanceTo(npc), ScavengersTopFloorTask.numbers[5])) {
      return List.of(Prayer.PROTECT_FROM_MELEE);
    }
    return null;
  }

  @Inject
  protected ScavengersTopFloorTask(SquireChambersPlugin squireChambersPlugin, SquireChambersConfig squireChambersConfig, Client client) {
    super(squireChambersPlugin, squireChambersConfig, client);
  }

  private static void initNumbers() {
    numbers = new int[7];
    ScavengersTopFloorTask.numbers[0] = -1;
    ScavengersTopFloorTask.numbers[1] = 1;
    ScavengersTopFloorTask.numbers[2] = 0;
    ScavengersTopFloorTask.numbers[3] = 3;
    ScavengersTopFloorTask.numbers[4] = 2;
    ScavengersTopFloorTask.numbers[5] = 5;
    ScavengersTopFloorTask.numbers[6] = 8;
  }

  // Decodes the task's text constants once at class load
  private static void initStrings() {
    strings = new String[ScavengersTopFloorTask.numbers[3]];
    ScavengersTopFloorTask.strings[ScavengersTopFloorTask.numbers[2]] = ScavengersTopFloorTask.decryptXor("", "");
    ScavengersTopFloorTask.strings[ScavengersTopFloorTask.numbers[1]] = ScavengersTopFloorTask.decryptWithHashedKey("", "");
    ScavengersTopFloorTask.strings[ScavengersTopFloorTask.numbers[4]] = ScavengersTopFloorTask.decryptDes("", "");
  }

  @Override
  public boolean performTask() {
    if (this.interactObject(this.currentRoom)) {
      return ScavengersTopFloorTask.numbers[1] != 0;
    }
    if (!Movement.shouldWalk()) {
      return ScavengersTopFloorTask.numbers[2] != 0;
    }
    if (Reachable.isWalkable(this.currentRoom.innerPoint)) {
      Movement.setDestination(this.targetRoom.outerPoint);
      System.out.println(strings[ScavengersTopFloorTask.numbers[2]]);
      return ScavengersTopFloorTask.numbers[1] != 0;
    }
    if (Reachable.isWalkable(this.currentRoom.outerPoint)) {
      Movement.setDestination(this.currentRoom.innerPoint);
      System.out.println(strings[ScavengersTopFloorTask.numbers[1]]);
      return ScavengersTopFloorTask.numbers[1] != 0;
    }
    return ScavengersTopFloorTask.numbers[2] != 0;
  }

  private static boolean isNull(Object object) {
    return object == null;
  }

  private static boolean isLessThan(int n, int n2) {
    return n < n2;
  }

  static {
    ScavengersTopFloorTask.initNumbers();
    ScavengersTopFloorTask.initStrings();
  }

  @Override
  public boolean isReady() {
    if (ScavengersTopFloorTask.isNotEqual(this.localPlayer.getPlane(), ScavengersTopFloorTask.numbers[3])) {
      return ScavengersTopFloorTask.numbers[2] != 0;
    }
    this.currentRoom = this.plugin.getCurrentRoom();
    this.roomIndex = this.plugin.getCurrentRoomIndex();
    this.targetRoom = this.plugin.getNextRoom();
    return this.currentRoom.template == ChamberRoom.SCAVENGERS ? (ScavengersTopFloorTask.numbers[1] != 0) : (ScavengersTopFloorTask.numbers[2] != 0);
  }

  private static boolean isNotEqual(int n, int n2) {
    return n != n2;
  }
}
