package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class PrayerFlicking extends ChambersOlmTask {
	private static int[] intConstants;

	private WorldPoint getTargetTile() {
		switch (squireState.getPlayerSide()) {
			case 0:
				return getSouthPoint();
			case 1:
				return getNorthPoint();
			default:
				return findNearestObject().getWorldLocation().dy(intConstants[5]);
		}
	}

	private static boolean isEqual(int intValue, int n) {
		return intValue == n;
	}

	@Override
	public boolean performStep() {
		if (!isNorthOfObject()) {
			if (Prayers.anyActive()) {
				Prayers.disableAll();
				return intConstants[0] != 0;
			}
			return intConstants[1] != 0;
		}
		if (squireState.isBusy()) {
			return intConstants[1] != 0;
		}

		// Tiles around the graphics objects of the two tracked ids
		List<WorldPoint> unsafeTiles = new ArrayList<>();
		for (GraphicsObject object : client.getGraphicsObjects()) {
			if (!isNotEqual(object.getId(), intConstants[2]) || isEqual(object.getId(), intConstants[3])) {
				unsafeTiles.addAll(
						WorldPoint.fromLocal(client, object.getLocation()).createWorldArea(intConstants[0])
								.toWorldPointList());

			}
		}

		if (unsafeTiles.isEmpty()) {
			if (isNull(squireState.getProtectionPrayer())) {
				if (localPlayer.getWorldLocation().equals(getTargetTile())) {
					return intConstants[1] != 0;
				} else {
					Movement.setDestination(getTargetTile());
					return intConstants[0] != 0;
				}
			}
			return intConstants[1] != 0;
		}
		if (!unsafeTiles.contains(localPlayer.getWorldLocation())
				&& !squireState.getObjectLocations().contains(localPlayer.getWorldLocation())) {
			return intConstants[1] != 0;
		}
		List<WorldPoint> candidateTiles = localPlayer.getWorldLocation()
				.createWorldArea(intConstants[4]).toWorldPointList();
		WorldPoint target = getTargetTile();

		Movement.setDestination(candidateTiles.stream()
				.filter(tile -> Reachable.isWalkable(tile)
						&& !unsafeTiles.contains(tile)
						&& !squireState.getObjectLocations().contains(tile))
				.min(Comparator
						.comparingInt((WorldPoint t) -> t.distanceTo(localPlayer))
						.thenComparingDouble(t -> t.distanceTo2DHypotenuse(target)))
				.orElse(null));

		return intConstants[0] != 0;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public List<Prayer> getRequiredPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		Prayer prayer = squireState.getProtectionPrayer();
		if (isNull(prayer)) {
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offensivePrayers = Prayers.getOffensive();

		prayers.add(prayer);
		prayers.addAll(offensivePrayers);
		return prayers;
	}

	private static boolean isNotEqual(int intValue, int n) {
		return intValue != n;
	}
	@Inject
	protected PrayerFlicking(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}
	private static void initIntConstants() {
		intConstants = new int[6];
		intConstants[0] = 1;
		intConstants[1] = (0x6d ^ 0x32) & ~(0x35 ^ 0x6a);
		intConstants[2] = -(~0x432 & 0x4e73) & (~0x2010 & 0x6ff7);
		intConstants[3] = -(~0x728c & 0x7a9e) & (~0x3080 & 0x3ddf);
		intConstants[4] = 2;
		intConstants[5] = 0x84 ^ 0x8e;
	}
	static {
		initIntConstants();
	}
}
