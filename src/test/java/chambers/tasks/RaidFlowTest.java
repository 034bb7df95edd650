/*
 * Drives each lobby and raid job of the plug-in through a fresh host: a test sets client state
 * (varps, varbits, widgets, bank, inventory, worlds, tile objects), ticks the host once or a few
 * times, and checks the client's action log or a plug-in flag. State must be in place before the
 * tick that should see it. The scouted helper runs one tick of its own before it swaps in the
 * layout. The second group checks rules the jobs share: which world is hopped to, when withdrawing
 * and loot are due, and what stops the start room's exit walk.
 */
package chambers.tasks;

import static chambers.tasks.RoomHarness.ORIGIN;
import static chambers.tasks.RoomHarness.enterInstance;
import static chambers.tasks.RoomHarness.layout;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.LoadoutSelection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The lobby and raid flow jobs, run through the plug-in. Where a job looks for a name or an action from its hidden
// string table, the scene is given what that table holds at run time (read, never decoded), so the test covers what
// the job computes around it: its gates, the order of the tasks and the game ids.
class RaidFlowTest
{
	/**
	 * Where start places the player; tests that enter a raid move the player into the instance
	 * instead.
	 */
	private static final WorldPoint LOBBY = new WorldPoint(1240, 3570, 0);
	/**
	 * start sets this varp to -1, and there the making-party test expects the party widget
	 * clicked; tests that set it to 1 reach the party dialog and storage jobs instead.
	 */
	private static final int PARTY_VARP = 1427;
	/**
	 * Raid state varbit: these tests use 0 before the raid starts (withdrawing, scouting, setting
	 * up), 1 once it has started, and 5 for the loot and exit tests.
	 */
	private static final int RAID_STATE = 5425;
	/**
	 * Set to 1 only in the loot and exit tests, next to raid state 5.
	 */
	private static final int IN_RAID = 5432;

	private ExampleHost game;

	@BeforeEach
	void start() throws Exception
	{
		// A new host per test, so the action log, config and client state never carry over between
		// tests.
		game = ExampleHost.start();
		game.client.setGameState(GameState.LOGGED_IN);
		game.client.setLocalPlayer(new Player("me", LOBBY));
		game.client.setVarp(PARTY_VARP, -1);
	}

	@AfterEach
	void stop() throws Exception
	{
		game.stop();
	}

	private List<String> log()
	{
		return game.client.getActionLog();
	}

	/**
	 * Reads a private static field by reflection, and get(null) works only on static fields. An
	 * array gives its element at index; any other value comes back whole and index is ignored. The
	 * value is passed on as read, so the scene holds whatever the job compares against.
	 */
	private static Object hidden(Class<?> type, String table, int index) throws Exception
	{
		Field field = type.getDeclaredField(table);
		field.setAccessible(true);
		Object value = field.get(null);
		return value instanceof Object[] ? ((Object[]) value)[index] : value;
	}

	private void enterRaid(WorldPoint at, int raidState)
	{
		// The varbit is set before the player enters the instance, so the next tick sees both
		// together.
		game.client.setVarbit(RAID_STATE, raidState);
		enterInstance(game, at);
	}

	private void scouted(String directions, ChamberRoom... rooms) throws Exception
	{
		// This runs one tick before the layout is swapped in, so actions from that tick are
		// already in the log.
		RoomHarness.scouted(game, layout(directions, rooms));
	}

	private void enableRooms(boolean crabs)
	{
		for (String key : List.of("enableIceDemon", "enableThieving", "enableTightrope", "enableVasa", "enableTekton",
			"enableMuttadiles", "enableGuardians"))
		{
			game.setConfig(key, true);
		}
		// Crabs is left to the caller: the scouting test turns it off so its CRABS layout is
		// rerolled, and the setup test turns it on so the same layout is accepted.
		game.setConfig("enableCrabs", crabs);
	}

	private String captureOut(Runnable run)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Log prints to System.out, so the runner's failure lines land in this buffer; autoflush
		// writes each println straight into it.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			run.run();
		}
		finally
		{
			// Restored in finally, so a throwing tick does not leave later tests writing into the
			// buffer.
			System.setOut(out);
		}
		return bytes.toString();
	}

	// --- one test per job ---

	@Test
	void makingPartyClicksThePartyInterfaceWhileNoPartyForms() throws Exception
	{
		Widget party = new Widget(499, 3);
		// The widget's action is entry 6 of the job's table, so the click finds the action it
		// looks for.
		party.setActions((String) hidden(MakingPartyTask.class, "strings", 6));
		game.client.addWidget(party);

		game.tick();

		// Only the prefix is checked, because the rest of the line is the hidden action text.
		assertTrue(log().get(0).startsWith("interact WIDGET " + party.getId()), log().toString());
	}

	@Test
	void configuringThePartyGoesThroughItsDialog()
	{
		game.client.setVarp(PARTY_VARP, 1);
		game.client.setDialogContinue(true);

		game.tick();

		// With the bank empty there is no walk to the storage, only the dialog continue.
		assertEquals(List.of("continue"), log());
	}

	@Test
	void emptyingTheStorageWalksToTheLobbyWhileTheStorageHoldsItems()
	{
		game.client.setVarp(PARTY_VARP, 1);
		// One item in the bank is enough to start the storage job's walk to the lobby.
		game.client.getBankItems().add(new Item(21027, "item", 1));
		game.client.setDialogContinue(true);

		game.tick();

		// the walk does not block: the party's dialog is gone through in the same pass
		assertEquals(List.of("walk 1246 3562 0", "continue"), log());
	}

	@Test
	void emptyingTheStorageDepositsTheItemCarried()
	{
		game.client.setVarp(PARTY_VARP, 1);
		game.client.getBankItems().add(new Item(21027, "item", 1));
		// The same item in the inventory turns the walk into using the item, and with no dialog
		// set up nothing else follows.
		game.client.getInventory().add(new Item(21027, "item", 1));

		game.tick();

		// the item is used before any walk to the storage (its action is a hidden string)
		assertEquals(List.of("interact ITEM 21027 null"), log());
	}

	@Test
	void hoppingPicksAMembersWorldOfTheSameRegionUnderThePlayerCap()
	{
		World current = new World(301, true, 0, 500);
		game.client.setWorld(current);
		// Besides the current world 301, world 302 differs from 305 in the boolean, 303 in the
		// third argument and 304 in its player count of 700, and 306 below is marked not normal,
		// so only 305 is left to pick.
		game.client.getWorlds().addAll(List.of(current, new World(302, false, 0, 100), new World(303, true, 1, 100),
			new World(304, true, 0, 700), new World(305, true, 0, 100)));
		World special = new World(306, true, 0, 100);
		special.setNormal(false);
		game.client.getWorlds().add(special);
		game.setConfig("enableHopping", true);

		// The first tick opens the world hopper and the second hops.
		game.tick();
		game.tick();

		assertEquals(List.of("open world hopper", "hop 305"), log());
	}

	@Test
	void withdrawingTakesTheBankLoadoutInTheRaidLobby()
	{
		// The loadout asks for two of item 3024 and the bank holds exactly two.
		game.setConfig("bankLoadout", new LoadoutSelection(new BankLoadout(Map.of(3024, 2))));
		game.client.getBankItems().add(new Item(3024, "potion", 2));
		enterRaid(ORIGIN.dx(10).dy(40), 0);

		game.tick();
		// Withdrawing is raised on the first tick and cleared on the second, after the withdraw.
		assertTrue(game.plugin.isWithdrawing());
		game.tick();

		assertTrue(log().contains("withdraw 3024"), log().toString());
		assertFalse(game.plugin.isWithdrawing());
	}

	@Test
	void scoutingRerollsALayoutWithADisabledRoom() throws Exception
	{
		enableRooms(false);
		enterRaid(ORIGIN.dx(10).dy(8), 0);
		// The board's name and action come from the job's tables, so its search finds this object.
		GameObject board = new GameObject(29776, (String) hidden(ScoutRaidTask.class, "objectName", 0),
			ORIGIN.dx(12).dy(8), (String) hidden(ScoutRaidTask.class, "objectAction", 0));
		game.client.getTileObjects().add(board);
		scouted("-EN#S", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.CRABS, ChamberRoom.VASA, ChamberRoom.FARMING,
			ChamberRoom.GUARDIANS, ChamberRoom.END);

		// Four ticks leave room for exactly two clicks under that wait.
		for (int i = 0; i < 4; i++)
		{
			game.tick();
		}

		// after each click on the board the task waits two passes
		assertEquals(2, log().stream().filter(l -> l.startsWith("interact OBJECT 29776")).count(), log().toString());
	}

	@Test
	void settingUpGoesToTheStartDialogBeforeTheGearWhenTheLayoutSuits() throws Exception
	{
		enableRooms(true);
		enterRaid(ORIGIN.dx(10).dy(8), 0);
		// A widget and the job's dialog option are put in place so setup runs as far as choosing
		// that option.
		game.client.addWidget(new Widget(500, 14));
		game.client.getDialogOptions().add((String) hidden(SetupRaidTask.class, "dialogOption", 0));
		scouted("-EN#S", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.CRABS, ChamberRoom.VASA, ChamberRoom.FARMING,
			ChamberRoom.GUARDIANS, ChamberRoom.END);

		String out = captureOut(game::tick);

		// the option to choose is a hidden string, blank here: choosing it fails in the dialog (not in the gear step,
		// whose failures name the item), the runner logs and goes on
		assertTrue(out.lines().anyMatch("[error] Setting up raid failed: java.lang.NullPointerException"::equals), out);
		// The gear step is never reached, so no mage setup is recorded.
		assertNull(game.plugin.getMageSetup());
	}

	@Test
	void startRoomWalksToTheNextRoomOnceTheRaidStarts() throws Exception
	{
		// Raid state 1 means the raid has started, and dx 10 keeps the player inside the start
		// room (x 0..31 from ORIGIN).
		enterRaid(ORIGIN.dx(10).dy(8), 1);
		scouted("-EE", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.END);

		game.tick();

		assertEquals(ChamberRoom.START, game.plugin.getCurrentRoom().getTemplate());
		// In the -EE layout the next room is TEKTON, whose outer point is its entrance on the west
		// edge.
		WorldPoint entrance = game.plugin.getNextRoom().outerPoint;
		assertTrue(log().contains("walk " + entrance.getX() + " " + entrance.getY() + " " + entrance.getPlane()), log().toString());
	}

	@Test
	void finishingTheFloorLooksForTheWayDownInTheEndRoom() throws Exception
	{
		// dx 72 lies in the third room of the -EE layout (x 64..95 from ORIGIN), the END room.
		enterRaid(ORIGIN.dx(72).dy(8), 1);
		game.client.getTileObjects().add(new GameObject(29789, "", ORIGIN.dx(80).dy(8)));
		scouted("-EE", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.END);

		String out = captureOut(game::tick);

		// The current room is still recorded in the same pass in which the finishing job fails.
		assertEquals(ChamberRoom.END, game.plugin.getCurrentRoom().getTemplate());
		// the way down is named by a hidden string that is blank here: the search throws, the runner logs and goes on
		assertTrue(out.contains("Finishing floor failed"), out);
	}

	@Test
	void lootingTheChestMarksTheLootCollected()
	{
		enterRaid(new WorldPoint(3232, 5700, 0), 5);
		game.client.setVarbit(IN_RAID, 1);
		// With this widget present one tick is enough to mark the loot collected.
		game.client.addWidget(new Widget(539, 1, 11));

		game.tick();

		assertTrue(game.plugin.isLootCollected());
	}

	@Test
	void leavingTheRaidClicksTheExitOnceTheRaidIsOver() throws Exception
	{
		enterRaid(new WorldPoint(3232, 5700, 0), 5);
		game.client.setVarbit(IN_RAID, 1);
		// Name and action are entries 4 and 5 of the job's table, so the exit object matches its
		// search.
		game.client.getTileObjects().add(new GameObject(30028, (String) hidden(LeaveRaidTask.class, "stringTable", 4),
			new WorldPoint(3232, 5705, 0), (String) hidden(LeaveRaidTask.class, "stringTable", 5)));

		game.tick();

		assertTrue(log().stream().anyMatch(l -> l.startsWith("interact OBJECT 30028")), log().toString());
	}

	// --- rules the jobs rest on ---

	private void worlds(World current, World... others)
	{
		game.client.setWorld(current);
		game.client.getWorlds().add(current);
		game.client.getWorlds().addAll(List.of(others));
		// The hopper is already open, so a hop can come on the first tick without an "open world
		// hopper" step.
		game.client.setWorldHopperOpen(true);
		game.setConfig("enableHopping", true);
	}

	private List<String> hops()
	{
		// Only hop lines, so other actions of the pass do not break the comparison.
		return log().stream().filter(l -> l.startsWith("hop")).collect(Collectors.toList());
	}

	@Test
	void hoppingTakesOnlyAConfiguredWorld()
	{
		// a one-world list reads the same whatever the hidden separator of longer lists holds
		worlds(new World(301, true, 0, 500), new World(7, true, 0, 100), new World(305, true, 0, 100));
		// Only world 7 is configured, so 305 is passed over though it also fits.
		game.setConfig("worldsHopping", "7");

		game.tick();

		assertEquals(List.of("hop 7"), log());
	}

	@Test
	void hoppingWaitsForTheNextRaidAfterAHop()
	{
		worlds(new World(301, true, 0, 500), new World(305, true, 0, 100));
		game.tick();
		game.tick();
		assertEquals(List.of("hop 305"), hops());

		// the task's own tick handler records the world while the player is in the raid
		enterRaid(ORIGIN.dx(10).dy(8), 1);
		// This tick runs inside the raid, and leaving the instance before the next tick makes the
		// task hop again, here back to 301.
		game.tick();
		game.client.setInInstancedRegion(false);
		game.tick();

		assertEquals(List.of("hop 305", "hop 301"), hops());
	}

	@Test
	void withdrawingIsNotDueInARaidThatHasStarted()
	{
		enterRaid(ORIGIN.dx(10).dy(40), 1);

		game.tick();

		// With raid state 1 the withdraw step is not due.
		assertFalse(game.plugin.isWithdrawing());
	}

	@Test
	void lootIsDueAgainWhenTheNextRaidStarts()
	{
		game.plugin.setLootCollected(true);
		enterRaid(ORIGIN.dx(10).dy(8), 0);
		// Under raid state 0 the flag set above stays true.
		game.tick();
		assertTrue(game.plugin.isLootCollected());

		// Switching the raid state to 1 clears the flag on the next tick.
		game.client.setVarbit(RAID_STATE, 1);
		game.tick();

		assertFalse(game.plugin.isLootCollected());
	}

	@Test
	void startRoomOpensTheInventoryWhileItsExitIsBlocked() throws Exception
	{
		enterRaid(ORIGIN.dx(10).dy(8), 1);
		scouted("-EE", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.END);
		// Room 0's inner point is the start room's exit, and blocking it makes the job open the
		// inventory instead of walking.
		game.client.getBlockedTiles().add(RoomLayout.buildRooms(game.plugin.getRaidLayout()).get(0).innerPoint);

		game.tick();

		assertTrue(log().contains("tab INVENTORY"), log().toString());
		assertFalse(log().stream().anyMatch(l -> l.startsWith("walk")), log().toString());
	}
}
