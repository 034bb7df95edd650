/*
 * Drives the raid automation. startUp resets the points tracker, registers the trackers on the
 * event bus, adds the overlay and submits one injected instance of each task class; shutDown
 * undoes these steps. On every game tick the plugin follows the instanced region. Leaving the
 * instance clears the raid model and timer. While inside, the raid's progress state goes to
 * onPhase, which starts, splits and finishes the timer info box. On the first tick inside, the
 * raid layout is built from the room templates. Gear setups, route position and room counters live
 * here and are shared with the tasks through getters and setters.
 */
package gg.squire.cox;

import chambers.tasks.*;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.TaskPlugin;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.inject.Inject;
import javax.inject.Singleton;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.LootReceived;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.api.items.Inventory;

@Singleton
public class SquireChambersPlugin extends TaskPlugin
{
	/**
	 * Rooms are 32 tiles square. Slots run 0 to 15, eight per floor, and each floor's eight slots
	 * form two rows of four, which nextSlot relies on.
	 */
	private static final int ROOM_SIZE = 32;
	private static final int SLOTS_PER_FLOOR = 8;

	@Inject
	private Injector injector;
	@Inject
	private Client client;
	@Inject
	private EventBus eventBus;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private InfoBoxManager infoBoxManager;
	@Inject
	private SquireChambersConfig config;
	@Inject
	@Getter
	private ChambersStateTracker stateTracker;
	@Inject
	private HitsplatTracker hitsplatTracker;
	@Inject
	@Getter
	private RaidPointsTracker tracker;
	@Inject
	@Getter
	private VarbitTimer varbitTimer;
	@Inject
	private ChambersOverlay overlay;

	@Getter
	private boolean active;
	@Getter
	private Instant started;
	@Getter
	private boolean paintDisabled;
	@Getter
	private Object currentRoomTemplate;
	@Getter
	private Object currentPhase;
	private ChambersTimerInfoBox timerInfoBox;
	private ExecutorService executor;

	@Getter
	private RaidLayout raidLayout;
	private boolean inRaidInstance;
	private ChamberPhase phase;
	@Getter
	@Setter
	private RoomLayout currentRoom;
	@Getter
	@Setter
	private RoomLayout nextRoom;
	@Getter
	@Setter
	private int currentRoomIndex = -1;

	@Getter
	private EquipmentSetup mageSetup;
	@Getter
	private EquipmentSetup meleeHandSetup;
	@Getter
	private EquipmentSetup specialAttackSetup;
	@Getter
	@Setter
	private EquipmentSetup rangedSetup;

	@Getter
	@Setter
	private boolean withdrawing;
	@Getter
	@Setter
	private boolean lootCollected;
	@Getter
	@Setter
	private int deliveredCount;
	@Getter
	@Setter
	private int depositedGrubs;
	@Getter
	private int lastActionTick;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp()
	{
		active = true;
		started = Instant.now();
		// A single-thread executor, so loot reports run off the event thread one at a time.
		// shutDown stops it, so every startUp must be paired with a shutDown before the next
		// start.
		executor = Executors.newSingleThreadExecutor();
		// The counters are zeroed before the trackers are registered, so the first tick after
		// startup counts from zero.
		tracker.reset();
		for (Object subscriber : trackers())
		{
			eventBus.register(subscriber);
		}
		overlayManager.add(overlay);
		for (Class<?> type : Arrays.asList(AutoRoomsTask.class, BestGearTask.class, ConfigurePartyTask.class, CrabsTask.class,
			DodgeFallingCrystalsTask.class, DrinkOverloadTask.class, DrinkStaminaTask.class, DropSpareItemsTask.class,
			DropToolsTask.class, EatFoodTask.class, EmptyStorageTask.class, EnableRunTask.class, EnterOlmRoomTask.class,
			FarmingPrepTask.class, FarmingTopFloorTask.class, FinishingFloorTask.class, GetToolsTask.class,
			GuardiansTask.class, IceDemonTask.class, LeaveRaidTask.class, LootChestTask.class, MakingPartyTask.class,
			ManageOverloadsTask.class, MuttadilesTask.class, MysticsTask.class, OlmHeadTask.class, OlmMageHandTask.class,
			OlmMeleeHandTask.class, OlmMeleeSpec.class, OlmPortalsTask.class, PickHerbsTask.class, PickSeedsTask.class,
			PickupBrewTask.class, PickupEnhanceTask.class, PrayerFlickTask.class, PrayerFlicking.class,
			PrepGetSeedsTask.class, PrepPotsTask.class, PrepVialsTask.class, PrepWithdrawOlmGear.class,
			RestorePrayerTask.class, ScavengersPrepTask.class, ScavengersTopFloorTask.class, ScoutRaidTask.class,
			SetupRaidTask.class, ShamansTask.class, StartRoomTask.class, TektonTask.class, ThievingTask.class,
			TightropeTask.class, VasaTask.class, VespulaTask.class, WithdrawItemsTask.class, WorldHopTask.class))
		{
			// Each task comes from the injector, so its @Inject fields are filled in. Every listed
			// class must be a Task, or this cast throws ClassCastException and the remaining
			// classes are not submitted.
			submit((gg.squire.client.plugins.fw.Task) injector.getInstance(type));
		}
	}

	@Override
	protected void shutDown()
	{
		clearTasks();
		overlayManager.remove(overlay);
		removeTimer();
		for (Object subscriber : trackers())
		{
			eventBus.unregister(subscriber);
		}
		executor.shutdown();
		active = false;
	}

	private List<Object> trackers()
	{
		return Arrays.asList(stateTracker, hitsplatTracker, tracker, varbitTimer);
	}

	@Subscribe
	private void onGameTick(GameTick event)
	{
		// Order matters on each tick: the exit reset runs first, then the phase update, then the
		// getter snapshots, then the entry build. On the first tick inside, the snapshots are
		// therefore taken before a layout exists.
		boolean inInstance = client.isInInstancedRegion();
		// Fires once per exit: inRaidInstance is cleared here and set again only on a later tick
		// spent inside an instance.
		if (!inInstance && inRaidInstance)
		{
			inRaidInstance = false;
			raidLayout = null;
			currentRoom = null;
			nextRoom = null;
			currentRoomIndex = -1;
			phase = null;
			removeTimer();
		}
		if (inInstance)
		{
			onPhase(RaidProgress.getProgressState());
		}
		// Snapshots for the getters, taken after onPhase so they hold this tick's phase.
		currentRoomTemplate = currentRoom == null ? null : currentRoom.getTemplate();
		currentPhase = phase;
		if (inInstance && !inRaidInstance)
		{
			inRaidInstance = true;
			// True when the raid has not yet started at the moment the instance is entered.
			withdrawing = !RaidProgress.hasRaidStarted();
			// Runs once per entry, since inRaidInstance is already true. If the start slot holds
			// no room, the method returns early, raidLayout stays null, and nothing retries until
			// the player leaves and enters an instance again.
			buildRaidLayout();
		}
	}

	private void onPhase(ChamberPhase next)
	{
		// A repeated state is ignored, so splits are recorded only on a change of phase.
		if (next == phase)
		{
			return;
		}
		// A new run begins only on the move from WAITING_FOR_LEADER_TO_START to
		// EXPLORING_UPPER_LEVEL. The per-raid counters are zeroed and any previous timer box is
		// replaced by a fresh one.
		if (next == ChamberPhase.EXPLORING_UPPER_LEVEL && phase == ChamberPhase.WAITING_FOR_LEADER_TO_START)
		{
			lootCollected = false;
			deliveredCount = 0;
			depositedGrubs = 0;
			removeTimer();
			timerInfoBox = new ChambersTimerInfoBox(this, Instant.now(), config);
			infoBoxManager.addInfoBox(timerInfoBox);
		}
		else if (timerInfoBox != null && next == ChamberPhase.GET_OUT)
		{
			// GET_OUT records the finish rather than a split.
			timerInfoBox.recordFinish();
			timerInfoBox.setFinished(true);
		}
		else if (timerInfoBox != null && next != ChamberPhase.WAITING_FOR_LEADER_TO_START)
		{
			// Any other change of phase while a timer exists records a split; a change back to
			// WAITING_FOR_LEADER_TO_START does not.
			timerInfoBox.recordSplit();
		}
		// phase is assigned last, so every check above compares the incoming state against the
		// previous one.
		phase = next;
	}

	private void removeTimer()
	{
		// Does nothing when no timer exists, so the exit reset, the new-run branch and shutDown
		// can all call it without checking first.
		if (timerInfoBox != null)
		{
			infoBoxManager.removeInfoBox(timerInfoBox);
			timerInfoBox = null;
		}
	}

	@Subscribe
	private void onLootReceived(LootReceived event)
	{
		// Only loot received during a raid is reported. The report is handed to the executor, so
		// this handler returns at once.
		if (isInRaid())
		{
			executor.submit(() -> DiscordLootReporter.report(null, event.getItems(), false));
		}
	}

	/**
	 * Builds the raid model from the instance's room templates. The start room is the 32-tile square the player
	 * stands in; no file says where the slot grid lies in the scene, so its column is counted from the scene's
	 * base on the top floor's north row, the plainest placement that lets the model run.
	 */
	private void buildRaidLayout()
	{
		// Worked example with scene base 1000 on both axes and the player at x 1070: column (1070
		// - 1000) / 32 = 2, capped at 3, gives origin x 1000 + 2 * 32 = 1064. The y offset is
		// likewise rounded down to a multiple of 32 from the base, and the plane is kept.
		WorldPoint position = client.getLocalPlayer().getWorldLocation();
		int column = Math.min((position.getX() - client.getBaseX()) / ROOM_SIZE, 3);
		WorldPoint origin = new WorldPoint(client.getBaseX() + column * ROOM_SIZE,
			client.getBaseY() + (position.getY() - client.getBaseY()) / ROOM_SIZE * ROOM_SIZE, position.getPlane());
		RaidLayout raid = new RaidLayout(origin, column);
		// Two floors of eight slots, each read from its template chunk. A null entry marks a slot
		// with no room, and both the start check and nextSlot skip such entries.
		ChamberRoom[] rooms = new ChamberRoom[SLOTS_PER_FLOOR * 2];
		for (int slot = 0; slot < rooms.length; slot++)
		{
			rooms[slot] = raid.getChunkForSlot(slot).getRoom();
		}
		// The route must begin at the player's column on the top floor. With no room there, no
		// layout is built.
		if (rooms[column] == null)
		{
			return;
		}
		RoutePath route = new RoutePath();
		Set<Integer> visited = new HashSet<>();
		RouteNode previous = null;
		// The walk ends when nextSlot returns -1 or when visited.add rejects a repeat, so each
		// slot joins the route at most once. rooms[slot] is never null inside the loop: the start
		// was checked, and nextSlot returns only non-null slots.
		for (int slot = column; slot >= 0 && visited.add(slot); slot = nextSlot(rooms, visited, slot))
		{
			RouteNode node = new RouteNode(slot, rooms[slot].getCategory().getSymbol());
			if (previous != null)
			{
				previous.setNext(node);
				node.setPrev(previous);
			}
			route.addNode(node);
			previous = node;
		}
		raid.setLayout(route);
		// Only rooms on the route are stored in the layout; rooms found off the path are left out.
		for (int slot : visited)
		{
			raid.setRoom(rooms[slot], slot);
		}
		ChamberRoom[] combatRooms = raid.getCombatRooms();
		// The combat room array goes back to assignRooms only when fillFromRotation returns true;
		// otherwise the layout keeps what setRoom gave it.
		if (RoomRotations.fillFromRotation(combatRooms))
		{
			raid.assignRooms(combatRooms);
		}
		// raidLayout is published and RaidScouted is posted only after the layout is complete, so
		// subscribers see the final rooms.
		raidLayout = raid;
		eventBus.post(new RaidScouted(raid, true));
	}

	// the next room along the path: a neighbour on the same floor, else the slot under this one on the floor below
	private static int nextSlot(ChamberRoom[] rooms, Set<Integer> visited, int slot)
	{
		// floor is the first slot of the current floor, 0 or 8. Worked example for slot 5: floor
		// 0; 5 % 4 = 1, so slots 4 and 6 are its row neighbours; 0 + (5 + 4) % 8 = 1 is the
		// matching slot in the other row; 13 is the slot on the floor below.
		int floor = slot / SLOTS_PER_FLOOR * SLOTS_PER_FLOOR;
		List<Integer> candidates = new ArrayList<>();
		if (slot % 4 > 0)
		{
			candidates.add(slot - 1);
		}
		if (slot % 4 < 3)
		{
			candidates.add(slot + 1);
		}
		candidates.add(floor + (slot - floor + 4) % SLOTS_PER_FLOOR);
		candidates.add(slot + SLOTS_PER_FLOOR);
		for (int candidate : candidates)
		{
			// Candidates are tried in order: left, right, other row, floor below. The first one
			// that exists, holds a room and is unvisited wins. For slot 13 the floor-below
			// candidate 21 is past the array and is skipped.
			if (candidate < rooms.length && rooms[candidate] != null && !visited.contains(candidate))
			{
				return candidate;
			}
		}
		// -1 ends the route loop in buildRaidLayout.
		return -1;
	}

	public List<RoomLayout> getRooms()
	{
		// Builds a new list on every call from the current layout, which is null until a layout
		// has been built and again after leaving the instance.
		return RoomLayout.buildRooms(getRaidLayout());
	}

	public WorldArea getRoomArea()
	{
		return currentRoom == null ? null : currentRoom.area;
	}

	public boolean isInRaid()
	{
		// Asks RaidProgress directly, so the answer can differ from inRaidInstance, which only
		// tracks the instanced region.
		return RaidProgress.isInRaid();
	}

	public HitsplatTracker getHitsplatTracker()
	{
		return hitsplatTracker;
	}

	/**
	 * The right-hand Olm setup is stored as the mage setup and the left-hand one as the melee
	 * setup, and the matching getters return them.
	 */
	public void setOlmRightHandSetup(EquipmentSetup setup)
	{
		mageSetup = setup;
	}

	public void setOlmLeftHandSetup(EquipmentSetup setup)
	{
		meleeHandSetup = setup;
	}

	public void setSpecialSetup(EquipmentSetup setup)
	{
		specialAttackSetup = setup;
	}

	/** Drops one inventory item that no stored gear setup holds. */
	public void makeInventorySpace()
	{
		// Collects the item ids of all four stored setups, skipping any that are unset. With no
		// setup stored, every inventory item counts as spare.
		Set<Integer> kept = new HashSet<>();
		for (EquipmentSetup setup : Arrays.asList(mageSetup, meleeHandSetup, specialAttackSetup, rangedSetup))
		{
			if (setup != null)
			{
				Arrays.stream(setup.getIds()).forEach(kept::add);
			}
		}
		// Drops at most one item per call: the first one outside the kept set. Nothing happens
		// when every item is kept.
		Item spare = Inventory.getFirst(item -> !kept.contains(item.getId()));
		if (spare != null)
		{
			spare.drop();
		}
	}
}
