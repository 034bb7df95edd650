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

/** The plug-in started as the host does, with the player placed in one room of a raid. */
class RoomHarness
{
	static final WorldPoint ORIGIN = new WorldPoint(3200, 5632, 3);
	// the room after the one under test (END, east of it): where each room's exit walks to
	static final String WALK_ON = "walk 3264 5647 3";

	final ExampleHost game;
	RoomLayout room;
	Player me;

	RoomHarness() throws Exception
	{
		game = ExampleHost.start();
		game.client.setSkillLevel(Skill.PRAYER, 99, 99);
	}

	void stop() throws Exception
	{
		game.stop();
		WeaponMap.StyleMap.clear();
	}

	/**
	 * The plug-in's own raid model stops at the hidden layout table: put the model it would hold in its place, with
	 * the room under test east of the start room, and the player in it at (dx, dy) from its south-west corner, where
	 * AutoRoomsTask finds it on the next tick.
	 */
	RoomLayout enter(ChamberRoom template, int dx, int dy) throws Exception
	{
		game.client.setInInstancedRegion(true);
		game.client.setBaseX(ORIGIN.getX());
		game.client.setBaseY(ORIGIN.getY() - 32);
		game.client.setScene(new Scene());
		me = new Player("me", ORIGIN.dx(32 + dx).dy(dy));
		game.client.setLocalPlayer(me);
		game.tick();
		Field field = game.plugin.getClass().getDeclaredField("raidLayout");
		field.setAccessible(true);
		field.set(game.plugin, new RaidLayout(ORIGIN, 0)
		{
			@Override
			public String getName()
			{
				return "-EE";
			}

			@Override
			public List<ChamberRoom> listRooms()
			{
				return List.of(ChamberRoom.START, template, ChamberRoom.END);
			}
		});
		room = game.plugin.getRooms().get(1);
		game.client.getActionLog().clear();
		return room;
	}

	/** A weapon of this style carried in the inventory, with plain gear stats. */
	void carry(int id, WeaponStyle style)
	{
		game.itemManager.setItemStats(id, new ItemStats(true,
			ItemEquipmentStats.builder().slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).aspeed(4).build()));
		WeaponMap.StyleMap.put(id, style);
		Item item = new Item(id, "weapon " + id);
		item.setSlot(game.client.getInventory().size());
		game.client.getInventory().add(item);
	}

	List<String> log()
	{
		return game.client.getActionLog();
	}
}
