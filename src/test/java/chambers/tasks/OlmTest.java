/*
 * Drives the final-boss tasks through a started ExampleHost. olm() builds a logged-in, instanced
 * client with the local player and the arena's anchor object, and it sends System.out into a
 * buffer so the runner's failure messages can be read. Helpers then add the boss head, a hand,
 * graphics objects or a gear setup. Each test steps the game with tick() or posts events straight
 * to the event bus, then checks the action log, the plug-in's state tracker or the captured
 * output. Every test must call olm() first, because it creates game and client.
 */
package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The final boss jobs, run through the plug-in on a bottom-floor game state. */
class OlmTest
{
	// the arena's anchor: the tasks find it by a hidden name and action, which match any named object with a null action
	static final WorldPoint ANCHOR = new WorldPoint(3232, 5730, 0);
	// the safe tile when the boss's side is not known: the anchor + (0, 10)
	static final WorldPoint SAFE = ANCHOR.dy(10);
	/**
	 * Equipment slot index of the weapon. weaponSetup puts the weapon id at this index of the
	 * setup array, and hittingTheHandWithAWarhammer gives the worn item this slot, so both helpers
	 * rely on the same value.
	 */
	static final int WEAPON = 3;

	/**
	 * Both fields are left null until olm() runs, so any helper called before it fails.
	 */
	ExampleHost game;
	Client client;
	/**
	 * Collects everything printed during ticks, including the runner's "Trying ... failed" and
	 * "[error] ... failed" lines.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Keeps the real stream so stop() can put it back.
	 */
	PrintStream console = System.out;

	@AfterEach
	void stop() throws Exception
	{
		// Restored before the host stops, so later output reaches the console even if game.stop()
		// throws.
		System.setOut(console);
		game.stop();
	}

	/** A player on the raid's bottom floor (raid state 4, in the raid) at the given tile, the arena's anchor placed. */
	Player olm(WorldPoint at) throws Exception
	{
		// A fresh host for each test, so action logs, tile objects and tracker state never leak
		// between tests.
		game = ExampleHost.start();
		client = game.client;
		client.setGameState(GameState.LOGGED_IN);
		client.setInInstancedRegion(true);
		// These base coordinates are what LocalPoint.fromWorld in graphic() measures against, so
		// graphics placed on world tiles resolve back to those tiles.
		client.setBaseX(3200);
		client.setBaseY(5700);
		client.setVarbit(5425, 4);
		client.setVarbit(5432, 1);
		Player me = new Player("me", at);
		client.setLocalPlayer(me);
		client.getPlayers().add(me);
		client.getTileObjects().add(new TileObject(29879, "Barrier", ANCHOR, (String) null));
		// Redirected last, with autoflush on, so out.toString() only holds what the ticks print
		// and sees each line at once.
		System.setOut(new PrintStream(out, true));
		return me;
	}

	GameObject head(int x, int y)
	{
		// Tests place the head at x 3240, east of every player tile they use, which is what puts
		// the player on side 0.
		GameObject head = new GameObject(29881, "Great Olm", new WorldPoint(x, y, 0));
		client.getTileObjects().add(head);
		return head;
	}

	NPC hand()
	{
		// The hand sits at (3236, 5750) with a null action, the same kind of match the anchor
		// relies on.
		NPC hand = new NPC(7553, "Great Olm Left Claw", new WorldPoint(3236, 5750, 0), (String) null);
		client.getNpcs().add(hand);
		return hand;
	}

	void graphic(int id, WorldPoint at)
	{
		client.getGraphicsObjects().add(new GraphicsObject(id, LocalPoint.fromWorld(client, at.getX(), at.getY())));
	}

	EquipmentSetup weaponSetup(int id, String name)
	{
		// A 14-slot array in which only the weapon slot is set. The item also goes into the
		// inventory, so the equip task has something to equip.
		int[] ids = new int[14];
		ids[WEAPON] = id;
		client.getInventory().add(new Item(id, name));
		return new EquipmentSetup(ids, new int[14], new String[14]);
	}

	boolean logged(String line)
	{
		// Exact match on a whole log line, unlike the prefix checks of the entry test and of the
		// fixture's logged().
		return client.getActionLog().contains(line);
	}

	@Test
	void entersTheArenaThroughTheBarrier() throws Exception
	{
		// y 5725 is five tiles south of the anchor, outside the arena, so the one tick should lead
		// to the barrier.
		olm(new WorldPoint(3232, 5725, 0));
		game.tick();
		assertTrue(client.getActionLog().stream().anyMatch(l -> l.startsWith("interact OBJECT 29879 ")));
	}

	@Test
	void flicksTheProtectionPrayerOfTheBossProjectiles() throws Exception
	{
		olm(new WorldPoint(3230, 5745, 0));
		head(3240, 5745);
		game.tick();
		// The projectile is posted after a first tick with the head in place. The test ties id
		// 1340 to missiles, and the next test ties 1339 to magic.
		game.eventBus.post(new ProjectileSpawned(new Projectile(1340, null, null)));
		game.tick();
		assertEquals(Prayer.PROTECT_FROM_MISSILES, game.plugin.getStateTracker().getProtectionPrayer());
		assertTrue(logged("prayer on PROTECT_FROM_MISSILES"));
	}

	@Test
	void theProjectilesPrayerOutlastsATickWithNoBossInSight() throws Exception
	{
		olm(new WorldPoint(3230, 5745, 0));
		// No head and no earlier tick: the prayer chosen from the event must still be set after a
		// tick in which no boss is seen.
		game.eventBus.post(new ProjectileSpawned(new Projectile(1339, null, null)));
		game.tick();
		assertEquals(Prayer.PROTECT_FROM_MAGIC, game.plugin.getStateTracker().getProtectionPrayer());
	}

	@Test
	void prayersGoOffOutsideTheArena() throws Exception
	{
		olm(new WorldPoint(3232, 5725, 0));
		// The magic prayer is on, so "prayers off" must both be logged and empty the active set.
		client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
		game.tick();
		assertTrue(logged("prayers off"));
		assertTrue(client.getActivePrayers().isEmpty());
	}

	@Test
	void walksToThePortal() throws Exception
	{
		olm(SAFE);
		// The graphic is recorded in the tracker's second points, and the same tick walks onto it.
		graphic(1359, new WorldPoint(3235, 5742, 0));
		game.tick();
		assertTrue(game.plugin.getStateTracker().getSecondPoints().contains(new WorldPoint(3235, 5742, 0)));
		assertTrue(logged("walk 3235 5742 0"));
	}

	@Test
	void holdsTheSafeTileOnThePlayersSideOfTheBoss() throws Exception
	{
		// the head east of the player: side 0, whose safe tile is the anchor + (-3, 17)
		olm(new WorldPoint(3230, 5740, 0));
		head(3240, 5745);
		game.tick();
		// The second tick is needed: the side is only asserted once both ticks have run.
		game.tick();
		assertEquals(0, game.plugin.getStateTracker().getPlayerSide());
		assertTrue(logged("walk 3229 5747 0"));
	}

	@Test
	void walksToTheSafeTileWhenTheSideIsUnknown() throws Exception
	{
		olm(new WorldPoint(3230, 5745, 0));
		game.tick();
		// (3232, 5740) is SAFE, the anchor + (0, 10), because no head is placed.
		assertTrue(logged("walk 3232 5740 0"));
	}

	@Test
	void stepsOutOfTheCrystalsArea() throws Exception
	{
		olm(new WorldPoint(3230, 5740, 0));
		// The crystal is on the player's own tile. Its 3x3 covers x 3229 to 3231, and (3232, 5740)
		// is the nearest tile outside it and is also SAFE.
		graphic(1447, new WorldPoint(3230, 5740, 0));
		game.tick();
		// out of the 3x3 around the crystal, nearest the safe tile
		assertTrue(logged("walk 3232 5740 0"));
	}

	@Test
	void stepsOffADangerTile() throws Exception
	{
		olm(new WorldPoint(3230, 5740, 0));
		// The far 1447 graphic is present here and in the next test. Only the crystal object under
		// the player differs, and it moves the player one tile east to (3231, 5740).
		client.getTileObjects().add(new TileObject(30022, "Crystal", new WorldPoint(3230, 5740, 0)));
		graphic(1447, new WorldPoint(3240, 5750, 0));
		game.tick();
		assertTrue(game.plugin.getStateTracker().getObjectLocations().contains(new WorldPoint(3230, 5740, 0)));
		assertTrue(logged("walk 3231 5740 0"));
	}

	@Test
	void playerOffTheDangerTilesStaysPut() throws Exception
	{
		olm(new WorldPoint(3230, 5740, 0));
		graphic(1447, new WorldPoint(3240, 5750, 0));
		game.tick();
		// No walk at all: the far graphic alone does not move a player who is standing off every
		// danger tile.
		assertFalse(client.getActionLog().stream().anyMatch(l -> l.startsWith("walk")));
	}

	@Test
	void stepsOffFallingCrystals() throws Exception
	{
		olm(SAFE);
		// The crystal lands on the player at (3232, 5740). Its 3x3 spans x 3231 to 3233, so the
		// expected tile (3230, 5738), two west and two south, lies outside it.
		graphic(1353, SAFE);
		game.tick();
		// the first tile of the 9x9 around the player that is out of the 3x3 around the crystal
		assertTrue(logged("walk 3230 5738 0"));
	}

	@Test
	void headJobGoesOnWithoutARangedWeapon() throws Exception
	{
		// the head in place from the first tick starts the fight; no hand is up, so the head job takes its ranged gear,
		// whose weapon choice skips every weapon by a hidden name: no setup, and the job and the lower tasks still run
		olm(new WorldPoint(3229, 5747, 0));
		head(3240, 5745);
		game.tick();
		// Absence of the runner's failure line shows the head job returned without an exception
		// even with no ranged weapon chosen.
		assertFalse(out.toString().contains("Trying Olm HEAD failed"));
		assertTrue(logged("prayer on PROTECT_FROM_MAGIC"));
	}

	@Test
	void mageHandJobWearsTheMageSetupOnTheFirstStyle() throws Exception
	{
		olm(SAFE);
		hand();
		game.plugin.setOlmRightHandSetup(weaponSetup(12899, "Trident"));
		// Style 2 is set first, so the "attack style FIRST" line can only come from the job
		// switching styles.
		client.setAttackStyle(2);
		game.tick();
		// Two ticks: the assertions only require both the equip and the style switch by the
		// second.
		game.tick();
		assertTrue(logged("equip 12899"));
		assertTrue(logged("attack style FIRST"));
	}

	// the player west of the head, beside the melee hand, with the lance as the melee hand's setup
	private void meleeHandFight() throws Exception
	{
		olm(new WorldPoint(3229, 5747, 0));
		head(3240, 5745);
		hand();
		game.plugin.setOlmLeftHandSetup(weaponSetup(22978, "Lance"));
	}

	// the player at the safe tile, attacking the hand with a special-attack weapon worn
	private NPC hittingTheHandWithAWarhammer() throws Exception
	{
		Player me = olm(SAFE);
		NPC hand = hand();
		me.setInteracting(hand);
		client.getEquipment().add(new Item(13576, "Dragon warhammer"));
		// The worn item gets the weapon slot, so the tracker sees a special-attack weapon in hand
		// while the player targets the hand.
		client.getEquipment().get(0).setSlot(WEAPON);
		return hand;
	}

	@Test
	void meleeHandJobWearsTheLanceOnTheFirstStyle() throws Exception
	{
		// with the fight tracked and both hands' health unknown, the melee hand is the one to fight, not the head
		meleeHandFight();
		client.setAttackStyle(2);
		game.tick();
		game.tick();
		assertTrue(logged("equip 22978"));
		assertTrue(logged("attack style FIRST"));
		assertFalse(out.toString().contains("Trying Olm HEAD failed"));
	}

	@Test
	void specJobLooksForItsWeaponWhileTheHandIsHigh() throws Exception
	{
		// the special weapon is found by hidden names: the runner logs the failure and the melee hand still acts
		meleeHandFight();
		game.tick();
		game.tick();
		// A third tick: the assertions only require the spec job's failure, and the lance
		// equipped, by the end of it.
		game.tick();
		assertTrue(out.toString().contains("[error] Olm Melee Spec failed"));
		assertTrue(logged("equip 22978"));
	}

	@Test
	void specJobHoldsBackWhenTheHandIsLow() throws Exception
	{
		meleeHandFight();
		game.tick();
		game.tick();
		// Set after two ticks, then the buffer is cleared, so only the third tick's output is
		// checked with the hand at 400.
		game.plugin.getStateTracker().setMeleeHandHealth(400);
		out.reset();
		game.tick();
		assertFalse(out.toString().contains("Olm Melee Spec failed"));
	}

	@Test
	void countsSpecialAttackHits() throws Exception
	{
		NPC hand = hittingTheHandWithAWarhammer();
		client.setSpecEnabled(true);
		game.tick();
		game.tick();
		// Two ticks with the spec on and no hitsplat leave every count at zero.
		assertTrue(game.plugin.getHitsplatTracker().allCountsZero());
		// Posted straight to the bus with no tick, so the count must change inside the event
		// handler.
		game.eventBus.post(new HitsplatApplied(hand, new Hitsplat(30, true)));
		assertFalse(game.plugin.getHitsplatTracker().allCountsZero());
	}

	@Test
	void hitsWithoutTheSpecialAttackAreNotCounted() throws Exception
	{
		NPC hand = hittingTheHandWithAWarhammer();
		game.tick();
		game.tick();
		game.eventBus.post(new HitsplatApplied(hand, new Hitsplat(30, true)));
		// The same hit without enabling the special attack leaves every count at zero.
		assertTrue(game.plugin.getHitsplatTracker().allCountsZero());
	}
}
