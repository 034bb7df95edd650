package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Prep Dropping Tools",
    priority = 21000,
    blocking = true
)
public class DropToolsTask extends PrepTaskBase {
    /**
     * Index 0 (value 0) and index 3 (value 1) serve as the false and true results.
     */
    private static int[] constants2;

    @Inject
    protected DropToolsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        // Returns false unless the second-prefixed count reaches reservedSlots and the prefixed
        // count is at least getSpareSlots().
        if (!isAtLeast(countSecondPrefixedItems(), reservedSlots) || isLessThan(countPrefixedItems(), getSpareSlots())) {
            return constants2[0] != 0;
        }
        // Returns false when none of the ten ids is held, so the drop only runs when there is
        // something to drop.
        if (!Inventory.contains(constants2[2], constants2[4], constants2[6], constants2[8], constants2[10], constants2[12], constants2[14], constants2[16], constants2[18], constants2[20])) {
            return constants2[0] != 0;
        }
        Inventory.dropAll(constants2[2], constants2[4], constants2[6], constants2[8], constants2[10], constants2[12], constants2[14], constants2[16], constants2[18], constants2[20]);
        // constants2[3] is 1, so this reports done after issuing the drop.
        return constants2[3] != 0;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    static {
        initializeConstants2();
    }

    // Even entries from 2 to 20 are the item ids to drop
    private static void initializeConstants2() {
        constants2 = new int[21];
        constants2[0] = 0;
        constants2[1] = 10;
        constants2[2] = 20909;
        constants2[3] = " ".length();
        constants2[4] = 20911;
        constants2[5] = "  ".length();
        constants2[6] = 20910;
        constants2[7] = "   ".length();
        constants2[8] = 5341;
        constants2[9] = 4;
        constants2[10] = 952;
        constants2[11] = 5;
        constants2[12] = 5343;
        constants2[13] = 6;
        constants2[14] = 20801;
        constants2[15] = 7;
        constants2[16] = 20800;
        constants2[17] = 8;
        constants2[18] = 20907;
        constants2[19] = 9;
        constants2[20] = 20908;
    }
}
