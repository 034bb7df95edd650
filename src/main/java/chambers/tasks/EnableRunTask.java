package chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 30000)
public class EnableRunTask extends Task {
    private int runEnergyThreshold = 4;

    @Override
    public boolean run() {
        return toggleRunIfNeeded();
    }

    private boolean toggleRunIfNeeded() {
        if (Movement.getRunEnergy() < this.runEnergyThreshold) {
            return "".length() != 0;
        }
        if (Movement.isRunEnabled()) {
            return "".length() != 0;
        }
        this.runEnergyThreshold = Rand.nextInt(" ".length(), 5);
        Movement.toggleRun();
        return " ".length() != 0;
    }
}
