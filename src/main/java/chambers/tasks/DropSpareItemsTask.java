package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Dropping spare items",
        priority = 30000
)
public class DropSpareItemsTask extends Task {
    private static final String INTERACT_ACTION = decryptDes("+xcJFbclfH0=", "IdjlW");
    private static final String NAME_PREFIX = decryptBlowfish("cFnCqH+KlRMJqg3GnKe+Dw==", "Vsdsw");
    private static final String REQUIRED_ACTION = decryptBlowfish("1wvcS8B4Scg=", "uGMSV");

    private final SquireChambersPlugin chambersPlugin;
    int delay;
    boolean paused;

    @Inject
    public DropSpareItemsTask(SquireChambersPlugin chambersPlugin) {
        this.delay = 0;
        this.paused = (this.delay != 0);
        this.chambersPlugin = chambersPlugin;
    }

    public boolean run() {
        if (RaidProgress.isInRaid() && RaidProgress.hasRaidStarted()) {
            Player local = Players.getLocal();
            if (local == null) {
                return false;
            }
            RoomLayout layout = chambersPlugin.getCurrentRoom();
            if (chambersPlugin.getCurrentRoom() != null && chambersPlugin.getCurrentRoom().containsLocatable(local)) {
                if (Inventory.contains(229)) {
                    Inventory.dropAll(229);
                    return " ".length()!=0;
                }
                if (Inventory.contains(590)) {
                    if (layout.getTemplate() != ChamberRoom.ICE_DEMON) {
                        Inventory.dropAll(590);
                        return " ".length()!=0;
                    }
                    // the required progress shrinks as the woodcutting level rises
                    if (54 - chambersPlugin.getDeliveredCount() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                        Inventory.dropAll(590);
                        return " ".length()!=0;
                    }
                }
                if (Inventory.contains(20799) && layout.getTemplate() != ChamberRoom.ICE_DEMON) {
                    Inventory.dropAll(20799);
                    return " ".length()!=0;
                }
                if (Inventory.contains(1351)) {
                    if (layout.getTemplate() != ChamberRoom.ICE_DEMON && layout.getTemplate() != ChamberRoom.MUTTADILES) {
                        Inventory.dropAll(1351);
                        return " ".length()!=0;
                    }
                    if (layout.getTemplate() == ChamberRoom.ICE_DEMON && 54 - chambersPlugin.getDeliveredCount() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                        Inventory.dropAll(1351);
                        return " ".length()!=0;
                    }
                }
                if (Inventory.contains(20885) && layout.getTemplate() != ChamberRoom.THIEVING) {
                    Inventory.dropAll(20885);
                    return " ".length()!=0;
                }
                if (Inventory.contains(20995, 20994, 20993)) {
                    Inventory.dropAll(20995, 20994, 20993);
                    return " ".length()!=0;
                }
                if (Inventory.contains(20906, 20903) && layout.getTemplate() != ChamberRoom.END) {
                    Inventory.dropAll(20906, 20903);
                    return " ".length()!=0;
                }
                if (Inventory.contains(2347) && layout.getTemplate() != ChamberRoom.CRABS) {
                    Inventory.dropAll(2347);
                    return " ".length()!=0;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    protected boolean interactWithFirstMatch() {
        Item first = Inventory.getFirst(item -> {
            if (item.getName().startsWith(NAME_PREFIX)) {
                if (item.hasAction(REQUIRED_ACTION)) {
                    return true;
                }
            }
            return false;
        });
        if (first == null) {
            return (0xB3 ^ 0xB7) < 0;
        }
        first.interact(INTERACT_ACTION);
        sleep(2);
        return " ".length()!=0;
    }

    // Decrypts a Base64 DES string keyed by the first 8 bytes of the secret's MD5
    private static String decryptDes(String crypted, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init("  ".length(), key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(crypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;

    }

    // Decrypts a Base64 Blowfish string keyed by the secret's MD5
    private static String decryptBlowfish(String crypted, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init("  ".length(), key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(crypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;

    }
}
