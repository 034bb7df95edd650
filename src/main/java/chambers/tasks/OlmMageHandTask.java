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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Mage Hand", priority = 20000)
public class OlmMageHandTask extends ChambersOlmTask
{
    private static int[] ints;
    private static String[] strings;

    private boolean enabled = ints[0] != 0;

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return plugin.getMageSetup();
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

    @Inject
    protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    public void ensureFirstAttackStyle()
    {
        if (getEquipmentSetup().isFullyEquipped())
        {
            if (notEquals(Combat.getAttackStyle(), Combat.AttackStyle.FIRST))
            {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    @Override
    public boolean performStep()
    {
        if (!isNorthOfObject())
        {
            return ints[0] != 0;
        }

        if (!attackNearbyNpc())
        {
            return ints[0] != 0;
        }

        swapToSetup();
        ensureFirstAttackStyle();

        if (isZero(squireState.getMageHandHealth()))
        {
            talkToNearestNpc();
            return ints[1] != 0;
        }

        System.out.println("Turn: " + isOnTargetTile() + " | " + squireState.getSubState() + " | direction: " + squireState.getPlayerSide());

        final List<WorldPoint> points;

        if (isOnTargetTile())
        {
            System.out.println(strings[ints[0]]);
            final String side = describeLocation(ints[0] != 0);

            if (side.equals(strings[ints[1]]))
            {
                if (squireState.isAttacking() && !isAtLeast(squireState.getMageHandHealth(), getMageThreshold()))
                {
                    return talkToNearestNpc();
                }
                else
                {
                    points = getPointsFor(side);
                }
            }
            else
            {
                return talkToNearestNpc();
            }
        }
        else
        {
            points = getPathPoints();
        }

        if (!points.contains(localPlayer.getWorldLocation()))
        {
            final WorldPoint leastOccupied =
                    points.stream()
                            .filter(point -> Reachable.isWalkable(point) && !squireState.getObjectLocations()
                                                                                                          .contains(point))
                            .min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                            .orElse(null);

            if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(leastOccupied))
            {
                return ints[0] != 0;
            }

            Movement.setDestination(leastOccupied);

            return ints[1] != 0;
        }

        return ints[0] != 0;
    }

    // index and size constants used throughout this class
    private static void initInts()
    {
        ints = new int[4];

        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 8;
    }

    private static boolean isAtLeast(int a, int b)
    {
        return a >= b;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static boolean notEquals(Object a, Object b)
    {
        return a != b;
    }

    private static String decryptDes(String content, String pw)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(pw.getBytes(StandardCharsets.UTF_8)), ints[3]), "DES");
            Cipher cipher;
            cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptBlowfish(String content, String pw)
    {
        try
        {

            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(pw.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher;
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[2], keySpec);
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
        strings = new String[ints[2]];
        strings[ints[0]] = decryptDes("", "tBELD");
        strings[ints[1]] = decryptBlowfish("", "");
    }
}
