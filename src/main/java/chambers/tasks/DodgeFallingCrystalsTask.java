package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dodging Fallig Crystals", priority = 21000)
public class DodgeFallingCrystalsTask extends ChambersOlmTask
{
    @Override
    public boolean performStep()
    {
        if (!isNorthOfObject()) return false;

        List<WorldPoint> falling = new ArrayList<>();
            
        for (GraphicsObject graphicsObject : client.getGraphicsObjects())
        {
            if (isEqual(graphicsObject.getId(), constants[1]))
            {
                falling.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation())
                    .createWorldArea(constants[2]).toWorldPointList());
            }
        }
        if (!falling.isEmpty() && falling.contains(localPlayer.getWorldLocation()))
        {
            WorldPoint target = localPlayer.getWorldLocation()
                .createWorldArea(constants[3]).toWorldPointList()
                .stream()
                .filter(tile -> Reachable.isWalkable(tile) && !falling.contains(tile))
                .min(Comparator.comparingInt(tile -> tile.distanceTo(localPlayer)))
                .orElse(null);
            Movement.setDestination(target);
            return true;
        }
        return false;
    }

    @Override
    public List<Prayer> getRequiredPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        Prayer primary = squireState.getProtectionPrayer();
        if (isNull(primary)) primary = Prayer.PROTECT_FROM_MAGIC;
        List<Prayer> offensive = Prayers.getOffensive();

        prayers.add(primary);
        prayers.addAll(offensive);
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Inject
    protected DodgeFallingCrystalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private static boolean isNull(final Object o)
    {
        return o == null;
    }

    private static boolean isEqual(int n, int n2)
    {
        return n == n2;
    }

    private static int[] constants;

    private static void initConstants()
    {
        constants = new int[4];
        constants[0] = (0x4F ^ 0x36) & ~((0x21 ^ 0x4A) | 0x56 | (0x52 ^ 0x48) | (0x28 ^ 0x7));
        constants[1] = -(~0x2140 & 0x7BF3) & (~0x2004 & 0x7FFF);
        constants[2] = " ".length();
        constants[3] = 0x73 ^ 0x46 ^ (0x93 ^ 0xA2);
    }

    static
    {
        initConstants();
    }
}
