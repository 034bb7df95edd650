package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 30000)
public class PrayerFlickTask extends ChambersOlmTask
{
    @Override
    public boolean performStep()
    {
        if (!isNorthOfObject())
        {
            if (Prayers.anyActive())
            {
                Prayers.disableAll();
                return constants[0] != 0;
            }
            return constants[1] != 0;
        }
        Prayers.flick(getRequiredPrayers());
        return constants[0] != 0;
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
    protected PrayerFlickTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private static boolean isNull(final Object o)
    {
        return o == null;
    }

    private static int[] constants;

    private static void initConstants()
    {
        constants = new int[2];
        constants[0] = " ".length();
        constants[1] = (0x15 ^ 0x2B ^ (0x70 ^ 0x5E)) & (0x16 ^ 0x4 ^ (0xBD ^ 0xB6) ^ -" ".length());
    }

    static
    {
        initConstants();
    }
}
