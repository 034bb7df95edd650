package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Loot Chest", priority = 50000, blocking = true)
public class LootChestTask extends ChambersOlmTask
{
    private static int[] ints;
    private static String[] strings;

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Inject
    protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean run()
    {
        if (config.pause())
        {
            return ints[0] != 0;
        }

        if (plugin.isLootCollected())
        {
            return ints[0] != 0;
        }

        if (!client.isInInstancedRegion())
        {
            return ints[0] != 0;
        }

        localPlayer = Players.getLocal();

        if (isNull(localPlayer))
        {
            return ints[0] != 0;
        }

        if (refEquals(RaidProgress.getProgressState(), ChamberPhase.GET_OUT))
        {
            if (!isTrue(localPlayer.getPlane()))
            {
                return performStep();
            }
        }

        return ints[0] != 0;
    }

    @Override
    public List<Prayer> getRequiredPrayers()
    {
        final List<Prayer> requiredPrayers = new ArrayList<>();

        Prayer protection = squireState.getProtectionPrayer();

        if (isNull(protection))
        {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        final List<Prayer> offensive = Prayers.getOffensive();

        requiredPrayers.add(protection);
        requiredPrayers.addAll(offensive);

        return requiredPrayers;
    }

    private boolean isWidgetVisible()
    {
        final Widget widget = Widgets.get(ints[2], ints[1], ints[9]);

        if (isNotNull(widget) && widget.isVisible())
        {
            return ints[1] != 0;
        }

        return ints[0] != 0;
    }

    @Override
    public boolean performStep()
    {
        if (isWidgetVisible())
        {
            return clickChestActions();
        }

        if (Prayers.anyActive())
        {
            Prayers.disableAll();
        }

        final TileObject targetObject = findNearestObject();

        if (isNotNull(targetObject) && isAtLeast(targetObject.getWorldY(), localPlayer.getWorldY()))
        {
            targetObject.interact(strings[ints[0]]);
            return ints[1] != 0;
        }

        final TileObject closestChest = TileObjects.getNearest(tileObject -> {
            if (tileObject.getName().equals(strings[ints[10]]))
            {
                if (tileObject.hasAction(strings[ints[11]]))
                {
                    return ints[1] != 0;
                }
            }

            return ints[0] != 0;
        });

        if (isNull(closestChest))
        {
            return ints[0] != 0;
        }

        closestChest.interact(strings[ints[1]]);

        return ints[1] != 0;
    }

    private boolean clickChestActions()
    {
        final Widget firstOption = Widgets.get(ints[2], ints[3], ints[0]);
        final Widget secondOption = Widgets.get(ints[2], ints[3], ints[1]);
        final Widget thirdOption = Widgets.get(ints[2], ints[3], ints[4]);

        if (isNotNull(firstOption) && firstOption.hasAction(strings[ints[4]]))
        {
            firstOption.interact(strings[ints[5]]);
            return ints[1] != 0;
        }

        if (isNotNull(thirdOption) && thirdOption.hasAction(strings[ints[6]]))
        {
            thirdOption.interact(strings[ints[3]]);
            return ints[1] != 0;
        }

        if (isNotNull(secondOption) && secondOption.hasAction(strings[ints[7]]))
        {
            secondOption.interact(strings[ints[8]]);
            return ints[1] != 0;
        }

        plugin.setLootCollected(ints[1] != 0);

        return ints[0] != 0;
    }

    // index and size constants used throughout this class
    private static void initInts()
    {
        ints = new int[13];

        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 539;
        ints[3] = 5;
        ints[4] = 2;
        ints[5] = 3;
        ints[6] = 4;
        ints[7] = 6;
        ints[8] = 7;
        ints[9] = 11;
        ints[10] = 8;
        ints[11] = 9;
        ints[12] = 10;
    }

    private static boolean isAtLeast(int a, int b)
    {
        return a >= b;
    }

    private static boolean isTrue(int value)
    {
        return value != 0;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static boolean refEquals(Object a, Object b)
    {
        return a == b;
    }

    private static String xorDecode(String content, String pw)
    {
        content = new String(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] pwCharArray = pw.toCharArray();
        int pos = ints[0];
        for (char c : content.toCharArray())
        {
            sb.append((char) (c ^ pwCharArray[pos % pwCharArray.length]));
            ++pos;
        }
        return String.valueOf(sb);
    }

    private static String decryptWithDigestKey(String content, String pw)
    {
        try
        {

            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(pw.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher;
            cipher = Cipher.getInstance("");
            cipher.init(ints[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String content, String pw)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(pw.getBytes(StandardCharsets.UTF_8)), ints[10]), "DES");
            Cipher cipher;
            cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    static
    {
        initInts();
        initStrings();
    }

    private static void initStrings()
    {
        t_init();
    }

    private static void t_init()
    {
        strings = new String[ints[12]];
        strings[ints[0]] = xorDecode("", "");
        strings[ints[1]] = decryptDes("", "");

        strings[ints[4]] = decryptWithDigestKey("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decryptWithDigestKey("", "");
        strings[ints[3]] = decryptWithDigestKey("", "");

        strings[ints[7]] = xorDecode("", "");
        strings[ints[8]] = xorDecode("", "");
        strings[ints[10]] = decryptWithDigestKey("", "");
        strings[ints[11]] = xorDecode("", "");
    }
}
