/*
 * Base for tasks that run outside the raid. run() does nothing and returns false while the config
 * pause is on or the player is in an instanced region. Otherwise it hands over to the subclass's
 * performTask and returns its result.
 */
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

    /**
     * A fixed lobby tile that subclasses can use as a reference point.
     */
    protected WorldPoint origin = new WorldPoint(1246, 3562, 0);

    @Override
    public boolean run() {
        if (config.pause()) {
            return false;
        } else {
            if (client.isInInstancedRegion()) {
                return false;
            }
            return performTask();
        }
    }

    protected abstract boolean performTask();
}
