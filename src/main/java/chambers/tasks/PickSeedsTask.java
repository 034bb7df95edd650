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
        name = "Pick Seeds",
        priority = 30000,
        blocking = true
)
public class PickSeedsTask extends Task {
   private final SquireChambersPlugin plugin;
   private final SquireChambersConfig config;
   private static String[] strings;
   private static int[] ints;

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   private static boolean isSame(Object left, Object right) {
      return left == right;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   protected int countPrefixedItems() {
      return Inventory.getCount(
         (item) -> item.getName().startsWith(strings[ints[5]]));
   }

   @Inject
   public PickSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
      this.plugin = plugin;
      this.config = config;
   }

   public boolean run() {
      int stacked = ints[0];
      int[] itemIds = new int[ints[0]];
      itemIds[ints[1]] = ints[2];
      if (isGreater(Inventory.getCount(stacked != 0, itemIds), ints[3])) {
         return ints[1] != 0;
      } else if (isSame(RaidProgress.getProgressState(), ChamberPhase.REACHED_BOTTOM)) {
         return ints[1] != 0;
      } else if (isAtLeast(this.countOtherPrefixedItems(), ints[4])) {
         return ints[1] != 0;
      } else if (isNotNull(this.plugin.getRoomArea())
            && this.plugin.getRoomArea().contains(Players.getLocal())) {
         NPC nearestNpc = NPCs.getNearest((npc) -> {
            if (npc.hasAction(new String[]{strings[ints[4]]})
                  && this.plugin.getRoomArea().contains(npc)) {
               return ints[0] != 0;
            } else {
               return ints[1] != 0;
            }
         });
         if (isNotNull(nearestNpc)) {
            return ints[1] != 0;
         } else {
            TileItem nearestItem = TileItems.getNearest((item) -> {
               if (isEqual(item.getId(), ints[2])
                     && Reachable.isInteractable(item)
                     && this.plugin.getRoomArea().contains(item)) {
                  return ints[0] != 0;
               } else {
                  return ints[1] != 0;
               }
            });
            if (isNull(nearestItem)) {
               return ints[1] != 0;
            } else {
               if (Inventory.isFull()) {
                  int[] heldIds = new int[ints[0]];
                  heldIds[ints[1]] = ints[2];
                  if (!Inventory.contains(heldIds)) {
                     this.plugin.makeInventorySpace();
                     return ints[0] != 0;
                  }
               }

               nearestItem.interact(strings[ints[1]]);
               return ints[0] != 0;
            }
         }
      } else {
         return ints[1] != 0;
      }
   }

   protected int countOtherPrefixedItems() {
      return Inventory.getCount(
         (item) -> item.getName().startsWith(strings[ints[0]]));
   }

   private static String decrypt(String encoded, final String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(ints[5], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
               StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isAtLeast(int left, int right) {
      return left >= right;
   }

   private static void initIntTable() {
      ints = new int[7];
      ints[0] = " ".length();
      ints[1] = (154 + 87 - 131 + 46 ^ 177 + 186 - 220 + 47) & (0x1d ^ 0xe ^ (0x7d ^ 0x4c) ^ -" ".length());
      ints[2] = ~0xc12 & 0x5dbf;
      ints[3] = 0xe5 ^ 0xc3 ^ (0xbc ^ 0x9f);
      ints[4] = "   ".length();
      ints[5] = "  ".length();
      ints[6] = 0x51 ^ 0x55;
   }

   private static boolean isGreater(int left, int right) {
      return left > right;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   private static void initStringTable() {
      strings = new String[ints[6]];
      strings[ints[1]] = decrypt("", "");
      strings[ints[0]] = decrypt("", "");
      strings[ints[5]] = decodeXorString("", "");
      strings[ints[4]] = decodeXorString("", "");
   }

   private static boolean isNotNull(Object value) {
      return value != null;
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
