package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vasa", priority = 10000, blocking = true)
public class VasaTask extends ChambersTask
{
	private RoomLayout currentRoom;
	private RoomLayout nextRoom;
	private NPC cachedNpc;
	private WorldPoint lastTile;
	private int lastAttackTick;
	private NPC vasaNpc;

	private int roomIndex = -1;

	@Override
	public boolean isReady() {
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getCurrentRoomIndex();
		nextRoom = plugin.getNextRoom();
		return isSame(currentRoom.template, ChamberRoom.VASA);
	}

	@Inject
    protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
		lastAttackTick = -1;
		lastTile = new WorldPoint(0, 0, 0);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return EquipmentSetups.toSetup(EquipmentSetups.gearForPreset(ChamberRoom.VASA));
	}

	private static String decryptXor(String encoded, String key) {

		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keychars = key.toCharArray();
		int index = 0;

		for (char c : encoded.toCharArray()) {
			sb.append((char) (c ^ keychars[index % keychars.length]));
			index++;
		}
		return String.valueOf(sb);

	}

	private static String decryptDes(String encoded, String key) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] keyBytes = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] desKey = Arrays.copyOf(keyBytes, 8);

			SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

		    // Decode Base64 input and decrypt
			byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decrypt(String encoded, String key) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] keyBytes = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

			byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean performTask() {
		if (isLessOrEqual(localPlayer.distanceTo(currentRoom.outerPoint), 1) && interactWithDoor()) {
			return true;
		}

		int phase = VasaPhase.getPhase();
		System.out.println(VasaPhase.getPhase() + "");
		NPC nearest = NPCs.getNearest(n -> {
			if (n.getName().contains(strings[20]) && currentRoom.containsLocatable(n)) {
				return true;
			}
			return false;
		});
		if (isNonNull(nearest)) {
			Movement.setDestination(nearest.getWorldArea().getRandom());
			return true;
		}
		switch (phase) {
			case 1:
				return approachBoss();
			case 3:
				return fightBoss();
			case 2:
				return handleProjectiles(true);
			case 4:
				return handleProjectiles(false);
			case 0:
				if (lootNearestItem()) {
					return true;
				}
				return walkToSafeTile();
		}
		return true;
	}

	private boolean interactWithDoor()
	{
		final TileObject vasaDoor = TileObjects.getNearest(object -> object.getName().toLowerCase().contains(strings[11]) && object.hasAction(new String[]{strings[12]}));
		if (vasaDoor == null)
		{
			System.out.println(strings[7]);
			return false;
		}

		vasaDoor.interact(strings[8]);
		return true;
	}

	private boolean hasPathToBoss() {
		NPC npc = getNearestBossNpc();
		if (isNull(npc)) return false; // Boss NPC not found
		WorldPoint target = getMeleeTile();
		for (WorldPoint tile : localPlayer.getWorldLocation().pathTo(client, target)) {
			if (vasaNpc.getWorldArea().contains(tile)) return true;
		}
		return false; // Path does not cross the vasa NPC's area
	}



	private void checkPosition()
	{
		WorldPoint origin = currentRoom.origin;
	}

	private void noop()
	{
	}

	private boolean walkToSafeTile()
	{
		if (Reachable.isWalkable(currentRoom.innerPoint))
		{
			if (isNonNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.outerPoint)) {
				return false;
			}

			Movement.setDestination(nextRoom.outerPoint);
			return true;
		}

		TileObject vasaObject = getNearestVasaObject();
		if (vasaObject == null)
		{
			Movement.setDestination(currentRoom.origin.dx(16).dy(16));
			return true;
		}

		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			vasaObject.interact(strings[1]);
			return true;
		}

		return false;
	}

	private NPC getNearestBossNpc() {
		return NPCs.getNearest(n -> {
			if (n.getName().contains(strings[15])) {
				if (n.hasAction(new String[]{strings[16]})) {
					if (currentRoom.containsLocatable(n)) {
						return true;
					}
				}
			}
			return false;
		});
	}

		private boolean approachBoss() {
		int idleAnimation = -1;
		NPC npc = getNearestVasaNpc();
		if (isNull(npc)) return false;
		int animation = npc.getAnimation();
			if (isNotEqual(animation, idleAnimation)) {
				System.out.print(strings[6]);
				return false;
			}
		int distance = npc.getWorldArea().distanceTo(localPlayer);
		if (isLess(distance, 3)) {
			WorldPoint best = localPlayer.getWorldLocation()
					.createWorldArea(2)
					.toWorldPointList()
					.stream()
					.filter(Reachable::isWalkable)
					.max(Comparator.comparingInt((WorldPoint n) -> npc.getWorldArea().distanceTo(n))
							.thenComparingDouble(n -> -localPlayer.distanceTo(n)))
					.orElse(null);

			if (isNull(best)) return false;
			Movement.setDestination(best);
			return true;
		}
		return false;
	}

	private boolean handleProjectiles(boolean approaching) {
		vasaNpc = getNearestVasaNpc();
		if (isNull(vasaNpc)) return false;

		if (approaching && hasPathToBoss()) {
			System.out.println(strings[2]);
			Movement.setDestination(getMeleeTile());
			return true;
		}

		if (client.getTickCount() - lastAttackTick > 1) {
			vasaNpc.interact(strings[3]);
			lastAttackTick = client.getTickCount();
			lastTile = localPlayer.getWorldLocation();
			System.out.println(strings[4]);
			return true;
		}

		// Tiles around the last attack position and around incoming projectile targets
		List<WorldPoint> coveredTiles = new ArrayList<>(lastTile.createWorldArea(1).toWorldPointList());

		for (Projectile proj : Projectiles.getAll(new int[]{1329})) {
			if (isNull(proj)) continue;
			coveredTiles.addAll(
					WorldPoint.fromLocal(client, proj.getTarget())
							.createWorldArea(1)
							.toWorldPointList()
			);
		}

		if (coveredTiles.contains(localPlayer.getWorldLocation())) {
		if (approaching) {
			WorldPoint bestMelee = getMeleeTile();
			int preferredDistance = config.vasaToggle() ? 5 : 4;

			Movement.setDestination(localPlayer.getWorldLocation()
					.createWorldArea(2)
					.toWorldPointList()
					.stream()
					.filter(p -> Reachable.isWalkable(p) && !coveredTiles.contains(p))
					.min(Comparator.comparingInt((WorldPoint p) -> Math.abs(preferredDistance - vasaNpc.getWorldArea().distanceTo(p)))
							.thenComparingInt(p -> p.distanceToPath(client, bestMelee)))
					.orElse(null));
			return true;
		} else {
				// Not approaching, use static distance only
				Movement.setDestination(localPlayer.getWorldLocation()
						.createWorldArea(2)
						.toWorldPointList()
						.stream()
						.filter(p -> Reachable.isWalkable(p) && !coveredTiles.contains(p))
						.min(Comparator.comparingInt((WorldPoint p) -> Math.abs(4 - vasaNpc.getWorldArea().distanceTo(p))))
						.orElse(null));
				return true;
			}
		}

		vasaNpc.interact(strings[5]);
		return true;
	}


	private boolean fightBoss() {
		NPC boss = getNearestBossNpc();
		NPC vasa = getNearestVasaNpc();
		if (isNull(boss) || isNull(vasa)) {
			return false;
		}
		if (boss.isDead()) {
			Movement.setDestination(this.currentRoom.origin.dx(15).dy(15));
			return true;
		}
		fixAttackStyle();
		if (isNonNull(localPlayer.getInteracting()) && localPlayer.getInteracting().equals(boss)) {
			return false;
		}
		WorldPoint to = getMeleeTile();
		if (isGreater(localPlayer.distanceTo(to), 2)) {
			Movement.setDestination(to);
			return true;
		}
		boss.interact(strings[0]);
		return true;
	}

	private WorldPoint getMeleeTile() {
		NPC boss = getNearestBossNpc();
		if (isNull(boss)) return null;

		List<WorldPoint> tiles = boss.getWorldArea().getMeleeTiles(Static.getClient())
				.stream()
				.filter(Reachable::isWalkable)
				.collect(Collectors.toList());

		if (tiles.isEmpty()) return null;

		// Use the first melee tile as reference
		WorldPoint anchor = tiles.get(0);

		// Tiles sharing a column or a row with the anchor
		List<WorldPoint> alignedGroup = tiles.stream()
				.filter(t -> isEqual(t.getWorldX(), anchor.getWorldX()) || isEqual(t.getWorldY(), anchor.getWorldY()))
				.collect(Collectors.toList());

		// Remove aligned group from the full list to keep the other tiles
		tiles.removeAll(alignedGroup);

		// Return a tile from the group with fewer entries, or the aligned group when it holds every tile
		return isGreater(tiles.size(), alignedGroup.size()) || tiles.isEmpty() ? alignedGroup.get(0) : tiles.get(0);
	}


	private NPC getNearestVasaNpc()
	{
		return NPCs.getNearest(n -> {
			if (n.getName().contains(strings[13]))
			{
				if (n.hasAction(new String[]{strings[14]}))
				{
					if (currentRoom.containsLocatable(n))
					{
						return true;
					}
				}
			}

			return false;
		});
	}

	private TileObject getNearestVasaObject()
	{
		return TileObjects.getNearest(n -> {
			if (n.getName().equals(strings[17]))
			{
				if (n.hasAction(new String[]{strings[18]}))
				{
					if (currentRoom.containsLocatable(n))
					{
						return true;
					}
				}
			}

			return false;
		});
	}

	private boolean lootNearestItem() {
		if (Inventory.isFull()) return false;
		TileItem loot = TileItems.getNearest(i ->
				i.getName().startsWith(strings[10]) &&
						currentRoom.containsLocatable(i) && Reachable.isInteractable(i)
		);
		if (isNull(loot)) return false;
		loot.interact(strings[9]);
		return true;
	}

	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		NPC vasa = NPCs.getNearest(npc -> npc.getName().contains(strings[19]));
		if (isNull(vasa)) return null;
		List<Prayer> offensivePrayers = Prayers.getOffensive();
		prayers.add(Prayer.PROTECT_FROM_MISSILES);
		prayers.addAll(offensivePrayers);
		return prayers;
	}

	public void fixAttackStyle() {
		if (getEquipmentSetup().isFullyEquipped() && isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)) {
			if (Equipment.contains(22978, 11889)) {
				Combat.setAttackStyle(Combat.AttackStyle.FIRST);
			}
		}
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isGreater(int n, int n2) {
		return n > n2;
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	private static boolean isNotSame(Object object, Object object2) {
		return object != object2;
	}

	private static boolean isNotEqual(int n, int n2) {
		return n != n2;
	}

	private static boolean isNonNull(Object object) {
		return object != null;
	}

	private static boolean isLessOrEqual(int n, int n2) {
		return n <= n2;
	}

	private static boolean isSame(Object object, Object object2) {
		return object == object2;
	}

	private static boolean isEqual(int n, int n2) {
		return n == n2;
	}

	private static void initStrings() {
		strings = new String[21];
		strings[0] = decryptXor("", "");
		strings[1] = decrypt("", "");
		strings[2] = decryptXor("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptXor("", "");
		strings[5] = decryptXor("", "");
		strings[6] = decryptXor("", "");
		strings[7] = decryptDes("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptDes("", "");
		strings[10] = decrypt("", "");
		strings[11] = decryptXor("", "");
		strings[12] = decrypt("", "");
		strings[13] = decryptXor("", "");
		strings[14] = decryptDes("", "");
		strings[15] = decryptXor("", "");
		strings[16] = decryptXor("", "");
		strings[17] = decrypt("", "");
		strings[18] = decryptXor("", "");
		strings[19] = decrypt("", "");
		strings[20] = decrypt("", "");
	}

	private static String[] strings;

	static {
		initStrings();
	}
}
