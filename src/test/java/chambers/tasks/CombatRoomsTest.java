/*
 * Checks each combat room task through RoomHarness. Each test enters a room at an offset from its
 * corner, sets up the carried weapon, prayers and NPCs, runs one game tick and compares the
 * harness's action log. The log records both what a task did and where it stopped, so asserting a
 * short complete log also proves that no later action ran.
 */
package chambers.tasks;

import static chambers.tasks.RoomHarness.WALK_ON;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponStyle;
import java.lang.reflect.Field;
import java.util.List;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class CombatRoomsTest
{
	/**
	 * JUnit creates a new test instance per method, so every test gets a fresh harness and no game
	 * state carries over.
	 */
	@RegisterExtension
	final RoomHarness h = new RoomHarness();

	@Test
	void tektonTurnsPrayersOffThenStopsAtTheHiddenNameInItsMeleePreset() throws Exception
	{
		// Offset (15, 15) is the same centre offset SquireLocation uses for several rooms.
		h.enter(ChamberRoom.TEKTON, 15, 15);
		h.carry(700, WeaponStyle.MELEE);
		// Piety is switched on beforehand so that the prayers-off step has something to turn off.
		h.game.client.getActivePrayers().add(Prayer.PIETY);

		h.game.tick();

		// no Tekton: prayers off; the crush weapon is picked by a hidden name, so the runner logs and goes on
		assertEquals(List.of("prayers off"), h.log());
		// The weapon is still in the inventory, which shows no equip step ran after the prayers
		// went off.
		assertTrue(h.game.client.getInventory().stream().anyMatch(i -> i.getId() == 700));
	}

	@Test
	void vasaWearsItsRangedPresetAndWalksOnOnceTheBossIsDown() throws Exception
	{
		h.enter(ChamberRoom.VASA, 15, 15);
		h.carry(701, WeaponStyle.RANGE);

		h.game.tick();

		// No Vasa NPC is added, so the boss counts as down from the first tick.
		assertEquals(List.of("equip 701", WALK_ON), h.log());
	}

	@Test
	void vespulaFlicksRedemptionWhileVespineAreUp() throws Exception
	{
		RoomLayout room = h.enter(ChamberRoom.VESPULA, 15, 15);
		h.carry(702, WeaponStyle.MAGIC);
		// A vespine is placed at offset (20, 20) from the room's origin, so the task sees one up
		// while the player stands at the centre.
		h.game.client.getNpcs().add(new NPC(7530, "vespine", room.origin.dx(20).dy(20)));

		h.game.tick();

		// its preset then picks the weapon by a hidden name: the runner logs that and goes on
		assertEquals(List.of("prayer on REDEMPTION", "prayer on PIETY"), h.log());
	}

	@Test
	void vespulaPrayersStayOffAtTheEntrance() throws Exception
	{
		// Entering at x offset 1 instead of 15 puts the player at the edge of the room rather than
		// at its centre.
		RoomLayout room = h.enter(ChamberRoom.VESPULA, 1, 15);
		h.carry(702, WeaponStyle.MAGIC);
		h.game.client.getNpcs().add(new NPC(7530, "vespine", room.origin.dx(20).dy(20)));
		h.game.client.getActivePrayers().add(Prayer.PIETY);

		h.game.tick();

		// The player ends one tile east of the room's outer point. Together with the two checks
		// below, this shows prayers were turned off and no Redemption flick started there.
		assertEquals(room.outerPoint, h.me.getWorldLocation().dx(-1));
		assertFalse(h.log().contains("prayer on REDEMPTION"), h.log().toString());
		assertTrue(h.log().contains("prayers off"), h.log().toString());
	}

	@Test
	void muttadilesProtectsFromMeleeWhenTheBigMuttadileIsClose() throws Exception
	{
		h.enter(ChamberRoom.MUTTADILES, 15, 15);
		h.carry(703, WeaponStyle.RANGE);
		// The muttadile one tile from the player counts as close. The next test puts it five tiles
		// away, which gives the missiles branch instead.
		h.game.client.getNpcs().add(new NPC(7562, "muttadile", h.me.getWorldLocation().dx(1)));

		h.game.tick();

		// subList(0, 3) checks only the order of the first three actions; whatever follows is not
		// asserted.
		assertEquals(List.of("prayer on PROTECT_FROM_MELEE", "prayer on PIETY", "equip 703"), h.log().subList(0, 3));
	}

	@Test
	void muttadilesProtectsFromMissilesOtherwise() throws Exception
	{
		h.enter(ChamberRoom.MUTTADILES, 15, 15);
		h.carry(703, WeaponStyle.RANGE);
		h.game.client.getNpcs().add(new NPC(7562, "muttadile", h.me.getWorldLocation().dx(5)));

		h.game.tick();

		assertTrue(h.log().contains("prayer on PROTECT_FROM_MISSILES"), h.log().toString());
		assertFalse(h.log().contains("prayer on PROTECT_FROM_MELEE"), h.log().toString());
	}

	@Test
	void muttadilesWalksOnWhenNoMuttadileIsLeft() throws Exception
	{
		h.enter(ChamberRoom.MUTTADILES, 15, 15);
		h.carry(703, WeaponStyle.RANGE);

		h.game.tick();

		// With no muttadile present no prayer changes: the only actions are equipping the weapon
		// and walking on.
		assertEquals(List.of("equip 703", WALK_ON), h.log());
	}

	@Test
	void guardiansTurnsPrayersOffThenStopsAtTheHiddenNameInItsPreset() throws Exception
	{
		h.enter(ChamberRoom.GUARDIANS, 15, 15);
		h.carry(704, WeaponStyle.MELEE);
		h.game.client.getActivePrayers().add(Prayer.PIETY);

		h.game.tick();

		assertEquals(List.of("prayers off"), h.log());
	}

	@Test
	void shamansHoldsTheTaskLoopInItsRoom() throws Exception
	{
		h.enter(ChamberRoom.SHAMANS, 15, 15);

		h.game.tick();

		// The manager reports Shamans as the current task and nothing is logged, so the task holds
		// the loop without acting.
		assertEquals("Shamans", h.game.plugin.getManager().getCurrentTask());
		assertTrue(h.log().isEmpty(), h.log().toString());
	}

	@Test
	void mysticsWalksOnWhenNoMysticIsLeft() throws Exception
	{
		h.enter(ChamberRoom.MYSTICS, 15, 15);

		h.game.tick();

		// the walk already under way is not issued again
		assertEquals(List.of(WALK_ON), h.log());
	}

	@Test
	@SuppressWarnings("unchecked")
	void mysticsAnimationsMarkAndUnmarkATrackedMystic() throws Exception
	{
		h.enter(ChamberRoom.MYSTICS, 15, 15);
		// Takes the task instance from the plugin's manager, so the animation events below reach
		// the same object whose targets list is edited.
		MysticsTask task = (MysticsTask) h.game.plugin.getManager().getTasks().stream()
			.filter(t -> t instanceof MysticsTask).findFirst().orElseThrow();
		NPC mystic = new NPC(7604, "mystic", h.me.getWorldLocation().dx(6));
		// the task collects mystics by a hidden name: track this one as it would
		Field field = MysticsTask.class.getDeclaredField("targets");
		field.setAccessible(true);
		NpcRef ref = new NpcRef(mystic);
		((List<NpcRef>) field.get(task)).add(ref);

		// The first animation marks the mystic. The second keeps the mark only while the player is
		// interacting with that mystic, and the same event after the interaction is cleared
		// removes the mark.
		mystic.setAnimation(5487);
		h.game.eventBus.post(new AnimationChanged(mystic));
		assertTrue(ref.isMarked());

		mystic.setAnimation(5528);
		h.me.setInteracting(mystic);
		h.game.eventBus.post(new AnimationChanged(mystic));
		assertTrue(ref.isMarked());

		h.me.setInteracting(null);
		h.game.eventBus.post(new AnimationChanged(mystic));
		assertFalse(ref.isMarked());
	}
}
