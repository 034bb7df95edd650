package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Manage Overloads",
        priority = 30000,
        blocking = true
)
public class ManageOverloadsTask extends Task {
   private final SquireChambersPlugin plugin;
   private final SquireChambersConfig config;
   private static String[] strings;
   private static int[] ints;

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   private static void initIntTable() {
      ints = new int[6];
      ints[0] = 0x36 ^ 0x27 ^ (0x16 ^ 3);
      ints[1] = (0x63 ^ 0x69) & ~(0xa ^ 0);
      ints[2] = " ".length();
      ints[3] = ~0xb1 & 0x52b5;
      ints[4] = "  ".length();
      ints[5] = "   ".length();
   }

   private static boolean isAtMost(int left, int right) {
      return left <= right;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   public boolean run() {
      if (!isAtMost(RaidProgress.getStageVarbit(), ints[0])
            || isZero(Players.getLocal().getPlane())) {
         return ints[1] != 0;
      } else {
         int[] itemIds = new int[ints[2]];
         itemIds[ints[1]] = ints[3];
         if (Inventory.contains(itemIds)) {
            return ints[1] != 0;
         } else {
            NPC nearestNpc = NPCs.getNearest((npc) -> {
               if (npc.hasAction(new String[]{strings[ints[5]]})
                     && this.plugin.getRoomArea().contains(npc)) {
                  return ints[2] != 0;
               } else {
                  return ints[1] != 0;
               }
            });
            if (isNotNull(nearestNpc)) {
               return ints[1] != 0;
            } else {
               TileItem nearestItem = TileItems.getNearest((item) -> {
                  if (isEqual(item.getId(), ints[3]) && Reachable.isInteractable(item)
                        && this.plugin.getRoomArea().contains(item)) {
                     return ints[2] != 0;
                  } else {
                     return ints[1] != 0;
                  }
               });
               if (isNull(nearestItem)) {
                  return ints[1] != 0;
               } else if (Inventory.isFull()) {
                  this.plugin.makeInventorySpace();
                  return ints[2] != 0;
               } else {
                  nearestItem.interact(strings[ints[1]]);
                  return ints[2] != 0;
               }
            }
         }
      }
   }

   private static void initStringTable() {
      strings = new String[ints[0]];
      strings[ints[1]] = decrypt("", "");
      strings[ints[2]] = decrypt("", "");
      strings[ints[4]] = decodeXorString("", "");
      strings[ints[5]] = decrypt("", "");
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static String decrypt(String encoded, final String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(ints[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
               StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   protected int countOtherPrefixedItems() {
      return Inventory.getCount(
         (item) -> item.getName().startsWith(strings[ints[2]]));
   }

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   protected int countPrefixedItems() {
      return Inventory.getCount(
         (item) -> item.getName().startsWith(strings[ints[4]]));
   }

   @Inject
   public ManageOverloadsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
      this.plugin = plugin;
      this.config = config;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   // Base64-decodes the input, then XORs it with the repeating key
   private static String decodeXorString(String encoded, final String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[1];
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int i = ints[1]; isLess(i, length); ++i) {
         char c = chars[i];
         result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
      }

      return String.valueOf(result);
   }

   static {
      initIntTable();
      initStringTable();
   }
}
