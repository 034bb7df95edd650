/*
 * Follows one varbit through the RuneLite event bus. A positive value is stored and starts a
 * countdown if none is running; a non-positive value clears both fields to -1. Callers read the
 * stored value and the ticks left, measured against the client's current tick count.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class VarbitTimer {
    @Inject
    SquireChambersPlugin plugin;

    @Inject
    SquireChambersConfig config;

    @Inject
    Client client;

    int expiryTick = -1;
    int currentValue = -1;

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        if (event.getVarbitId() == 5418) {
            int tick = client.getTickCount();
            if ((event.getValue() <= 0)) {
                expiryTick = -1;
                currentValue = -1;
                return;
            }

            // Start a new 25-tick countdown when none is running
            if (expiryTick - tick <= 0) {
                expiryTick = tick + 25;
            }

            currentValue = event.getValue();
        }
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * This can go to zero or below once the expiry passes, because only a non-positive value
     * resets expiryTick.
     */
    public int getRemainingTicks() {
        if (expiryTick == -1) return -1;
        return expiryTick - client.getTickCount();
    }
}
