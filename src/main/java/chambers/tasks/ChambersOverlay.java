/*
 * Draws a bottom-left stats panel for the raid plugin. It shows a title, the runtime since the
 * plugin's start time and the current task. When the config's extra-info option is on, it adds
 * raid count and points with hourly rates, plus timer, registry, room and phase readouts. Display
 * texts come from a static table filled once by the static initializer, which first builds an
 * integer table and then fills each string slot through one of three decoding helpers. Every index
 * into that string table is read from the integer table, so the integer table must exist first.
 */
package chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class ChambersOverlay extends OverlayPanel {
   private final Client client;
   private final SquireChambersPlugin plugin;
   private final SquireChambersConfig config;
   /**
    * ints[0] evaluates to 0, so isNonZero makes this start false.
    */
   private boolean active;
   private static final String label;
   private static final int ZERO;
   private final WorldService worldService;
   /**
    * Lookup tables filled by the static initializer; string slots and most numeric constants in
    * the class are read through ints.
    */
   private static String[] strings;
   private static int[] ints;

   /**
    * Must run after loadInts because both the array size and every slot index come from ints; the
    * two cipher-based decoders yield null on failure, so a slot can end up null.
    */
   private static void loadstaticStringArray() {
      strings = new String[ints[16]];
      strings[ints[0]] = decryptDes("", "");
      strings[ints[1]] = decryptDes("", "");
      strings[ints[3]] = decodeXor("", "");
      strings[ints[6]] = decryptDes("", "");
      strings[ints[7]] = decryptDes("", "");
      strings[ints[8]] = decryptAes("", "");
      strings[ints[9]] = decryptDes("", "");
      strings[ints[10]] = decodeXor("", "");
      strings[ints[11]] = decryptAes("", "");
      strings[ints[12]] = decryptAes("", "");
      strings[ints[2]] = decryptAes("", "");
      strings[ints[14]] = decryptAes("", "");
      strings[ints[15]] = decodeXor("", "");
   }

   /**
    * Builds the constant table from expressions, for example ints[0] is 0x58 & ~0x58, which is 0,
    * ints[1] is 1, ints[3] is 2, and ints[13] works out to 0x03E8, which is 1000.
    */
   private static void loadInts() {
      ints = new int[17];
      ints[0] = (0xE8 ^ 0xB0) & ~(0x9A ^ 0xC2);
      ints[1] = " ".length();
      ints[2] = "  ".length() ^ (0x8D ^ 0x85);
      ints[3] = "  ".length();
      ints[4] = 130 + 119 - 133 + 77;
      ints[5] = 0x78 ^ 0x6C;
      ints[6] = "   ".length();
      ints[7] = 147 + 13 - 102 + 135 ^ 184 + 178 - 205 + 40;
      ints[8] = 0xF5 ^ 0xA1 ^ (0x5B ^ 0xA);
      ints[9] = 0x2E ^ 0x28;
      ints[10] = 0xE5 ^ 0xAC ^ (0xE1 ^ 0xAF);
      ints[11] = 0x44 ^ 0x78 ^ (0x8E ^ 0xBA);
      ints[12] = 0x48 ^ 0x41;
      ints[13] = ~0x3005 & 0x33ED;
      ints[14] = 8 ^ 3;
      ints[15] = 0x62 ^ 0x6E;
      ints[16] = 0x2B ^ 0x26;
   }

   /**
    * Wrappers that turn the int picks made by ternaries elsewhere into boolean conditions.
    */
   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   /**
    * Reports the active flag set in the constructor.
    */
   public boolean isEnabled() {
      return this.active;
   }

   @Inject
   private ChambersOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService) {
      super(plugin);
      this.active = isNonZero(ints[0]);
      this.setPosition(OverlayPosition.BOTTOM_LEFT);
      this.setPriority(OverlayPriority.LOW);
      this.client = client;
      this.plugin = plugin;
      this.config = config;
      this.worldService = worldService;
      // Adds a right-click config entry to the overlay, using the first two table strings as
      // option and target.
      this.addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[ints[0]], strings[ints[1]]);
      "".length();
   }

   // Decrypts a Base64 text with a key derived from the digest of the given key text.
   private static String decryptAes(String encoded, String keyText) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec key = new SecretKeySpec(digest.digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // ints[3] is 2, the value of Cipher.DECRYPT_MODE, and the key is the whole digest output.
         cipher.init(ints[3], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         // Any failure from algorithm lookup, key setup, Base64 or padding is printed and turned
         // into null rather than thrown.
         e.printStackTrace();
         return null;
      }
   }

   // Scales the given amount to an amount per hour since the plugin started.
   public double ratePerHour(int amount) {
      Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
      // A zero duration picks ints[1] (1), so isZero is false and 0.0 is returned instead of
      // dividing by zero; otherwise 6 raids after 30 minutes gives 6 * 3600000 / 1800000 = 12.0.
      return isZero(duration.isZero() ? ints[1] : ints[0]) ? (double)amount * (double)Duration.ofHours(1L).toMillis() / (double)duration.toMillis() : 0.0;
   }

   public long ratePerHourInt(int amount) {
      Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
      // Same rate, but narrowed to int before widening to long, so the fraction is dropped and a
      // rate above Integer.MAX_VALUE clamps to that value under Java's narrowing rules.
      return isZero(duration.isZero() ? ints[1] : ints[0]) ? (long)((int)((double)amount * (double)Duration.ofHours(1L).toMillis() / (double)duration.toMillis())) : 0L;
   }

   @Override
   public Dimension render(Graphics2D graphics) {
      // With paint disabled the test becomes isZero(0), so nothing is drawn and null is returned.
      if (isZero(this.plugin.isPaintDisabled() ? ints[0] : ints[1])) {
         return null;
      } else {
         // ints[2] is 2 ^ 8, which is 10, giving a 10-pixel border on every side.
         this.panelComponent.setBorder(new Rectangle(ints[2], ints[2], ints[2], ints[2]));
         String title = strings[ints[3]];
         this.panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(title).build());
         "".length();
         int width = ints[4];
         // Width is 193 plus 20, giving a preferred width of 213, with the height set to ints[0],
         // which is 0.
         this.panelComponent.setPreferredSize(new Dimension(width + ints[5], ints[0]));
         this.panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[6]]).right(strings[ints[7]]).build());
         "".length();
         // Runtime is measured again on each render call, so the shown value follows the clock.
         final Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
         this.panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[8]]).right(Time.format(duration)).build());
         "".length();
         this.panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[9]]).right(this.plugin.getManager().getCurrentTask()).build());
         "".length();
         // With extra info off the picked value is 0, isZero holds, and only the basic lines are
         // rendered.
         if (isZero(this.config.extraInfo() ? ints[1] : ints[0])) {
            return super.render(graphics);
         } else {
            // Raids per hour, shown next to the raw count through a format string taken from the
            // table.
            final double countPerHour = this.ratePerHour(this.plugin.getTracker().getRaidCount());
            this.panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[10]]).right(String.format(strings[ints[11]], this.plugin.getTracker().getRaidCount(), countPerHour)).build());
            "".length();
            // Both divisions are integer divisions, so 2,499 total points shows as 2, and a rate
            // of 15,999 per hour shows as 15.
            final long amountPerHour = this.ratePerHourInt(this.plugin.getTracker().getTotalPoints());
            // Both values are shown in thousands.
            this.panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[12]]).right(String.format(strings[ints[2]], this.plugin.getTracker().getTotalPoints() / ints[13], amountPerHour / 1000L)).build());
            "".length();
            // Shows the varbit timer's current value and remaining ticks as bare numbers, without
            // labels.
            this.panelComponent.getChildren().add(LineComponent.builder().left("" + this.plugin.getVarbitTimer().getCurrentValue()).right("" + this.plugin.getVarbitTimer().getRemainingTicks()).build());
            "".length();
            // Size of the entry list held by the registry, read through its getInstance accessor.
            this.panelComponent.getChildren().add(LineComponent.builder().left("" + ChambersRegistry.getInstance().getEntries().size()).right(strings[ints[14]]).build());
            "".length();
            // Template and phase go through string concatenation, so a null value appears as the
            // text null.
            this.panelComponent.getChildren().add(LineComponent.builder().left("" + this.plugin.getCurrentRoomTemplate()).right("" + this.plugin.getCurrentPhase()).build());
            "".length();
            return super.render(graphics);
         }
      }
   }

   // Decrypts a Base64 text with DES, keyed by the first bytes of the digest of the given key text.
   private static String decryptDes(String encoded, String keyText) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         // The digest is cut to ints[11], which is 8 bytes, the key length DES takes.
         byte[] keyBytes = Arrays.copyOf(digest.digest(keyText.getBytes(StandardCharsets.UTF_8)), ints[11]);
         SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
         String algorithm = "DES";
         Cipher cipher = Cipher.getInstance(algorithm);
         cipher.init(ints[3], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // Decodes a Base64 text and XORs it with the repeated key text.
   private static String decodeXor(String encoded, String keyText) {
      // The Base64 result is turned into a UTF-8 string before the XOR, so each char, not each raw
      // byte, is combined with the key.
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = keyText.toCharArray();
      int keyIndex = ints[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = ints[0];

      while(isLess(index, length)) {
         char current = chars[index];
         // keyIndex wraps modulo the key length, so the key repeats across longer input.
         builder.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         if (-" ".length() >= 0) {
            return null;
         }
      }

      return String.valueOf(builder);
   }

   private static boolean isLess(int first, int second) {
      return first < second;
   }

   static {
      // Runs once at class initialization, before any constructor call; loadInts must come first
      // because loadstaticStringArray indexes ints.
      loadInts();
      loadstaticStringArray();
      label = strings[ints[15]];
      // ints[0] is 0.
      ZERO = ints[0];
   }
}
