/*
 * Tracks the damage the local player deals with special attacks, keeping a separate tally for each
 * weapon. Each game tick records the current target, the special-attack toggle and the equipped
 * weapon id. A hitsplat is counted only if it lands on that cached target, is non-zero, belongs to
 * the player, and the toggle from one tick earlier was on; its count and damage are then added to
 * the maps under the weapon id. Both maps are cleared when certain objects spawn or despawn, when
 * the connection is lost, or on reaching the login screen.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class HitsplatTracker {
    /**
     * Filled by the static block before any instance exists. Index 1 is 0, used as the default
     * count and the message index. Index 2 is 1, used as the increment and the threshold in
     * allCountsZero. Indices 0, 3 and 4 are the weapon ids that allCountsZero checks. Index 5 is
     * the object id whose despawn clears the tallies.
     */
    private static int[] constants;

    @Inject
    SquireChambersConfig config;

    /**
     * The maximum priority makes this handler run before lower-priority subscribers to the same
     * event.
     */
    @Subscribe(priority = Integer.MAX_VALUE)
    public void onObjectDespawned(GameObjectDespawned event) {
        if (isNull(event.getGameObject())) {
            return;
        }
        if (intEquals(event.getGameObject().getId(), constants[5])) {
            reset();
        }
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onObjectSpawned(GameObjectSpawned event) {
        if (isNull(event.getGameObject())) return;

        // Both hint object ids fall through to the same reset; any other id is ignored.
        switch(event.getGameObject().getId()){
            case ChambersStateTracker.HINT_OBJECT_SPAWN_ID:
            case ChambersStateTracker.HINT_OBJECT_ID:
                reset();
        }
    }

    @Subscribe
    public void onGameTick(final GameTick event) {
        target = Players.getLocal().getInteracting();
        // The previous flag is saved before the new one is read, so prevSpecEnabled lags
        // specEnabled by one tick, and onHitsplatApplied checks the lagged value.
        prevSpecEnabled = specEnabled;
        specEnabled = Combat.isSpecEnabled();
        weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // The first test is true only for CONNECTION_LOST, so a reset happens on a lost connection
        // or at the login screen and on no other state.
        if (!notSame(event.getGameState(), GameState.CONNECTION_LOST) || isSame(event.getGameState(), GameState.LOGIN_SCREEN)) {
            reset();
        }
    }

    private static boolean notSame(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    /**
     * Base64-decodes the first argument as UTF-8, then XORs each character with the characters of
     * the second argument in turn, cycling through them; both counters start at constants[1].
     */
    private static String decrypt(final String str, final String str2) {
        String s = str;
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = str2.toCharArray();
        int i = constants[1];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, j = constants[1]; j < length; ++j) {
            sb.append((char)(charArray2[j] ^ charArray[i % charArray.length]));
            ++i;
        }
        return String.valueOf(sb);
    }

    private static void initConstants() {
        (constants = new int[6])[0] = 13576;
        // This evaluates to 0x28 & ~0x38, which is 0.
        constants[1] = (0x3A ^ 0x12) & ~(0x9E ^ 0xA6);
        constants[2] = " ".length();
        constants[3] = 21003;
        constants[4] = 11804;
        constants[5] = 29881;
    }

    /**
     * Treats a weapon id with no entry as a count of 0, so this is true after reset and stays true
     * until a hit is recorded for any of the three ids.
     */
    public boolean allCountsZero() {
        return isLess(this.hitCounts.getOrDefault(constants[0], constants[1]), constants[2]) && isLess(this.hitCounts.getOrDefault(constants[3], constants[1]), constants[2]) && isLess(this.hitCounts.getOrDefault(constants[4], constants[1]), constants[2]);
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private Actor target;
    private boolean specEnabled;
    private final Map<Integer, Integer> hitCounts;
    private final Map<Integer, Integer> hitDamage;
    private int weaponId;
    private boolean prevSpecEnabled;
    private static String[] messages;

    public HitsplatTracker() {
        this.hitCounts = new HashMap<Integer, Integer>();
        this.hitDamage = new HashMap<Integer, Integer>();
    }

    public void reset() {
        // Prints the single message built by initMessages, then empties both maps.
        System.out.println(HitsplatTracker.messages[constants[1]]);
        this.hitCounts.clear();
        this.hitDamage.clear();
    }

    @Subscribe
    public void onHitsplatApplied(final HitsplatApplied event) {
        // The actor check compares references with the target cached on the last tick, so a new
        // target's hitsplats are ignored until a tick has stored it.
        if (notSame(event.getActor(), this.target)) {
            return;
        }
        if (isZero(event.getHitsplat().getAmount())) {
            return;
        }
        if (!event.getHitsplat().isMine()) {
            return;
        }
        if (!this.prevSpecEnabled) {
            return;
        }
        // Both maps are keyed by the weapon id polled on the last tick; the first hit stores 1 and
        // its amount, and later hits add to them. For example, hits of 30 and then 25 with the
        // same weapon leave a count of 2 and damage of 55.
        this.hitCounts.compute(this.weaponId, (weapon, count) -> {
            if (isNull(count)) {
                return constants[2];
            }
            else {
                return count + constants[2];
            }
        });
        this.hitDamage.compute(this.weaponId, (weapon, damage) -> {
            if (isNull(damage)) {
                return event.getHitsplat().getAmount();
            }
            else {
                return damage + event.getHitsplat().getAmount();
            }
        });
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    static {
        // initConstants must run first, because initMessages reads constants[1] and constants[2]
        // to size and index the messages array.
        initConstants();
        initMessages();
    }

    private static void initMessages() {
        (HitsplatTracker.messages = new String[constants[2]])[constants[1]] = decrypt("", "");
    }
}
