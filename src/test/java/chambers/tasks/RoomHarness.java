package chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import example.ExampleHost;
import java.lang.reflect.Field;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Scene;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** The plug-in started as the host does for each test, with the player placed in one room of a raid. */
class RoomHarness implements BeforeEachCallback, AfterEachCallback
{
	// the start room: the top-floor north row of the slot grid, as the plug-in places it for a player at scene y 32..63
	static final WorldPoint ORIGIN = new WorldPoint(3200, 5632, 3);
	// the room after the one under test (END, east of it): where each room's exit walks to
	static final String WALK_ON = "walk 3264 5647 3";

	ExampleHost game;
	RoomLayout room;
	Player me;

	@Override
	public void beforeEach(ExtensionContext context) throws Exception
	{
		game = ExampleHost.start();
		game.client.setSkillLevel(Skill.PRAYER, 99, 99);
	}

	@Override
	public void afterEach(ExtensionContext context) throws Exception
	{
		game.stop();
		WeaponMap.StyleMap.clear();
	}

	/**
	 * Enters a raid with the room under test east of the start room, and the player in it at (dx, dy) from its
	 * south-west corner.
	 */
	RoomLayout enter(ChamberRoom template, int dx, int dy) throws Exception
	{
		me = enterInstance(game, ORIGIN.dx(32 + dx).dy(dy));
		scouted(game, layout("-EE", ChamberRoom.START, template, ChamberRoom.END));
		room = game.plugin.getRooms().get(1);
		game.client.getActionLog().clear();
		return room;
	}

	/** The player placed in a raid instance whose base is one room south of {@link #ORIGIN}. */
	static Player enterInstance(ExampleHost game, WorldPoint at)
	{
		game.client.setInInstancedRegion(true);
		game.client.setBaseX(ORIGIN.getX());
		game.client.setBaseY(ORIGIN.getY() - 32);
		game.client.setScene(new Scene());
		Player me = new Player("me", at);
		game.client.setLocalPlayer(me);
		return me;
	}

	/**
	 * The plug-in's own raid model stops at the hidden layout table: after a tick in which its build gets that far,
	 * put the model it would hold in its place, where AutoRoomsTask finds it on the next tick.
	 */
	static void scouted(ExampleHost game, RaidLayout layout) throws Exception
	{
		game.tick();
		Field field = game.plugin.getClass().getDeclaredField("raidLayout");
		field.setAccessible(true);
		field.set(game.plugin, layout);
	}

	/** A layout whose direction string and room list stand in for what the hidden layout table would give. */
	static RaidLayout layout(String directions, ChamberRoom... rooms)
	{
		return new RaidLayout(ORIGIN, 0)
		{
			@Override
			public String getDirections()
			{
				return directions;
			}

			@Override
			public List<ChamberRoom> listRooms()
			{
				return List.of(rooms);
			}
		};
	}

	/** A weapon of this style carried in the inventory, with plain gear stats. */
	void carry(int id, WeaponStyle style)
	{
		item(game, id, slot(EquipmentInventorySlot.WEAPON.getSlotIdx()), style, false);
	}

	static ItemEquipmentStats.ItemEquipmentStatsBuilder slot(int slot)
	{
		return ItemEquipmentStats.builder().slot(slot).aspeed(4);
	}

	/** An item with these gear stats (and weapon style, when given), carried, or worn in its slot when wear. */
	static void item(ExampleHost game, int id, ItemEquipmentStats.ItemEquipmentStatsBuilder stats, WeaponStyle style,
		boolean wear)
	{
		ItemEquipmentStats equipment = stats.build();
		game.itemManager.setItemStats(id, new ItemStats(true, equipment));
		if (style != null)
		{
			WeaponMap.StyleMap.put(id, style);
		}
		Item item = new Item(id, "item " + id);
		List<Item> items = wear ? game.client.getEquipment() : game.client.getInventory();
		item.setSlot(wear ? equipment.getSlot() : items.size());
		items.add(item);
	}

	List<String> log()
	{
		return game.client.getActionLog();
	}
}
