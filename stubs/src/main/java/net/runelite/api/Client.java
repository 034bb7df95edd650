// Stand-in for the game client's Client: holds the one in-memory game that the stand-in queries and actions work on.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Tab;

@Getter
@Setter
public class Client
{
	private final List<String> actionLog = new ArrayList<>();

	private GameState gameState = GameState.LOGIN_SCREEN;
	private boolean inInstancedRegion;
	private int tickCount;
	private int baseX;
	private int baseY;
	private int[][][] instanceTemplateChunks = new int[4][13][13];
	private Scene scene = new Scene();
	private CollisionData[] collisionMaps = {new CollisionData(), new CollisionData(), new CollisionData(), new CollisionData()};

	@Getter(lombok.AccessLevel.NONE)
	private final Map<Integer, Integer> varbits = new HashMap<>();
	@Getter(lombok.AccessLevel.NONE)
	private final Map<Integer, Integer> varps = new HashMap<>();

	private Player localPlayer;
	private final List<Player> players = new ArrayList<>();
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> tileObjects = new ArrayList<>();
	private final List<TileItem> tileItems = new ArrayList<>();
	private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	private final List<Projectile> projectiles = new ArrayList<>();
	private final List<Item> inventory = new ArrayList<>();
	private final List<Item> equipment = new ArrayList<>();
	private final List<Item> bankItems = new ArrayList<>();
	private boolean bankOpen;
	private boolean bankPinOpen;

	@Getter(lombok.AccessLevel.NONE)
	private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
	@Getter(lombok.AccessLevel.NONE)
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);

	private int runEnergy = 100;
	private boolean runEnabled;
	private boolean staminaBoosted;
	private int specialEnergy = 100;
	private boolean specEnabled;
	/** index of the weapon's attack style, 0..3 */
	private int attackStyle;

	/** every widget shown, dynamic children (index >= 0) included */
	private final List<Widget> widgets = new ArrayList<>();
	private Tab openTab;
	private boolean productionOpen;

	private final List<World> worlds = new ArrayList<>();
	private World world;
	private boolean worldHopperOpen;

	@Getter(lombok.AccessLevel.NONE)
	private final Map<Integer, ItemComposition> itemCompositions = new HashMap<>();
	private final Map<Integer, EnumComposition> enums = new HashMap<>();

	private WorldPoint destination;
	private final Set<WorldPoint> blockedTiles = new HashSet<>();

	private String discordUsername;
	private String discordId;

	/** dialog state: the options shown, whether "continue" is shown, and the speaker's name */
	private final List<String> dialogOptions = new ArrayList<>();
	private boolean dialogContinue;
	private String dialogName;

	public void log(String line)
	{
		actionLog.add(line);
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public void setVarbit(int varbit, int value)
	{
		varbits.put(varbit, value);
	}

	public int getVarpValue(int varp)
	{
		return varps.getOrDefault(varp, 0);
	}

	public void setVarp(int varp, int value)
	{
		varps.put(varp, value);
	}

	public int getRealSkillLevel(Skill skill)
	{
		return realLevels.getOrDefault(skill, 1);
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
	}

	public void setSkillLevel(Skill skill, int real, int boosted)
	{
		realLevels.put(skill, real);
		boostedLevels.put(skill, boosted);
	}

	public Widget getWidget(int packedId)
	{
		return widgets.stream().filter(w -> w.getId() == packedId && w.getIndex() == -1).findFirst().orElse(null);
	}

	public Widget getWidget(int group, int child)
	{
		return getWidget(group << 16 | child);
	}

	public void addWidget(Widget widget)
	{
		widgets.add(widget);
	}

	public ItemComposition getItemComposition(int id)
	{
		// An id never added gives null here, unlike the game client, which reads any item's
		// definition from its cache.
		return itemCompositions.get(id);
	}

	public ItemComposition getItemDefinition(int id)
	{
		return getItemComposition(id);
	}

	public void addItemComposition(ItemComposition composition)
	{
		itemCompositions.put(composition.getId(), composition);
	}

	public EnumComposition getEnum(int id)
	{
		// An id never added gives null here, while the game client loads the enum from its cache.
		return enums.get(id);
	}

	/** The stand-in draws no hint arrow, so there is none to clear. */
	public void clearHintArrow()
	{
		log("clear hint arrow");
	}
}
