package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersBaseTask extends Task {

    @Inject
    protected Client client;

    @Inject
    protected SquireChambersPlugin plugin;

    @Inject
    protected SquireChambersConfig config;

    protected WorldPoint spawnPoint = new WorldPoint(1254, 3571, 0);
    protected WorldPoint homePoint = new WorldPoint(1246, 3562, 0);

    protected static boolean enabled = false;

    /**
     * This method allows each task to specify custom activation logic in addition to
     * the common logic in the run() method
     * 
     * @return true if the task should execute, false otherwise
     */
    protected abstract boolean canExecute();

    protected BankLoadout getBankLoadout(){
        return (BankLoadout) config.bankLoadout().selected(BankLoadout.class);
    }

    protected boolean isWaitingInInstance() {
        if (Players.getLocal() == null) {
            return false;
        }

        return client.isInInstancedRegion() && RaidProgress.getProgressState() == ChamberPhase.WAITING_FOR_LEADER_TO_START;
    }

    public boolean run() {
        // Don't do anything if the entire script was paused
        if (config.pause()) {
            return false;
        }

        // Only execute tasks while the plugin is active
        if (!plugin.isActive()) {
            return false;
        }

        return canExecute();
    }
}
