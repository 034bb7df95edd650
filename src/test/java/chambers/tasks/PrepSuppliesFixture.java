/*
 * Base class for the prep and supplies tests. start() gives the player full hitpoints, prayer and
 * run energy with run on, so no upkeep task acts unless a test lowers one. stop() also clears
 * WeaponMap.StyleMap, a static map that would otherwise carry weapon styles into the next test.
 * enterRaid stores the plug-in's room list, which centre() reads, so it must run before centre().
 * The remaining helpers add gear and items and query the action log.
 */
package chambers.tasks;

import static chambers.tasks.RoomHarness.ORIGIN;
import static chambers.tasks.RoomHarness.enterInstance;
import static chambers.tasks.RoomHarness.layout;
import static chambers.tasks.RoomHarness.scouted;

import com.openosrs.client.util.WeaponMap;
import example.ExampleHost;
import gg.squire.client.plugins.fw.Task;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** A started plug-in in a raid whose rooms the test names; shared by the prep and supplies tests. */
abstract class PrepSuppliesFixture
{
	ExampleHost game;
	List<RoomLayout> rooms;

	@BeforeEach
	void start() throws Exception
	{
		game = ExampleHost.start();
		game.client.setSkillLevel(Skill.HITPOINTS, 99, 99);
		game.client.setSkillLevel(Skill.PRAYER, 99, 99);
		game.client.setRunEnergy(100);
		game.client.setRunEnabled(true);
	}

	@AfterEach
	void stop() throws Exception
	{
		game.stop();
		WeaponMap.StyleMap.clear();
	}

	/** Enters a started raid (lower level reached), with this direction string and these rooms, in room {@code at}. */
	void enterRaid(String directions, int at, ChamberRoom... layout) throws Exception
	{
		// The instance is entered with the player at ORIGIN + (40, 5) before the raid varbits and
		// room layout are applied.
		enterInstance(game, ORIGIN.dx(40).dy(5));
		game.client.setVarbit(5432, 1);
		game.client.setVarbit(5425, 3);
		scouted(game, layout(directions, layout));
		// Read only after scouted(), so it holds the rooms built from this layout.
		rooms = game.plugin.getRooms();
		game.client.getLocalPlayer().setWorldLocation(centre(at));
	}

	WorldPoint centre(int room)
	{
		// A room's centre is taken as its origin + (15, 15).
		return rooms.get(room).origin.dx(15).dy(15);
	}

	/** The stored gear setups: nothing to wear now, and {@code unworn} loadout items still to fetch. */
	void gearToFetch(int unworn)
	{
		int[] mage = new int[14];
		int[] ranged = new int[14];
		// Ids count up from 1001 and fill the mage setup's 14 slots first, then the ranged one.
		// With unworn 20, mage gets 1001 to 1014 and ranged slots 0 to 5 get 1015 to 1020.
		for (int i = 0; i < unworn; i++)
		{
			(i < 14 ? mage : ranged)[i % 14] = 1001 + i;
		}
		// The left-hand setup is left all zeros, so it adds nothing to fetch.
		game.plugin.setOlmLeftHandSetup(new EquipmentSetup(new int[14], new int[14], new String[14]));
		game.plugin.setOlmRightHandSetup(new EquipmentSetup(mage, new int[14], new String[14]));
		game.plugin.setRangedSetup(new EquipmentSetup(ranged, new int[14], new String[14]));
	}

	void carry(int id, int count)
	{
		for (int i = 0; i < count; i++)
		{
			Item item = new Item(id, "item " + id);
			// Each copy takes the next slot index, matching its position in the inventory list.
			item.setSlot(game.client.getInventory().size());
			game.client.getInventory().add(item);
		}
	}

	boolean logged(String prefix)
	{
		// Prefix match, so checks can ignore the ids or coordinates that follow an action word.
		return game.client.getActionLog().stream().anyMatch(line -> line.startsWith(prefix));
	}

	String walkTo(WorldPoint p)
	{
		return "walk " + p.getX() + " " + p.getY() + " " + p.getPlane();
	}

	<T extends Task> T task(Class<T> type)
	{
		// Returns the first registered task of the given type; orElseThrow fails the test if none
		// is registered.
		return type.cast(game.plugin.getManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow());
	}
}
