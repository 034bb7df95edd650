/*
 * Checks the upkeep tasks while the player stands in room 1 of a small raid: overload, stamina,
 * food, prayer, brew and enhance pick-ups, spare-item drops and run. Some tests step ticks and
 * read the action log; others fetch a task with task() and call run() directly, whose boolean says
 * whether the task acted. Health, prayer, run energy and varbits are changed between calls to move
 * a task across its thresholds.
 */
package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import org.junit.jupiter.api.Test;

/** Potions, food, prayer, pick-ups, drops and run during the raid. */
class PrepSuppliesUpkeepTest extends PrepSuppliesFixture
{
	private void enterTekton() throws Exception
	{
		enterRaid("-EE", 1, ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.END);
	}

	@Test
	void overloadIsDueWhileACombatRoomLiesAhead() throws Exception
	{
		enterRaid("-EEE", 1, ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.VASA, ChamberRoom.END);
		// One coin is carried so the inventory is not empty when the overload task runs.
		carry(995, 1);
		game.tick();
		DrinkOverloadTask overload = task(DrinkOverloadTask.class);
		// vasa lies ahead: the task goes on to the potion, whose name is hidden
		assertThrows(NullPointerException.class, overload::run);

		// Once the player stands in room 2, the Vasa room, run() returns false.
		game.client.getLocalPlayer().setWorldLocation(centre(2));
		game.tick();
		assertFalse(overload.run());
	}

	@Test
	void staminaIsDueOnLowRunEnergy() throws Exception
	{
		enterTekton();
		DrinkStaminaTask stamina = task(DrinkStaminaTask.class);
		// 50 energy is not low enough; 20 is. With the stamina boost on, 20 no longer triggers,
		// but 5 still does.
		game.client.setRunEnergy(50);
		assertFalse(stamina.run());
		game.client.setRunEnergy(20);
		assertTrue(stamina.run());
		game.client.setStaminaBoosted(true);
		assertFalse(stamina.run());
		game.client.setRunEnergy(5);
		assertTrue(stamina.run());
	}

	@Test
	void droppedOverloadOnAFullInventoryMakesSpaceFirst() throws Exception
	{
		enterTekton();
		// 28 coins fill every slot, so the ground overload first costs one dropped coin, leaving
		// 27.
		carry(995, 28);
		game.client.getTileItems().add(new TileItem(20996, "overload", centre(1).dx(2)));
		game.tick();
		assertTrue(game.client.getActionLog().contains("drop 995"));
		assertEquals(27, game.client.getInventory().size());
	}

	@Test
	void eatingStartsBelowHalfHealth() throws Exception
	{
		enterTekton();
		EatFoodTask eat = task(EatFoodTask.class);
		game.tick();
		// At 99 of 99 hitpoints the task stays at stage 0.
		assertEquals(0, eat.eatStage);

		// 40 of 99 is below half, which sets eating and moves to stage 1.
		game.client.setSkillLevel(Skill.HITPOINTS, 99, 40);
		game.tick();
		assertTrue(eat.eating);
		assertEquals(1, eat.eatStage);
	}

	@Test
	void vespulaRoomLowersTheEatingThreshold() throws Exception
	{
		enterRaid("-EE", 1, ChamberRoom.START, ChamberRoom.VESPULA, ChamberRoom.END);
		game.tick();
		// Even 10 of 99 does not make the task act in this room.
		game.client.setSkillLevel(Skill.HITPOINTS, 99, 10);
		assertFalse(task(EatFoodTask.class).run());
	}

	@Test
	void prayerIsRestoredAtFivePoints() throws Exception
	{
		enterTekton();
		carry(3024, 1);
		// Five prayer points is the level at which the restore item 3024 is used.
		game.client.setSkillLevel(Skill.PRAYER, 99, 5);
		game.tick();
		assertTrue(logged("interact ITEM 3024"));
	}

	@Test
	void prayerIsNotRestoredInVespulaWhileItsVarbitIsSet() throws Exception
	{
		enterRaid("-EE", 1, ChamberRoom.START, ChamberRoom.VESPULA, ChamberRoom.END);
		carry(3024, 1);
		game.client.setSkillLevel(Skill.PRAYER, 99, 5);
		// Varbit 5417 set to 1 in this room stops the same restore that fires in the test above.
		game.client.setVarbit(5417, 1);
		game.tick();
		assertFalse(logged("interact ITEM 3024"));
	}

	@Test
	void brewsWaitInTheIceDemonRoomUntilItsWoodIsDelivered() throws Exception
	{
		enterRaid("-EE", 1, ChamberRoom.START, ChamberRoom.ICE_DEMON, ChamberRoom.END);
		game.client.setSkillLevel(Skill.WOODCUTTING, 99, 99);
		game.client.getTileItems().add(new TileItem(3024, "dropped", centre(1).dx(2)));
		game.tick();
		PickupBrewTask brew = task(PickupBrewTask.class);
		assertFalse(brew.run());

		// After setDeliveredCount(54) the task no longer returns false at once and goes on to look
		// for the brew.
		game.plugin.setDeliveredCount(54);
		// now the task looks for the brew, whose name is hidden
		assertThrows(NullPointerException.class, brew::run);
	}

	@Test
	void enhanceIsPickedUpWhenVespulaIsInTheRaid() throws Exception
	{
		enterRaid("-EEE", 1, ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.VESPULA, ChamberRoom.END);
		game.client.getTileItems().add(new TileItem(20972, "enhance", centre(1).dx(2)));
		game.tick();
		assertTrue(logged("interact TILE_ITEM 20972"));
	}

	@Test
	void spareItemsAreDroppedOnceTheRaidHasStarted() throws Exception
	{
		enterTekton();
		carry(229, 1);
		// While varbit 5425 is 0 the spare item 229 is kept; at 3 it is dropped.
		game.client.setVarbit(5425, 0);
		game.tick();
		assertFalse(game.client.getActionLog().contains("drop 229"));

		game.client.setVarbit(5425, 3);
		game.tick();
		assertTrue(game.client.getActionLog().contains("drop 229"));
	}

	@Test
	void iceDemonRoomKeepsTheTinderboxUntilItsWoodIsDelivered() throws Exception
	{
		enterRaid("-EE", 1, ChamberRoom.START, ChamberRoom.ICE_DEMON, ChamberRoom.END);
		game.client.setSkillLevel(Skill.WOODCUTTING, 99, 99);
		carry(590, 1);
		game.tick();
		assertFalse(game.client.getActionLog().contains("drop 590"));

		// Item 590 is kept until setDeliveredCount(54), and dropped on the next tick.
		game.plugin.setDeliveredCount(54);
		game.tick();
		assertTrue(game.client.getActionLog().contains("drop 590"));
	}

	@Test
	void runIsSwitchedOnWithEnoughEnergy() throws Exception
	{
		enterTekton();
		// Run off with 50 energy: one tick turns it on and logs "run on".
		game.client.setRunEnabled(false);
		game.client.setRunEnergy(50);
		game.tick();
		assertTrue(game.client.isRunEnabled());
		assertTrue(game.client.getActionLog().contains("run on"));
	}
}
