/*
 * Checks the plug-in's raid model piece by piece: reading room chunks from the instance template,
 * finding the player's slot, filling unknown combat rooms from rotations, accepting a raid against
 * the room settings, and laying rooms out along a direction string. It also checks the phase,
 * points and timer trackers that the varbits feed. Most tests build a RaidLayout or set the static
 * ChambersTask.chamber directly; the rest tick a fresh host.
 */
package chambers.tasks;

import static chambers.tasks.RoomHarness.ORIGIN;
import static chambers.tasks.RoomHarness.enterInstance;
import static chambers.tasks.RoomHarness.layout;
import static chambers.tasks.RoomHarness.scouted;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import java.util.List;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.VarbitChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RaidModelTest
{
	private ExampleHost game;

	@BeforeEach
	void start() throws Exception
	{
		game = ExampleHost.start();
	}

	@AfterEach
	void stop() throws Exception
	{
		game.stop();
	}

	// instance template chunk data of a room template tile (x, y, plane): plane in bits 24.., chunk x in bits 14..,
	// chunk y in bits 3..
	private static int template(int x, int y, int plane)
	{
		// Example: template(3264, 5696, 0) is 408 << 14 | 712 << 3 = 6684672 + 5696 = 6690368.
		// Integer division drops the tile within the chunk, and the low three bits stay 0.
		return plane << 24 | (x / 8) << 14 | (y / 8) << 3;
	}

	private ChambersTask autoRooms()
	{
		// Finds the AutoRoomsTask among the submitted tasks and fails the test if none is there.
		return (ChambersTask) game.plugin.getManager().getTasks().stream().filter(t -> t instanceof AutoRoomsTask)
			.findFirst().orElseThrow();
	}

	@Test
	void raidModelReadsTemplateChunksUntilTheHiddenLayoutTable()
	{
		enterInstance(game, ORIGIN.dx(10).dy(8));
		// Indexed [plane][chunk x][chunk y] from the scene base, which sits one room south of
		// ORIGIN. So y chunk 4 is ORIGIN's row, and x chunks 0, 4 and 8 are the first three
		// 32-tile slots.
		int[][][] chunks = game.client.getInstanceTemplateChunks();
		chunks[3][0][4] = template(3264, 5696, 0); // slot 0: start
		chunks[3][4][4] = template(3272, 5288, 0); // slot 1: vasa (tekton's template on plane 1)
		chunks[3][8][4] = template(3328, 5152, 0); // slot 2: east of the 64-wide end room
		// Slot 9 is placed at slot 1's chunk, one plane lower.
		chunks[2][4][4] = template(3264, 5344, 2); // slot 9, floor below: crabs

		game.tick();

		// setLayout reads the hidden layout table, which is blank: the model goes no further
		assertNull(game.plugin.getRaidLayout());
		// getChunkForSlot reads the chunks themselves, so a fresh model still gives each slot's
		// room.
		RaidLayout raid = new RaidLayout(ORIGIN, 0);
		assertEquals(RaidChunk.START, raid.getChunkForSlot(0));
		assertEquals(RaidChunk.VASA, raid.getChunkForSlot(1));
		assertEquals(RaidChunk.RAIDS_EMPTY, raid.getChunkForSlot(2));
		assertEquals(RaidChunk.CRABS, raid.getChunkForSlot(9));
		// a slot east of the loaded scene reads its east edge
		assertEquals(RaidChunk.RAIDS_EMPTY, new RaidLayout(ORIGIN.dx(32), 0).getChunkForSlot(3));
	}

	@Test
	void playerPointSkipsSlotsWithNoRoom()
	{
		// dx 42 is inside slot 1; slot 0 has no room set, so it is passed over and the index found
		// is 1.
		enterInstance(game, ORIGIN.dx(42).dy(8));
		RaidLayout raid = new RaidLayout(ORIGIN, 0);
		raid.setRoom(ChamberRoom.TEKTON, 1);

		assertEquals(1, raid.findPlayerPointIndex());
	}

	@Test
	void rotationSolverFillsUnknownCombatRooms()
	{
		ChamberRoom[] rooms = {ChamberRoom.TEKTON, ChamberRoom.UNKNOWN_COMBAT, ChamberRoom.UNKNOWN_COMBAT, ChamberRoom.MYSTICS};

		// True when exactly one rotation fits, and both unknown combat slots are filled from it.
		assertTrue(RoomRotations.fillFromRotation(rooms));
		assertArrayEquals(new ChamberRoom[]{ChamberRoom.TEKTON, ChamberRoom.VASA, ChamberRoom.GUARDIANS, ChamberRoom.MYSTICS}, rooms);

		// an unscouted slot stays empty
		ChamberRoom[] unscouted = {ChamberRoom.TEKTON, null, ChamberRoom.UNKNOWN_COMBAT, ChamberRoom.MYSTICS};
		// The null slot is left null while the unknown slot after it is still filled.
		assertTrue(RoomRotations.fillFromRotation(unscouted));
		assertArrayEquals(new ChamberRoom[]{ChamberRoom.TEKTON, null, ChamberRoom.GUARDIANS, ChamberRoom.MYSTICS}, unscouted);
	}

	@Test
	void rotationSolverLeavesAnAmbiguousRaidUnknown()
	{
		// tekton then guardians two rooms on fits two rotations
		ChamberRoom[] rooms = {ChamberRoom.TEKTON, ChamberRoom.UNKNOWN_COMBAT, ChamberRoom.GUARDIANS};

		// False, and the unknown room is left as it was.
		assertFalse(RoomRotations.fillFromRotation(rooms));
		assertEquals(ChamberRoom.UNKNOWN_COMBAT, rooms[1]);
	}

	@Test
	void raidAcceptanceFollowsTheSettings()
	{
		ChambersTask task = autoRooms();
		for (String key : List.of("enableCrabs", "enableIceDemon", "enableThieving", "enableTightrope", "enableVasa",
			"enableTekton", "enableMuttadiles", "enableGuardians"))
		{
			game.setConfig(key, true);
		}
		// The static field is what isRaidAccepted reads, so it is set without a tick.
		ChambersTask.chamber = layout("", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.THIEVING, ChamberRoom.VASA,
			ChamberRoom.FARMING, ChamberRoom.GUARDIANS, ChamberRoom.END);
		assertTrue(task.isRaidAccepted());

		game.setConfig("enableThieving", false);
		// Disabling a room the layout contains rejects it: thieving here, vasa next.
		assertFalse(task.isRaidAccepted());

		game.setConfig("enableThieving", true);
		game.setConfig("enableVasa", false);
		assertFalse(task.isRaidAccepted());
	}

	@Test
	void raidAcceptanceRejectsUnknownRoomsAndOtherCombatCounts()
	{
		ChambersTask task = autoRooms();
		game.setConfig("enableTekton", true);
		game.setConfig("enableVasa", true);
		ChambersTask.chamber = layout("", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.UNKNOWN_PUZZLE, ChamberRoom.VASA,
			ChamberRoom.END);
		// Only tekton and vasa are enabled here, and the unknown puzzle room alone gets this
		// layout rejected.
		assertFalse(task.isRaidAccepted());

		ChambersTask.chamber = layout("", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.VASA, ChamberRoom.END);
		// A layout with two combat rooms is rejected, where the three-combat layout of the test
		// above was accepted.
		assertFalse(task.isRaidAccepted());
	}

	@Test
	void vespulaIsAcceptedOnlyAfterAnotherRoom()
	{
		// Vespula after tekton passes; vespula straight after the start fails.
		assertTrue(layout("", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.VESPULA).hasRoomBeforeVespula());
		assertFalse(layout("", ChamberRoom.START, ChamberRoom.VESPULA, ChamberRoom.TEKTON).hasRoomBeforeVespula());
	}

	@Test
	void autoRoomsRecordsTheRoomThePlayerStandsIn() throws Exception
	{
		// dx 40 dy 5 is inside slot 1, the tekton room.
		enterInstance(game, ORIGIN.dx(40).dy(5));
		scouted(game, layout("-EE", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.END));

		game.tick();

		assertEquals(ChamberRoom.TEKTON, game.plugin.getCurrentRoom().getTemplate());
		assertEquals(ChamberRoom.END, game.plugin.getNextRoom().getTemplate());
		// An index into the layout's room list, so END is the room after it.
		assertEquals(1, game.plugin.getCurrentRoomIndex());
	}

	@Test
	void roomsAreBuiltAlongTheDirectionString()
	{
		// Each letter after the first moves one room on from the previous: E east, N north, S
		// south, and # one floor down at the same x and y.
		List<RoomLayout> rooms = RoomLayout.buildRooms(layout("-EN#S", ChamberRoom.START, ChamberRoom.TEKTON,
			ChamberRoom.CRABS, ChamberRoom.VASA, ChamberRoom.END));

		WorldPoint tekton = ORIGIN.dx(32);
		assertEquals(tekton, rooms.get(1).origin);
		// Traced: room 2 (N) is tekton.dy(32), room 3 (#) is that point one plane lower, and room
		// 4 (S) is back at tekton's x and y on that lower plane.
		assertEquals(tekton.dy(32).dz(-1), rooms.get(3).origin);
		assertEquals(tekton.dz(-1), rooms.get(4).origin);
		// tekton is entered on its west edge and left on its north edge: a left turn
		assertEquals(tekton.dy(15), rooms.get(1).outerPoint);
		assertEquals(tekton.dx(15).dy(31), rooms.get(1).innerPoint);
		assertEquals(DoorType.TEMPLATE_WEST, rooms.get(1).doorType);
		// The far corner (31, 31) still counts as inside the 32-tile room.
		assertTrue(rooms.get(1).containsLocatable(new Player("me", tekton.dx(31).dy(31))));
	}

	@Test
	void raidProgressPhasesFollowTheVarbits()
	{
		enterInstance(game, ORIGIN.dx(10).dy(8));
		// Raid state 2 with varbit 6385 set reads as the middle level once two ticks have run.
		game.client.setVarbit(5425, 2);
		game.client.setVarbit(6385, 1);
		game.tick();
		game.tick();
		assertEquals(ChamberPhase.REACHED_MIDDLE_LEVEL, game.plugin.getCurrentPhase());

		game.client.setVarbit(6385, 0);
		// getProgressState reads the varbits directly, so no tick is needed: clearing 6385 gives
		// the lower level and raid state 7 gives GET_OUT.
		assertEquals(ChamberPhase.REACHED_LOWER_LEVEL, RaidProgress.getProgressState());
		game.client.setVarbit(5425, 7);
		assertEquals(ChamberPhase.GET_OUT, RaidProgress.getProgressState());
		assertTrue(RaidProgress.hasRaidStarted());
	}

	@Test
	void pointsTrackerCountsRaidsAndPoints()
	{
		game.client.setVarbit(5432, 1);
		game.client.setVarbit(5422, 300);
		game.tick();
		game.client.setVarbit(5422, 500);
		game.tick();
		game.client.setVarbit(5432, 0);
		game.client.setVarbit(5422, 0);
		// Leaving with the points back at 0 counts one raid and adds the last value seen, 500, not
		// 300 + 500.
		game.tick();

		assertEquals(1, game.plugin.getTracker().getRaidCount());
		assertEquals(500, game.plugin.getTracker().getTotalPoints());
		assertEquals(0, game.plugin.getTracker().getRaidPoints());

		// points still shown outside the raid are not counted again
		game.client.setVarbit(5422, 500);
		// After the raid the points still shown are not added again, however many ticks pass.
		game.tick();
		game.tick();
		assertEquals(1, game.plugin.getTracker().getRaidCount());
		assertEquals(500, game.plugin.getTracker().getTotalPoints());
	}

	@Test
	void varbitTimerCountsDownFromTheFirstRefresh()
	{
		VarbitTimer timer = game.plugin.getVarbitTimer();
		// The first change comes at tick 100 and the second 10 ticks later, and with these numbers
		// 15 ticks remain.
		game.client.setTickCount(100);
		game.eventBus.post(new VarbitChanged(5418, 3));
		game.client.setTickCount(110);
		game.eventBus.post(new VarbitChanged(5418, 2));

		assertEquals(15, timer.getRemainingTicks());
		assertEquals(2, timer.getCurrentValue());

		// A value of 0 stops the timer, which then reports -1.
		game.eventBus.post(new VarbitChanged(5418, 0));
		assertEquals(-1, timer.getRemainingTicks());
	}
}
