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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 30000)
public class EatFoodTask extends Task {
    private final VarbitTimer varbitTimer;
    private static String[] STRINGS;
    boolean eating;
    int eatStage;
    private final SquireChambersPlugin chambersPlugin;

    static {
        initStrings();
    }

    @Inject
    public EatFoodTask(SquireChambersPlugin chambersPlugin) {
        this.eatStage = 0;
        this.eating = false;
        this.varbitTimer = chambersPlugin.getVarbitTimer();
        this.chambersPlugin = chambersPlugin;
    }

    private boolean hasNearbyFoodObject() {
        if (!RaidProgress.isInRaid()) {
            return false;
        }
        Player local = Players.getLocal();
        if (RaidProgress.getStageVarbit() < 4 || local.getPlane() != 0) {
            return false;
        }
        final TileObject foodObject = TileObjects.getNearest(object -> object.getName().contains(STRINGS[3]) && object.hasAction(STRINGS[4]));
        if (foodObject == null) {
            return false;
        }
        if (local.getWorldY() <= foodObject.getWorldY()) {
            return false;
        }
        return true;
    }

    private int getHealthThreshold() {
        RoomLayout currentRoom = this.chambersPlugin.getCurrentRoom();
        if (currentRoom != null && currentRoom.containsLocatable(Players.getLocal())) {
            ChamberRoom room = currentRoom.getTemplate();
            if (room == ChamberRoom.VASA && NPCs.getNearest(npc -> npc.getName().contains(STRINGS[2])) != null) {
                return 20;
            } else if (room == ChamberRoom.VESPULA) {
                return 0;
            }
            return 50;
        }
        return 50;
    }

    protected boolean isAttackNearLevel() {
        return (Skills.getBoostedLevel(Skill.ATTACK) + 5 >= Skills.getLevel(Skill.ATTACK)) || ("".length() != 0);
    }

    protected boolean eatFood() {
        Item food = Inventory.getFirst(item -> item.getName().startsWith(STRINGS[10]) && item.hasAction(STRINGS[11]));
        if (food == null) {
            food = Inventory.getFirst(item -> item.getName().startsWith(STRINGS[8]) && item.hasAction(STRINGS[9]));
        }
        if (food == null) {
            return false;
        }
        food.interact(STRINGS[0]);
        sleep(3);
        return true;
    }

    protected boolean consumeBackupFood() {
        Item food = Inventory.getFirst(item -> (item.getName().startsWith(STRINGS[5]) || item.getName().startsWith(STRINGS[6]))
            && item.hasAction(STRINGS[7]));
        if (food == null) {
            return false;
        }
        food.interact(STRINGS[1]);
        sleep(3);
        return true;
    }

    public boolean run() {
        int healthThreshold = getHealthThreshold();
        if (hasNearbyFoodObject() && isAttackNearLevel()
            && Combat.getCurrentHealth() > healthThreshold
            && Combat.getHealthPercent() < 95.0
            && this.varbitTimer.getRemainingTicks() < 3
            && this.varbitTimer.getCurrentValue() > 1) {
            eatFood();
            return true;
        }
        if (isAttackNearLevel() && this.eatStage >= 3) {
            this.eating = ("".length() != 0);
        }
        if (Combat.getCurrentHealth() < healthThreshold) {
            if (this.eating == ("".length() != 0)) {
                this.eatStage = 0;
            }
            this.eating = true;
        }
        if (this.eating == ("".length() != 0)) {
            return "".length() != 0;
        }
        if (this.eatStage < 3) {
            eatFood();
            ++this.eatStage;
            return true;
        }
        consumeBackupFood();
        return true;
    }

    // Fills the table of item, object and action names used by the filters above
    private static void initStrings() {
        EatFoodTask.STRINGS = new String[12];
        EatFoodTask.STRINGS[0] = decodeXor("", "");
        EatFoodTask.STRINGS[1] = decodeDes("", "");
        EatFoodTask.STRINGS[2] = decodeXor("", "");
        EatFoodTask.STRINGS[3] = decodeDes("", "");
        EatFoodTask.STRINGS[4] = decodeXor("", "");
        EatFoodTask.STRINGS[5] = decodeXor("", "");
        EatFoodTask.STRINGS[6] = decodeDes("", "");
        EatFoodTask.STRINGS[7] = decodeXor("", "");
        EatFoodTask.STRINGS[8] = decodeXor("", "");
        EatFoodTask.STRINGS[9] = decodeCipher("", "");
        EatFoodTask.STRINGS[10] = decodeDes("", "");
        EatFoodTask.STRINGS[11] = decodeXor("", "");
    }

    private static String decodeDes(String string, String string2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeated key
    private static String decodeXor(final String s, final String s2) {
        String string = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = 0;
        final char[] charArray2 = string.toCharArray();
        final int length = charArray2.length;
        int i = 0;
        while (i < length) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
            ++i;
        }
        return String.valueOf(sb);
    }
}
