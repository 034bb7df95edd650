package chambers.tasks;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.ItemComposition;
import net.runelite.client.game.ItemStack;
import net.runelite.client.util.QuantityFormatter;
import net.runelite.http.api.RuneLiteAPI;
import net.unethicalite.api.game.Prices;
import net.unethicalite.client.Static;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DiscordLootReporter {

    static { initConstants(); initStrings(); }
    private static int[] CONSTANTS;
    private static final int MIN_REPORT_VALUE = CONSTANTS[3]; // 750000
    private static String[] strings;

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initConstants() {
        CONSTANTS = new int[35];
        CONSTANTS[0] = 0;
        CONSTANTS[1] = -1;
        CONSTANTS[2] = 1;
        CONSTANTS[3] = 750000;
        CONSTANTS[4] = 2;
        CONSTANTS[5] = 3;
        CONSTANTS[6] = 4;
        CONSTANTS[7] = 5;
        CONSTANTS[8] = 128;
        CONSTANTS[9] = 6;
        CONSTANTS[10] = 7;
        CONSTANTS[11] = 8;
        CONSTANTS[12] = 9;
        CONSTANTS[13] = 10;
        CONSTANTS[14] = 11;
        CONSTANTS[15] = 12;
        CONSTANTS[16] = 30;
        CONSTANTS[17] = 13;
        CONSTANTS[18] = 14;
        CONSTANTS[19] = 15;
        CONSTANTS[20] = 16;
        CONSTANTS[21] = 17;
        CONSTANTS[22] = 18;
        CONSTANTS[23] = 19;
        CONSTANTS[24] = 20;
        CONSTANTS[25] = 21;
        CONSTANTS[26] = 22;
        CONSTANTS[27] = 23;
        CONSTANTS[28] = 24;
        CONSTANTS[29] = 25;
        CONSTANTS[30] = 26;
        CONSTANTS[31] = 27;
        CONSTANTS[32] = 28;
        CONSTANTS[33] = 29;
        CONSTANTS[34] = 31;
    }

    public static void report(ItemStack lootDrop, Collection<ItemStack> allLoot, boolean overload) {
        Client client = Static.getClient();
        StringBuilder message = new StringBuilder();
        int total = CONSTANTS[0];
        int maxId = CONSTANTS[1];
        int maxGpValue = CONSTANTS[0];

        for (Iterator<ItemStack> iterator = allLoot.iterator(); iterator.hasNext(); ) {
            ItemStack item = iterator.next();
            final ItemComposition def = client.getItemDefinition(item.getId());
            int gpValue = Prices.getItemPrice(def.getId()) * item.getQuantity();
            if (isGreater(gpValue, maxGpValue)) {
                maxGpValue = gpValue;
                maxId = def.getId();
            }
            total += gpValue;
            message.append(item.getQuantity()).append(strings[CONSTANTS[0]]).append(def.getName()).append(strings[CONSTANTS[2]]);
        }

        if (isLess(total, MIN_REPORT_VALUE)) {
            return;
        }
        String discordUsername = isNull(client.getDiscordUsername()) ? strings[CONSTANTS[4]] : client.getDiscordUsername();
        String playerPing = discordUsername;

        if (overload) {
            playerPing = strings[CONSTANTS[5]]; // override the displayed player name
        }

        String discordId = isNull(client.getDiscordId()) ? strings[CONSTANTS[6]] : client.getDiscordId();

        WebhookPayload payload = new WebhookPayload();
        payload.setContent(strings[CONSTANTS[7]]);

        final WebhookEmbed embed = new WebhookEmbed();
        embed.setColor(isNull(lootDrop)
                ? Color.WHITE
                : new Color(CONSTANTS[8], CONSTANTS[0], CONSTANTS[8]));
        embed.setTitle(String.format(strings[CONSTANTS[9]], playerPing));

        if (isNotNull(lootDrop)) {
            String itemNameModified = client.getItemComposition(lootDrop.getId()).getName();
            Random random = new Random();
            if (isZero(random.nextInt(CONSTANTS[7]))) {
                if (itemNameModified.contains(strings[CONSTANTS[10]])) {
                    itemNameModified = strings[CONSTANTS[11]];
                }
                if (itemNameModified.contains(strings[CONSTANTS[12]])) {
                    itemNameModified = strings[CONSTANTS[13]];
                }
                if (itemNameModified.contains(strings[CONSTANTS[14]])) {
                    itemNameModified = strings[CONSTANTS[15]];
                }
            }
            if (isZero(random.nextInt(CONSTANTS[16]))) {
                if (itemNameModified.contains(strings[CONSTANTS[17]])) {
                    itemNameModified = strings[CONSTANTS[18]];
                }
            }
            if (itemNameModified.contains(strings[CONSTANTS[19]])) {
                if (overload) {
                    embed.setDescription(String.format(strings[CONSTANTS[20]], itemNameModified));
                } else {
                    embed.setDescription(String.format(strings[CONSTANTS[21]], discordId, itemNameModified));
                }
            } else if (itemNameModified.contains(strings[CONSTANTS[22]])) {
                if (overload) {
                    embed.setDescription(String.format(strings[CONSTANTS[23]], itemNameModified));
                } else {
                    embed.setDescription(String.format(strings[CONSTANTS[24]], discordId, itemNameModified));
                }
            } else if (overload) {
                embed.setDescription(String.format(strings[CONSTANTS[25]], itemNameModified));
            } else {
                embed.setDescription(String.format(strings[CONSTANTS[26]], discordId, itemNameModified));
            }
        } else {
            embed.setDescription(strings[CONSTANTS[27]]);
        }

        embed.addField(strings[CONSTANTS[28]], String.valueOf(message), CONSTANTS[2] != 0);
        embed.addField(strings[CONSTANTS[29]], QuantityFormatter.formatNumber(total), CONSTANTS[2] != 0);
        embed.setThumbnail(String.format(strings[CONSTANTS[30]], maxId));
        embed.setUrl(String.format(strings[CONSTANTS[31]], maxId));

        payload.addEmbed(embed);
        payload.setUsername(strings[CONSTANTS[32]]);

        final RequestBody body = RequestBody.create(MediaType.parse(strings[CONSTANTS[33]]), payload.toJson().toString());
        Request request = new Request.Builder()
                .url(strings[CONSTANTS[16]])
                .post(body)
                .build();

        try (final Response response = RuneLiteAPI.CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                System.out.println(response.body().string());
                throw new IOException("" + response.message());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static void initStrings() {
        strings = new String[CONSTANTS[34]];
        strings[CONSTANTS[0]] = decodeXor("", "");
        strings[CONSTANTS[2]] = decodeXor("", "");
        strings[CONSTANTS[4]] = decryptDes("", "");
        strings[CONSTANTS[5]] = decryptWithCipher("", "");
        strings[CONSTANTS[6]] = decryptDes("", "");
        strings[CONSTANTS[7]] = decryptWithCipher("", "");
        strings[CONSTANTS[9]] = decodeXor("", "");
        strings[CONSTANTS[10]] = decryptWithCipher("", "");
        strings[CONSTANTS[11]] = decodeXor("", "");
        strings[CONSTANTS[12]] = decodeXor("", "");
        strings[CONSTANTS[13]] = decryptDes("", "");
        strings[CONSTANTS[14]] = decryptWithCipher("", "");
        strings[CONSTANTS[15]] = decryptWithCipher("", "");
        strings[CONSTANTS[17]] = decryptWithCipher("", "");
        strings[CONSTANTS[18]] = decryptWithCipher("", "");
        strings[CONSTANTS[19]] = decryptDes("", "");
        strings[CONSTANTS[20]] = decryptWithCipher("", "");
        strings[CONSTANTS[21]] = decryptWithCipher("", "");
        strings[CONSTANTS[22]] = decryptDes("", "");
        strings[CONSTANTS[23]] = decryptWithCipher("", "");
        strings[CONSTANTS[24]] = decodeXor("", "");
        strings[CONSTANTS[25]] = decryptWithCipher("", "");
        strings[CONSTANTS[26]] = decryptDes("", "");
        strings[CONSTANTS[27]] = decodeXor("", "");
        strings[CONSTANTS[28]] = decryptWithCipher("", "");
        strings[CONSTANTS[29]] = decodeXor("", "");
        strings[CONSTANTS[30]] = decryptWithCipher("", "");
        strings[CONSTANTS[31]] = decryptWithCipher("", "");
        strings[CONSTANTS[32]] = decryptDes("", "");
        strings[CONSTANTS[33]] = decryptWithCipher("", "");
        strings[CONSTANTS[16]] = decryptDes("", "");
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int index = CONSTANTS[0];

        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[index++ % keyChars.length]));
        }
        return String.valueOf(result);
    }

    private static String decryptWithCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = null;
            MessageDigest digest = MessageDigest.getInstance("");
            keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(CONSTANTS[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = null;
            MessageDigest digest = MessageDigest.getInstance("");
            keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), CONSTANTS[11]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CONSTANTS[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

}
