package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class ScoutTracker {
    @Inject
    SquireChambersPlugin plugin;

    @Inject
    Client client;

    @Inject
    SquireChambersConfig config;

    /**
     * totalAmount sums each finished cycle's peak room count; pendingAmount holds the current
     * cycle's peak.
     */
    private int totalAmount = 0;
    private int pendingAmount = 0;
    private int cycleCount = 0;

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        int curCount = RaidProgress.getRoomCount();

        // Keep the highest count seen during the current cycle, while the level is done
        if (RaidProgress.isLevelOneDone() && curCount > pendingAmount) {
            pendingAmount = curCount;
        }

        // Once the level is no longer done, bank the pending count and start a new cycle
        if (!RaidProgress.isLevelOneDone() && pendingAmount != 0) {
            totalAmount += pendingAmount;
            pendingAmount = 0;
            // Example: cycle peaks of 3 then 5 give totalAmount 8 and cycleCount 2.
            cycleCount++;
        }
    }

    public int getCycleCount() {
        return cycleCount;
    }

    public void reset() {
        // Clears all three together so the total and cycle count never disagree.
        pendingAmount = totalAmount = cycleCount = 0;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getPendingAmount() {
        return pendingAmount;
    }
}
