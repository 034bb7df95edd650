package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Portals", priority = 25000, blocking = true)
public class OlmPortalsTask extends ChambersOlmTask
	{
	@Inject
	protected OlmPortalsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
		{
		super(plugin, config, client);
		}

	@Override
	public boolean performStep()
		{
		if (!isNorthOfObject())
			{
			return false;
			}

		final List<WorldPoint> secondPoints = this.squireState.getSecondPoints();

		if (this.squireState.getSecondPoints().isEmpty())
			{
			return false;
			}

		if (localPlayer.getWorldLocation().equals(secondPoints.get(0)))
			{
			return true;
			}

		Movement.setDestination(secondPoints.get(0));

		return true;
		}

	@Override
	public EquipmentSetup getEquipmentSetup()
		{
		return null;
		}

	@Override
	public List<Prayer> getRequiredPrayers()
		{
		final List<Prayer> returnedPrayers = new ArrayList<>();
		Prayer activePrayer = this.squireState.getProtectionPrayer();

		if (activePrayer == null)
			{
			activePrayer = Prayer.PROTECT_FROM_MAGIC;
			}

		final var offensivePrayers = Prayers.getOffensive();
		returnedPrayers.add(activePrayer);
		returnedPrayers.addAll(offensivePrayers);

		return returnedPrayers;
		}
	}
