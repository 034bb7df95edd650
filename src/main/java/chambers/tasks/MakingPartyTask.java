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

import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@lombok.AllArgsConstructor(onConstructor = @__({@Inject}))
@TaskDesc(name = "Making party",
        blocking = true,
        priority = Integer.MAX_VALUE - 100)
public class MakingPartyTask extends ChambersLobbyTask {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static String[] strings;

    static {
        strings = new String[7];
        strings[0] = decryptDes("", "");
        strings[1] = decryptBlowfish("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptBlowfish("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptDes("", "");
    }

    private static String decryptBlowfish(String text, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String text, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean performTask() {
        if (RaidProgress.isInParty()) {
            return false;
        }
        final Widget widget2 = Widgets.get(499, widget -> widget.hasAction(strings[6]));
        if (widget2 != null) {
            widget2.interact(strings[0]);
            return false;
        }
        TileObjects.getNearest(origin, object -> object.getName().equals(strings[4])
                && object.hasAction(strings[5]));
        final TileObject nearest = TileObjects.getNearest(origin, object -> object.getName().equals(strings[2])
                && object.hasAction(strings[3]));
        if (nearest == null) {
            return false;
        }
        nearest.interact(strings[1]);
        return true;
    }
}
