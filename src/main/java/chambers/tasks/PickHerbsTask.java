package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Pick Herbs",
        priority = 21000,
        blocking = true
)
public class PickHerbsTask extends PrepTaskBase {
    private static final String[] texts = new String[2];

    static {
        texts[0] = decrypt("4ofu8w3GBZ7LR90eDP1ebQO/xJzSe28f", "SSYkA");
        texts[1] = decrypt("0/+DAj8LCow=", "VFRIY");
    }

    @Inject
    protected PickHerbsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    // Decodes an obfuscated string constant (DES keyed with the first 8 bytes of the key's MD5).
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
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

    @Override
    public boolean execute() {
        if (Inventory.contains(20908))
            return false;

        TileObject herb = TileObjects.getNearest(herbObjectId);

        if (getTotalCount() < getInventorySpace())
            return false;

        if (herb == null)
            return false;

        if (!Inventory.isFull() && countPrimaryItems() > getStockCount()) {
            if (localPlayer.isAnimating()) {
                System.out.println(texts[0]);
                return true;
            }

            herb.interact(texts[1]);
            sleep(2);
            return true;
        }

        return false;
    }
}
