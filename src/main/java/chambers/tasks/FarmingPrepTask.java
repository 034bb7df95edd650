package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Farming",
        priority = 21002,
        blocking = true
)
public class FarmingPrepTask extends PrepTaskBase {
    private final int primaryId = 29742,
            secondaryId = 7603;

    @Inject
        protected FarmingPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
            super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        if (!Inventory.contains(5343))
            return false;

        Item neem = Inventory.getFirst(20909);

        if (neem == null)
            return false;

        TileObject patch = TileObjects.getNearest(29765);

        if (patch == null)
            return false;

        neem.useOn(patch);
        return true;
    }
}
