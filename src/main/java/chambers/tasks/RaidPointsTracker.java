/*
 * Accumulates raid points across a session by polling RaidProgress on every game tick. While the
 * player is inside a raid it keeps that raid's highest point value. On the first tick outside with
 * a nonzero peak, it adds the peak to a running total and counts one raid. The plugin resets it on
 * startup and registers it on the event bus, and the getters read the counters between ticks.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class RaidPointsTracker {
    @Inject
    SquireChambersPlugin plugin;

    @Inject
    Client client;

    @Inject
    SquireChambersConfig config;

    /**
     * totalPoints sums each finished raid's peak points; raidPoints holds the current
     * raid's peak.
     */
    private int totalPoints = 0;
    private int raidPoints = 0;
    private int raidCount = 0;

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        // Points are read once per tick, before either in-raid check, so both branches work from
        // the same value.
        int points = RaidProgress.getPoints();

        // Keep the highest points seen during the current raid, while in the raid
        if (RaidProgress.isInRaid() && points > raidPoints) {
            // The stored value only ever rises: a drop in reported points during the raid leaves
            // the peak unchanged.
            raidPoints = points;
        }

        // Once out of the raid, bank its peak points and count the raid
        if (!RaidProgress.isInRaid() && raidPoints != 0) {
            // A raid that ends with zero points is never counted, because raidPoints stays 0 and
            // this branch is skipped. Zeroing raidPoints below keeps later ticks outside the raid
            // from adding the same peak again.
            totalPoints += raidPoints;
            raidPoints = 0;
            // Example: raid peaks of 3 then 5 give totalPoints 8 and raidCount 2.
            raidCount++;
        }
    }

    public int getRaidCount() {
        return raidCount;
    }

    public void reset() {
        // Clears all three together so the total and raid count never disagree.
        raidPoints = totalPoints = raidCount = 0;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public int getRaidPoints() {
        return raidPoints;
    }
}
