/*
 * Exercises the lower-floor prep room and the farming and scavenger rooms through the fixture.
 * Each test enters a raid laid out by a direction string and a room list, with the player at the
 * centre of room 1. It then adds inventory, tile objects or ground items, runs one tick and checks
 * the action log. The prep tests share enterPrepRoom, whose 20 unfetched loadout items fix how
 * many slots the prep may fill.
 */
package chambers.tasks;

import static chambers.tasks.RoomHarness.item;
import static chambers.tasks.RoomHarness.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.game.NPCStats;
import com.openosrs.client.util.WeaponStyle;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

/** The final-boss prep on the lower floor (the room before farming), and the farming and scavenger rooms. */
class PrepSuppliesTest extends PrepSuppliesFixture
{
	// the player stands on the lower floor in the room before farming; 20 loadout items are still to fetch, so
	// the inventory keeps 28 - 20 - 3 = 5 slots for the prep
	private void enterPrepRoom() throws Exception
	{
		enterRaid("-#EE", 1, ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.FARMING, ChamberRoom.END);
		gearToFetch(20);
	}

	// the scavengers room wears the final boss's left-hand melee setup, which is derived from the weapon held
	private void enterScavengers() throws Exception
	{
		enterRaid("-#EE", 1, ChamberRoom.START, ChamberRoom.SCAVENGERS, ChamberRoom.TEKTON, ChamberRoom.END);
		// The left hand's defence level must be registered with the NPC manager before the melee
		// setup can be derived against it.
		Static.getNpcManager().setStats(BossName.OLM_LEFT_HAND.getNpcId(), NPCStats.builder().defenceLevel(50).build());
		// Item 4151 is registered as a melee weapon for the weapon slot, with strength and slash
		// bonuses of 80, so the derivation has a weapon to work from.
		item(game, 4151, slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).str(80).aslash(80), WeaponStyle.MELEE, true);
	}

	private void place(int id, WorldPoint at)
	{
		game.client.getTileObjects().add(new TileObject(id, "object " + id, at));
	}

	@Test
	void toolsComeFromTheRackOrTheWalkGoesToTheRoomCentre() throws Exception
	{
		enterPrepRoom();
		game.tick();
		// With no rack object in the room yet, the only action is a walk to the room centre; the
		// rack placed three tiles east is then used on the next tick.
		assertTrue(game.client.getActionLog().contains(walkTo(centre(1))), game.client.getActionLog().toString());

		place(29771, centre(1).dx(3));
		game.tick();
		assertTrue(logged("interact OBJECT 29771"));
	}

	@Test
	void moreThanFiveSeedsDropTheRake() throws Exception
	{
		enterPrepRoom();
		carry(5341, 1);
		// Six seeds in one stack is more than five, so the item 5341 is dropped.
		game.client.getInventory().add(new Item(20909, "seeds", 6));
		game.tick();
		assertTrue(game.client.getActionLog().contains("drop 5341"));
	}

	@Test
	void seedsArePlantedInThePatch() throws Exception
	{
		enterPrepRoom();
		carry(5343, 1);
		carry(952, 1);
		carry(20909, 1);
		// The patch is three tiles east of the centre; with the tools carried, the seeds are used
		// on it.
		place(29765, centre(1).dx(3));
		game.tick();
		assertTrue(game.client.getActionLog().contains("use 20909 on 29765"));
	}

	@Test
	void herbsArePickedWhenTheSlotsHoldTheirShare() throws Exception
	{
		enterPrepRoom();
		carry(5343, 1);
		carry(952, 1);
		// Five herbs fill exactly the five slots the prep may use, which is when the herb object
		// is taken.
		carry(20801, 5);
		place(30011, centre(1).dx(3));
		game.tick();
		assertTrue(logged("interact OBJECT 30011"));
	}

	@Test
	void potionsAreMadeFromTheHerbs() throws Exception
	{
		enterPrepRoom();
		carry(5343, 1);
		carry(952, 1);
		carry(20801, 5);
		carry(20908, 1);
		game.tick();
		assertTrue(game.client.getActionLog().contains("use 20908 on 20801"));
	}

	@Test
	void vialsPastTheFreeSlotsAreDropped() throws Exception
	{
		enterPrepRoom();
		carry(5343, 1);
		carry(952, 1);
		// Two tools plus seven vials: only five vials fit the prep's share, so two drop-lines are
		// logged and five vials remain.
		carry(20800, 7);
		game.tick();
		assertEquals(2, game.client.getActionLog().stream().filter("drop 20800"::equals).count());
		assertEquals(5, game.client.getInventory().stream().filter(i -> i.getId() == 20800).count());
	}

	@Test
	void toolsAreKeptUntilThePotionsAreMade() throws Exception
	{
		enterPrepRoom();
		carry(5343, 1);
		carry(952, 1);
		carry(20801, 5);
		game.tick();
		// With herbs but no potions made yet, nothing is dropped, not even the tools.
		assertFalse(logged("drop"));
	}

	@Test
	void finalBossGearToWithdrawIsTheLoadoutNotWorn() throws Exception
	{
		enterPrepRoom();
		Item worn = new Item(1001, "worn");
		game.client.getEquipment().add(worn);
		PrepWithdrawOlmGear withdraw = task(PrepWithdrawOlmGear.class);

		// 20 loadout ids minus the worn 1001 leaves 19 to fetch, and the space counted is 28 - 19
		// - 3 = 6.
		assertEquals(19, withdraw.getUnwornGearIds().size());
		assertFalse(withdraw.getUnwornGearIds().contains(1001));
		assertEquals(6, withdraw.getInventorySpace());
	}

	@Test
	void droppedSeedsInTheRoomArePickedUp() throws Exception
	{
		enterPrepRoom();
		game.client.getTileItems().add(new TileItem(20909, "seeds", centre(1).dx(2)));
		game.tick();
		assertTrue(logged("interact TILE_ITEM 20909"));
	}

	@Test
	void topFloorFarmingRoomIsWalkedThrough() throws Exception
	{
		// On the top floor ("-EE") the farming room is only crossed: the walk goes to the next
		// room's outer point.
		enterRaid("-EE", 1, ChamberRoom.START, ChamberRoom.FARMING, ChamberRoom.END);
		game.tick();
		assertTrue(game.client.getActionLog().contains(walkTo(rooms.get(2).outerPoint)));
	}

	@Test
	void topFloorScavengersRoomIsWalkedThrough() throws Exception
	{
		enterRaid("-EE", 1, ChamberRoom.START, ChamberRoom.SCAVENGERS, ChamberRoom.END);
		game.tick();
		assertTrue(game.client.getActionLog().contains(walkTo(rooms.get(2).outerPoint)));
	}

	@Test
	void scavengerDropsArePickedUpBeforeTheFinalBoss() throws Exception
	{
		enterScavengers();
		game.client.getTileItems().add(new TileItem(20911, "secondary", centre(1).dx(2)));
		game.tick();
		assertTrue(logged("interact TILE_ITEM 20911"));
	}

	@Test
	void scavengersAreLeftOnceBothSecondariesAreHeld() throws Exception
	{
		enterScavengers();
		// Counts of 16 and 4 are held, so the dropped secondary beside the player is ignored and
		// the walk leaves the room.
		game.client.getInventory().add(new Item(20911, "secondary", 16));
		game.client.getInventory().add(new Item(20910, "secondary", 4));
		game.client.getTileItems().add(new TileItem(20911, "secondary", centre(1).dx(2)));
		game.tick();
		assertTrue(game.client.getActionLog().contains(walkTo(rooms.get(2).outerPoint)));
		assertFalse(logged("interact TILE_ITEM"));
	}
}
