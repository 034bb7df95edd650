/*
 * Checks the plug-in's side features on a host whose local player stands at (1233, 3568): the
 * overlay registered with the OverlayManager, the raid timer InfoBox, and the loot report's value
 * threshold and thread. start() makes a fresh host for each test and stop() stops it, so a test
 * that stops the host itself must start a new one. Raid progress is driven through client varbits
 * and only takes effect on the next tick().
 */
package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import net.runelite.api.ItemComposition;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.events.LootReceived;
import net.runelite.client.game.ItemManager;
import net.runelite.client.game.ItemStack;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OverlayTimerLootTest
{
	private ExampleHost game;

	@BeforeEach
	void start() throws Exception
	{
		game = ExampleHost.start();
		game.client.setLocalPlayer(new Player("me", new WorldPoint(1233, 3568, 0)));
	}

	@AfterEach
	void stop() throws Exception
	{
		game.stop();
	}

	private Dimension render()
	{
		// Assumes the plug-in's overlay is the first and only one registered with the manager.
		ChambersOverlay overlay = (ChambersOverlay) game.injector.getInstance(OverlayManager.class).getOverlays().get(0);
		// An off-screen 300x300 image gives render() a Graphics2D to measure and draw on; the
		// pixels are thrown away.
		Graphics2D graphics = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
		return overlay.render(graphics);
	}

	@Test
	void overlayIsAddedAtStartDrawsItsLinesAndIsRemovedAtStop() throws Exception
	{
		// A separate graphics context used only to read the line height, which four lines must
		// reach.
		Graphics2D graphics = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
		Dimension drawn = render();
		// the title, the header, the run time and the current task
		assertTrue(drawn.height >= 4 * graphics.getFontMetrics().getHeight(), drawn.toString());
		game.stop();
		assertTrue(game.injector.getInstance(OverlayManager.class).getOverlays().isEmpty());
		// Restarted so the @AfterEach stop() has a running host to stop.
		game = ExampleHost.start();
	}

	@Test
	void timerStartsWithTheRaidAndIsFinishedAtTheEndAndRemovedOnLeaving()
	{
		InfoBoxManager infoBoxes = game.injector.getInstance(InfoBoxManager.class);
		game.client.setInInstancedRegion(true);
		// With varbit 5425 at 0 the tick adds no timer; 1 and 4 show it white, 5 turns it green.
		game.client.setVarbit(5425, 0);
		game.tick();
		assertTrue(infoBoxes.getInfoBoxes().isEmpty());

		game.client.setVarbit(5425, 1);
		game.tick();
		ChambersTimerInfoBox timer = (ChambersTimerInfoBox) infoBoxes.getInfoBoxes().get(0);
		assertEquals(java.awt.Color.WHITE, timer.getTextColor());
		game.client.setVarbit(5425, 4);
		game.tick();
		assertEquals(java.awt.Color.WHITE, timer.getTextColor());

		game.client.setVarbit(5425, 5);
		game.tick();
		assertEquals(java.awt.Color.GREEN, timer.getTextColor());

		// Leaving the instanced region removes the InfoBox on the next tick, whatever its colour.
		game.client.setInInstancedRegion(false);
		game.tick();
		assertTrue(infoBoxes.getInfoBoxes().isEmpty());
	}

	@Test
	void lootReportIsSentOnlyFromItsValueThreshold()
	{
		game.client.addItemComposition(new ItemComposition(20997, "Twisted bow"));
		game.itemManager.setItemPrice(20997, 749_999);
		// One item of quantity 1, so the loot's value is exactly the unit price set above.
		List<ItemStack> loot = List.of(new ItemStack(20997, 1));
		// under 750,000 the report ends before building its message
		assertDoesNotThrow(() -> DiscordLootReporter.report(null, loot, false));
		game.itemManager.setItemPrice(20997, 750_000);
		// from 750,000 it builds the message, whose hidden texts the code reads as null
		assertThrows(NullPointerException.class, () -> DiscordLootReporter.report(null, loot, false));
	}

	@Test
	void raidLootIsHandedToTheReportOffTheClientThread() throws Exception
	{
		CompletableFuture<Thread> pricedOn = new CompletableFuture<>();
		// The replacement manager records the thread of its first price request; later calls don't
		// change the recorded thread, since a completed future stays as it is.
		Static.setItemManager(new ItemManager()
		{
			@Override
			public int getItemPrice(int itemId)
			{
				pricedOn.complete(Thread.currentThread());
				return 1;
			}
		});
		game.client.addItemComposition(new ItemComposition(20997, "Twisted bow"));
		LootReceived loot = new LootReceived("chest",
			List.of(new ItemStack(20997, 1)));

		game.eventBus.post(loot);
		// Gives any background report 200 ms to run before asserting that none was started.
		Thread.sleep(200);
		assertFalse(pricedOn.isDone(), "loot outside the raid is not reported");

		// Varbit 5432 set to 1, as olm() in the boss tests sets it for a player in the raid, is
		// what lets the second post reach the report.
		game.client.setVarbit(5432, 1);
		game.eventBus.post(loot);
		// Waits up to five seconds for the price lookup and requires it on a thread other than the
		// test's, the one that posted the event.
		assertNotEquals(Thread.currentThread(), pricedOn.get(5, TimeUnit.SECONDS));
	}
}
