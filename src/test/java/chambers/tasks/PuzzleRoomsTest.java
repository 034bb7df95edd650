/*
 * Runs the puzzle-room tasks through the RoomHarness extension, which enters the given room with
 * the player at the given offset and exposes the host, a carry helper and the action log. Each
 * test adds prayers, NPCs, objects or inventory, then runs one tick or posts one event. Most
 * compare the log's whole contents, so an extra or reordered action fails the test.
 */
package chambers.tasks;

import static chambers.tasks.RoomHarness.WALK_ON;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponStyle;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.events.GraphicChanged;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class PuzzleRoomsTest
{
	@RegisterExtension
	final RoomHarness h = new RoomHarness();

	@Test
	void crabsWalksOnWhenNoCrabIsLeft() throws Exception
	{
		h.enter(ChamberRoom.CRABS, 15, 15);
		h.game.client.getActivePrayers().add(Prayer.PIETY);

		h.game.tick();

		// Prayers are switched off before the walk on, and the manager names "Crabs" as the task
		// that ran.
		assertEquals(List.of("prayers off", WALK_ON), h.log());
		assertEquals("Crabs", h.game.plugin.getManager().getCurrentTask());
	}

	@Test
	void crabsTracksGraphicChangesFromTheEventBus() throws Exception
	{
		RoomLayout room = h.enter(ChamberRoom.CRABS, 15, 15);
		NPC crab = new NPC(7576, "crab", room.origin.dx(10).dy(10));
		crab.setGraphic(245);
		// System.out is captured because the bus prints handler exceptions there; finally restores
		// it even if the post throws.
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try
		{
			h.game.eventBus.post(new GraphicChanged(crab));
		}
		finally
		{
			System.setOut(out);
		}

		// the handler is on the bus; it first tests the actor's name against a hidden string, and the bus logs that
		assertTrue(seen.toString().contains("Exception in onGraphicChanged"), seen.toString());
	}

	@Test
	void iceDemonTurnsPrayersOffThenStopsAtTheHiddenNameInItsMagicPreset() throws Exception
	{
		h.enter(ChamberRoom.ICE_DEMON, 15, 15);
		// Item 705 is carried as a magic weapon, yet the tick logs only "prayers off".
		h.carry(705, WeaponStyle.MAGIC);
		h.game.client.getActivePrayers().add(Prayer.PIETY);

		h.game.tick();

		assertEquals(List.of("prayers off"), h.log());
	}

	@Test
	void thievingStealsFromTheGrubStall() throws Exception
	{
		RoomLayout room = h.enter(ChamberRoom.THIEVING, 15, 15);
		h.game.client.setSkillLevel(Skill.THIEVING, 60, 60);
		h.game.client.getTileObjects().add(new TileObject(29742, "stall", room.origin.dx(12).dy(15)));

		h.game.tick();

		// Exactly one action: the steal from the stall, three tiles west of the centre.
		assertEquals(1, h.log().size(), h.log().toString());
		assertTrue(h.log().get(0).startsWith("interact OBJECT 29742"), h.log().toString());
	}

	@Test
	void thievingMakesRoomWhenTheInventoryIsFullOfOtherThings() throws Exception
	{
		RoomLayout room = h.enter(ChamberRoom.THIEVING, 15, 15);
		h.game.client.getTileObjects().add(new TileObject(29742, "stall", room.origin.dx(12).dy(15)));
		// 28 coins fill the inventory, so the tick drops one instead of stealing, leaving 27.
		for (int i = 0; i < 28; i++)
		{
			h.game.client.getInventory().add(new Item(995, "coins"));
		}

		h.game.tick();

		assertEquals(List.of("drop 995"), h.log());
		assertEquals(27, h.game.client.getInventory().size());
	}

	@Test
	void thievingStopsStealingOnceTwentyThreeGrubsAreCarried() throws Exception
	{
		RoomLayout room = h.enter(ChamberRoom.THIEVING, 15, 15);
		h.game.client.getTileObjects().add(new TileObject(29742, "stall", room.origin.dx(12).dy(15)));
		// 23 grubs in one stack are enough for the task to stop stealing.
		h.game.client.getInventory().add(new Item(20885, "grubs", 23));

		h.game.tick();

		// it goes to deposit them, at an object found by a hidden name: the runner logs that and goes on
		assertFalse(h.log().stream().anyMatch(line -> line.startsWith("interact OBJECT 29742")), h.log().toString());
	}

	@Test
	void tightropeWearsItsRangedPresetAndWalksOnWhenTheRoomIsDone() throws Exception
	{
		h.enter(ChamberRoom.TIGHTROPE, 15, 15);
		h.carry(706, WeaponStyle.RANGE);

		h.game.tick();

		// The ranged item 706 is equipped first, then the walk on, in that order.
		assertEquals(List.of("equip 706", WALK_ON), h.log());
	}
}
