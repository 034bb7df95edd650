package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class ChambersLobbyTask extends Task {
    @Inject
    protected Client client;
    @Inject
    protected SquireChambersPlugin plugin;
    @Inject
    protected SquireChambersConfig config;

    protected WorldPoint origin = new WorldPoint(1246, 3562, 0);

    @Override
    public boolean run() {
        final boolean pause = config.pause();
        if (intToBool(pause ? 1 : 0)) {
            return false;
        } else {
            final boolean instancedRegion = client.isInInstancedRegion();
            if (intToBool(instancedRegion ? 1 : 0)) {
                return false;
            }
            final boolean b = performTask();
            return b;
        }
    }

    private static boolean intToBool(final int n) {
        return n != 0;
    }

    protected abstract boolean performTask();
}
