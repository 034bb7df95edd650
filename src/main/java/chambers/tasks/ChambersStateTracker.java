package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class ChambersStateTracker {
	public static final int CHECK_INTERVAL = 29887;
	public static final int HINT_OBJECT_ID = 29881;
	public static final int TARGET_OBJECT_ID = 29884;
	public static final int LOCATION_OBJECT_ID = 30022;
	public static final int SPAWN_ID_A = 29886;
	public static final int TARGET_OBJECT_SPAWN_ID = 29883;
	public static final int HINT_OBJECT_SPAWN_ID = 29880;
	static final int RANGED_PROJECTILE_ID = 1340;
	static final int MAGIC_PROJECTILE_ID = 1339;
	private static final Pattern MESSAGE_PATTERN;
	// Encoded string table, decoded once when the class is loaded
	private static String[] strings;

	static {
		initStrings();
		MESSAGE_PATTERN = Pattern.compile(strings[17]);
	}

	private final List<WorldPoint> firstPoints = new ArrayList<>();
	private final List<WorldPoint> objectLocations;
	private final Set<PlayerEffect> playerTrackers;
	private final List<WorldPoint> secondPoints;
	final Client client;
	final SquireChambersPlugin plugin;
	private int arrowTicks;
	private int cooldownTicks;
	private int mageHandHealth;
	private HintState currentHint;
	private HintType hintType;
	private TileObject hintObject;
	private int playerSide;
	private Prayer prayer;
	private int roomStep;
	private int meleeHandHealth;
	private long lastTick;
	private HintState targetHint;
	private TileObject targetObject;
	private int subState;
	private int timer;
	private boolean restored;
	private boolean active;
	private boolean onCooldown;
	private boolean hintFlagged;
	private boolean busy;
	private boolean attacking;

	@Inject
	public ChambersStateTracker(final SquireChambersPlugin plugin, final Client client) {
		this.secondPoints = new ArrayList<>();
		this.objectLocations = new ArrayList<>();
		this.playerTrackers = new HashSet<>();
		this.arrowTicks = 10;
		this.restored = false;
		this.active = false;
		this.hintFlagged = false;
		this.hintType = HintType.UNKNOWN;
		this.targetObject = null;
		this.targetHint = HintState.UNKNOWN;
		this.hintObject = null;
		this.currentHint = HintState.UNKNOWN;
		this.timer = -1;
		this.roomStep = 1;
		this.subState = 1;
		this.onCooldown = false;
		this.cooldownTicks = 45;
		this.prayer = null;
		this.lastTick = 0L;
		this.mageHandHealth = -1;
		this.meleeHandHealth = -1;
		this.playerSide = -1;
		this.plugin = plugin;
		this.client = client;
	}

	public int getCooldownTicks() {
		return this.cooldownTicks;
	}

	public void setCooldownTicks(final int cooldownTicks) {
		this.cooldownTicks = cooldownTicks;
	}

	public HintType getHintType() {
		return this.hintType;
	}

	public void setHintType(final HintType hintType) {
		this.hintType = hintType;
	}

	public TileObject getHintObject() {
		return this.hintObject;
	}

	public void setHintObject(final TileObject hintObject) {
		this.hintObject = hintObject;
	}

	public HintState getCurrentHint() {
		return this.currentHint;
	}

	public void setCurrentHint(final HintState currentHint) {
		this.currentHint = currentHint;
	}

	public int getPlayerSide() {
		return this.playerSide;
	}

	public void setPlayerSide(final int playerSide) {
		this.playerSide = playerSide;
	}

	public List<WorldPoint> getFirstPoints() {
		return this.firstPoints;
	}

	public List<WorldPoint> getSecondPoints() {
		return this.secondPoints;
	}

	public String getHintName() {
		if (isNull(this.hintObject)) {
			return strings[15];
		}
		final String[] split = HintState.forAnimationId(TileAnimationReader.getAnimationId(this.hintObject)).name()
				.split(strings[16]);
		return split[split.length - 1];
	}

	public int getTimer() {
		return this.timer;
	}

	public void setTimer(final int timer) {
		this.timer = timer;
	}

	public int getRoomStep() {
		return this.roomStep;
	}

	public void setRoomStep(final int roomStep) {
		this.roomStep = roomStep;
	}

	public int getSubState() {
		return this.subState;
	}

	public void setSubState(final int subState) {
		this.subState = subState;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	public boolean isRestored() {
		return this.restored;
	}

	public void setRestored(final boolean restored) {
		this.restored = restored;
	}

	public boolean isOnCooldown() {
		return this.onCooldown;
	}

	public void setCooldown(final boolean onCooldown) {
		this.onCooldown = onCooldown;
	}

	public TileObject getTargetObject() {
		return this.targetObject;
	}

	public void setTargetObject(final TileObject targetObject) {
		this.targetObject = targetObject;
	}

	public HintState getTargetHint() {
		return this.targetHint;
	}

	public void setTargetHint(final HintState targetHint) {
		this.targetHint = targetHint;
	}

	public boolean isHintFlagged() {
		return this.hintFlagged;
	}

	public void setHintFlagged(final boolean hintFlagged) {
		this.hintFlagged = hintFlagged;
	}

	public int getMageHandHealth() {
		return this.mageHandHealth;
	}

	public void setMageHandHealth(final int mageHandHealth) {
		this.mageHandHealth = mageHandHealth;
	}

	public int getMeleeHandHealth() {
		return this.meleeHandHealth;
	}

	public void setMeleeHandHealth(final int meleeHandHealth) {
		this.meleeHandHealth = meleeHandHealth;
	}

	public Prayer getProtectionPrayer() {
		return this.prayer;
	}

	public boolean isBusy() {
		return this.busy;
	}

	public boolean isAttacking() {
		return this.attacking;
	}

	public long getLastTick() {
		return this.lastTick;
	}

	public void setLastTick(final long lastTick) {
		this.lastTick = lastTick;
	}

	public int getVarbit() {
		return Vars.getBit(6099);
	}

	void updateGraphics() {
		this.firstPoints.clear();
		this.secondPoints.clear();
		this.client.clearHintArrow();
		for (final GraphicsObject graphicsObject : this.client.getGraphicsObjects()) {
			if (isEqual(graphicsObject.getId(), 1359)) {
				this.secondPoints.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
			}
			if (isEqual(graphicsObject.getId(), 1363)) {
				this.firstPoints.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
			}
		}
		if (!this.secondPoints.isEmpty()) {
			this.arrowTicks -= 1;
			if (isNonPositive(this.arrowTicks)) {
				this.client.clearHintArrow();
				this.arrowTicks = 10;
			}
		}
	}

	public void updateTimer() {
		if (isEqual(this.timer, 1)) {
			this.timer = 4;
			this.advanceRoomStep();
		} else if (notEqual(this.timer, -1)) {
			--this.timer;
		}
	}

	public void advanceRoomStep() {
		if (isEqual(this.roomStep, 4)) {
			this.roomStep = 1;
			this.advanceSubState();
		} else {
			++this.roomStep;
		}
	}

	public void advanceSubState() {
		if (isEqual(this.subState, 3) && !this.hintFlagged
				|| isEqual(this.subState, 4)) {
			this.subState = 1;
		} else {
			++this.subState;
		}
	}

	public void reinitialise() {
		this.reset();
	}

	void startCooldown() {
		this.onCooldown = true;
		this.cooldownTicks = 45;
	}

	void resetCooldown() {
		this.onCooldown = false;
		this.cooldownTicks = 45;
	}

	void tickCooldown() {
		if (!this.onCooldown) {
			return;
		}
		this.cooldownTicks -= 1;
		if (isNonPositive(this.cooldownTicks)) {
			this.onCooldown = false;
			this.cooldownTicks = 45;
		}
	}

	private void updateHintObjectState() {
		if (isNull(this.hintObject)) {
			return;
		}
		final HintState state = HintState.forAnimationId(TileAnimationReader.getAnimationId(this.hintObject));
		if (isSame(state, this.currentHint)) {
			return;
		}
		switch (state) {
		case CRYSTAL_SPAWN:
		case CRYSTAL_BURST: {
			this.timer = this.active ? 6 : 8;
			this.roomStep = 1;
			this.subState = 1;
			break;
		}
		case ORB_SPAWN:
		case SHINING_ORB:
		case ORB_CHARGING: {
			this.hintFlagged = true;
			break;
		}
		case ORB_BLASTING_OFF:
		case ORB_BLASTED:
		case ORB_RETURNING: {
			this.reportTimer();
			break;
		}
		}
		if (state.requiresReset()) {
			this.reportTimer();
		}
		this.currentHint = state;
	}

	private void updateTargetHint() {
		if (isNull(this.targetObject)) {
			return;
		}
		final HintState state = HintState.forAnimationId(TileAnimationReader.getAnimationId(this.targetObject));
		if (isSame(state, this.targetHint)) {
			return;
		}
		switch (state) {
		case LEFT_CLAW_STRIKE:
		case RIGHT_CLAW_STRIKE:
		case LEFT_CLAW_TELEGRAPH:
		case RIGHT_CLAW_TELEGRAPH:
		case STOMPING_SINGLE:
		case STOMPING_DOUBLE:
		case EMPTY_TELEGRAPH:
		case TELEPORT_TELEGRAPH: {
			this.applyHint(state);
			break;
		}
		case CLAW_EXECUTED: {
			this.startCooldown();
			break;
		}
		case FP1:
		case FP2: {
			this.resetCooldown();
			break;
		}
		}
		this.targetHint = state;
	}

	public void applyHint(final HintState hintState) {
		this.timer = 4;
		this.roomStep = 1;
		switch (hintState) {
		case LEFT_CLAW_STRIKE:
		case RIGHT_CLAW_STRIKE: {
			this.subState = 2;
			break;
		}
		case LEFT_CLAW_TELEGRAPH:
		case RIGHT_CLAW_TELEGRAPH: {
			this.subState = 3;
			break;
		}
		case STOMPING_SINGLE:
		case STOMPING_DOUBLE: {
			this.subState = this.hintFlagged ? 4 : 1;
			break;
		}
		case EMPTY_TELEGRAPH:
		case TELEPORT_TELEGRAPH: {
			this.subState = 1;
			break;
		}
		}
	}

	public void reportTimer() {
		if (notEqual(this.timer, 4)) {
			System.out.println("" + this.getTimer());
			this.timer = 4;
		}
	}

	public void update() {
		this.updatePlayerTrackers();
		this.tickCooldown();
		this.updateGraphics();
		this.updateTimer();
		this.updateHintObjectState();
		this.updateTargetHint();
	}

	public void reset() {
		this.restored = false;
		this.active = false;
		this.hintFlagged = false;
		this.hintType = HintType.UNKNOWN;
		this.targetObject = null;
		this.hintObject = null;
		this.currentHint = HintState.UNKNOWN;
		this.targetHint = HintState.UNKNOWN;
		this.timer = -1;
		this.roomStep = 1;
		this.subState = 1;
		this.firstPoints.clear();
		this.secondPoints.clear();
		this.arrowTicks = 10;
		this.playerTrackers.clear();
		this.onCooldown = false;
		this.cooldownTicks = 45;
		this.prayer = null;
		this.lastTick = 0L;
		this.mageHandHealth = -1;
		this.meleeHandHealth = -1;
		this.playerSide = -1;
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onGameObjectSpawned(final GameObjectSpawned gameObjectSpawned) {
		if (isNull(gameObjectSpawned.getGameObject())) {
			return;
		}
		switch (gameObjectSpawned.getGameObject().getId()) {
		case HINT_OBJECT_SPAWN_ID:
		case HINT_OBJECT_ID: {
			if (isNull(this.getHintObject())) {
				this.resetState();
			}
			this.setHintObject(gameObjectSpawned.getGameObject());
			break;
		}
		case TARGET_OBJECT_SPAWN_ID:
		case TARGET_OBJECT_ID: {
			this.setTargetObject(gameObjectSpawned.getGameObject());
			break;
		}
		case LOCATION_OBJECT_ID: {
			System.out.println(strings[14]);
			this.objectLocations.add(gameObjectSpawned.getGameObject().getWorldLocation());
			break;
		}
		}
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onGameObjectDespawned(final GameObjectDespawned gameObjectDespawned) {
		if (isNull(gameObjectDespawned.getGameObject())) {
			return;
		}
		final int id = gameObjectDespawned.getGameObject().getId();
		if (isEqual(id, HINT_OBJECT_ID)) {
			this.setHintObject(null);
		}
		if (isEqual(id, LOCATION_OBJECT_ID)) {
			this.objectLocations.remove(gameObjectDespawned.getGameObject().getWorldLocation());
		}
	}

	@Subscribe(priority = 2.1464836E9F)
	public void onGameTick(final GameTick gameTick) {
		final List<TileObject> all = TileObjects.getAll(LOCATION_OBJECT_ID);
		this.objectLocations.clear();
		final Iterator<TileObject> iterator = all.iterator();
		while (iterator.hasNext()) {
			final TileObject tileObject = iterator.next();
			this.objectLocations.add(tileObject.getWorldLocation());
		}
		if (isNull(this.targetObject)) {
			this.setTargetObject(TileObjects.getNearest(TARGET_OBJECT_ID));
		}
		if (isNull(this.hintObject)) {
			this.setHintObject(TileObjects.getNearest(HINT_OBJECT_ID));
			if (notNull(this.hintObject)) {
				this.resetState();
			}
		} else if (isGreater(this.hintObject.getWorldX(), Players.getLocal().getWorldX())) {
			this.playerSide = 0;
		} else {
			this.playerSide = 1;
		}
		if (this.plugin.isInRaid()) {
			this.update();
		}
		// packed widget id: group 303, child 9
		final Widget widget = this.client.getWidget((303 << 16) | 9);
		if (notNull(widget) && widget.isVisible()) {
			final String text = widget.getText();
			if (text.contains(strings[0])) {
				this.mageHandHealth = Vars.getBit(6099);
			}
			if (text.contains(strings[1])) {
				this.meleeHandHealth = Vars.getBit(6099);
			}
		}
	}

	public void resetState() {
		this.active = !this.restored;
		this.restored = true;
		this.timer = -1;
		this.roomStep = 1;
		this.subState = 1;
		this.onCooldown = false;
		this.cooldownTicks = 45;
		this.prayer = null;
		this.lastTick = 0L;
		this.currentHint = HintState.UNKNOWN;
		this.targetHint = HintState.UNKNOWN;
		this.mageHandHealth = -1;
		this.meleeHandHealth = -1;
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onProjectileSpawned(final ProjectileSpawned projectileSpawned) {
		final Projectile projectile = projectileSpawned.getProjectile();
		switch (projectile.getId()) {
		case MAGIC_PROJECTILE_ID: {
			this.setPrayer(Prayer.PROTECT_FROM_MAGIC);
			break;
		}
		case RANGED_PROJECTILE_ID: {
			this.setPrayer(Prayer.PROTECT_FROM_MISSILES);
			break;
		}
		case 1354: {
			final Actor interacting = projectile.getInteracting();
			if (interacting instanceof Player) {
				this.getPlayerTrackers().add(new PlayerEffect((Player) interacting, EffectKind.ACID));
			}
			break;
		}
		}
	}

	public void setPrayer(final Prayer prayer) {
		this.prayer = prayer;
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onChatMessage(final ChatMessage chatMessage) {
		final String message = chatMessage.getMessage();
		if (notSame(chatMessage.getType(), ChatMessageType.GAMEMESSAGE)
				&& notSame(chatMessage.getType(), ChatMessageType.SPAM)) {
			return;
		}
		if (message.startsWith(strings[4])) {
			this.secondPoints.clear();
			return;
		}
		if (isSame(chatMessage.getType(), ChatMessageType.GAMEMESSAGE)) {
			final Matcher matcher = ChambersStateTracker.MESSAGE_PATTERN.matcher(chatMessage.getMessage());
			if (matcher.matches()) {
				final Iterator<Player> iterator2 = this.client.getPlayers().iterator();
				while (iterator2.hasNext()) {
					final Player player = iterator2.next();
					final String name = player.getName();
					if (notNull(name)) {
						final String sanitize = Text.sanitize(name);
						if (sanitize.equals(Text.sanitize(matcher.group(1)))) {
							this.playerTrackers.add(new PlayerEffect(player, EffectKind.TELEPORT));
						}
					}
				}
			}
			final String standardize = Text.standardize(chatMessage.getMessageNode().getValue());
			int n = -1;
			switch (standardize.hashCode()) {
			case -525042198: {
				if (standardize.equals(strings[9])) {
					n = 4;
				}
				break;
			}
			case 1947752869: {
				if (standardize.equals(strings[10])) {
					n = 5;
				}
				break;
			}
			case -2064703836: {
				if (standardize.equals(strings[5])) {
					n = 0;
				}
				break;
			}
			case -1272924347: {
				if (standardize.equals(strings[6])) {
					n = 1;
				}
				break;
			}
			case 569920040: {
				if (standardize.equals(strings[7])) {
					n = 2;
				}
				break;
			}
			case -103006838: {
				if (standardize.equals(strings[13])) {
					n = 8;
				}
				break;
			}
			case -127344230: {
				if (standardize.equals(strings[12])) {
					n = 7;
				}
				break;
			}
			case 1486918970: {
				if (standardize.equals(strings[8])) {
					n = 3;
				}
				break;
			}
			case -2094114081: {
				if (standardize.equals(strings[11])) {
					n = 6;
				}
				break;
			}
			}
			switch (n) {
			case 0: {
				this.setHintType(HintType.ACID);
				break;
			}
			case 1: {
				this.setHintType(HintType.CRYSTAL);
				break;
			}
			case 2: {
				this.setHintType(HintType.FLAME);
				break;
			}
			case 3:
			case 4: {
				this.setPrayer(Prayer.PROTECT_FROM_MELEE);
				break;
			}
			case 5:
			case 6: {
				this.setPrayer(Prayer.PROTECT_FROM_MAGIC);
				break;
			}
			case 7:
			case 8: {
				this.setPrayer(Prayer.PROTECT_FROM_MISSILES);
				break;
			}
			}
		}
	}

	public List<WorldPoint> getObjectLocations() {
		return this.objectLocations;
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onNpcSpawned(final NpcSpawned npcSpawned) {
		final NPC npc = npcSpawned.getNpc();
		if (isNull(npc)) {
			return;
		}
		if (npc.getName().contains(strings[2])) {
			this.mageHandHealth = 600;
		}
		if (npc.getName().contains(strings[3])) {
			this.meleeHandHealth = 600;
		}
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	private void onGraphicChanged(final GraphicChanged graphicChanged) {
		if (!this.plugin.isInRaid()) {
			return;
		}
		if (!(graphicChanged.getActor() instanceof Player)) {
			return;
		}
		final Player player = (Player) graphicChanged.getActor();
		if (isEqual(player.getGraphic(), 1351)) {
			this.playerTrackers.add(new PlayerEffect(player, EffectKind.BURN));
		}
	}

	void updatePlayerTrackers() {
		if (isPositive(this.playerTrackers.size())) {
			this.playerTrackers.forEach(PlayerEffect::tick);
			this.playerTrackers.removeIf(playerEffect -> isNonPositive(playerEffect.getRemaining()));
		}
	}

	public Set<PlayerEffect> getPlayerTrackers() {
		return this.playerTrackers;
	}

	private static void initStrings() {
		strings = new String[18];
		strings[0] = decodeXor("", "");
		strings[1] = decodeDes("", "");
		strings[2] = decodeCipher("", "");
		strings[3] = decodeXor("", "");
		strings[4] = decodeCipher("", "");
		strings[5] = decodeCipher("", "");
		strings[6] = decodeXor("", "");
		strings[7] = decodeXor("", "");
		strings[8] = decodeDes("", "");
		strings[9] = decodeDes("", "");
		strings[10] = decodeDes("", "");
		strings[11] = decodeXor("", "");
		strings[12] = decodeDes("", "");
		strings[13] = decodeDes("", "");
		strings[14] = decodeDes("", "");
		strings[15] = decodeXor("", "");
		strings[16] = decodeCipher("", "");
		strings[17] = decodeXor("", "");
	}

	// Base64 text XORed with the repeating key
	private static String decodeXor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (final char c : encoded.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static String decodeDes(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeCipher(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean notNull(final Object o) {
		return o != null;
	}

	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}

	private static boolean notSame(final Object o, final Object o2) {
		return o != o2;
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static boolean notEqual(final int n, final int n2) {
		return n != n2;
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}

	private static boolean isNonPositive(final int n) {
		return n <= 0;
	}
}
