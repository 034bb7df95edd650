package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Hopping to different world",
        priority = 2147483548,
        blocking = true,
        register = true
)

public class WorldHopTask extends ChambersLobbyTask {
    private World lastWorld;
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();
    }

    // This method handles the logic for picking a world to hop to, considering various conditions
    private World pickWorld(World currentWorld) {
        String worldsHopping = this.config.worldsHopping();
        // Check if a list of specific worlds to hop to is provided
        if (!worldsHopping.isEmpty()) {
            // Split the configured list of worlds into a string array
            String[] listedWorlds = worldsHopping.split(stringTable[intTable[7]]);
            return Worlds.getRandom(world -> {
             // Any listed world other than the current world
             return intTable[0] != (notEqual(world.getId(), currentWorld.getId()) && isNonZero(Stream.of(listedWorlds)
                     .anyMatch(element -> String.valueOf(world.getId()).equals(element)) ? intTable[1] : intTable[0]) ?
                     intTable[1] : intTable[0]);
            });
        }
        // If no specific worlds are listed, find a random world based on certain criteria
        World pickedWorld = Worlds.getRandom(world -> {
         // Only hop to a world if it meets all of the following conditions:
         // 1. The world is not the current world
         // 2. The world is a normal world (not a special world like PvP arena)
         // 3. The world is a members-only world
         // 4. The world's location matches the current world's location
         // 5. The world has fewer than 600 players on it
         return intTable[0] != (((notEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ?
                 intTable[1] : intTable[0])) && isNonZero(world.isMembers() ? intTable[1] : intTable[0])) &&
                 isNonZero(Objects.equals(world.getLocation(), currentWorld.getLocation()) ? intTable[1] : intTable[0]) &&
                 lessThan(world.getPlayerCount(), intTable[8]) ? intTable[1] : intTable[0]);
        });
        // If no world was picked based on the above conditions, try using less strict conditions
        if (isNull(pickedWorld)) {
            // Find a random world that is not the current world, is a normal world, is a members-only world, and has the same location as the current world
            pickedWorld = Worlds.getRandom(world -> intTable[0] != (notEqual(world.getId(), currentWorld.getId()) &&
                    isNonZero(world.isNormal() ? intTable[1] : intTable[0]) &&
                    isNonZero(world.isMembers() ? intTable[1] : intTable[0]) &&
                    isNonZero(Objects.equals(world.getLocation(), currentWorld.getLocation()) ? intTable[1] : intTable[0]) ?
                    intTable[1] : intTable[0]));
            // If still no world is picked, find a random world that is not the current world and is a normal world
            if (isNull(pickedWorld)) {
                pickedWorld = Worlds.getRandom(world ->
                        intTable[0] != (notEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ? intTable[1] : intTable[0]) ?
                                intTable[1] : intTable[0]));
            }
        }
        return pickedWorld;
    }

    @Override
    public boolean performTask() {
        if (isZero(this.config.enableHopping() ? intTable[1] : intTable[0])) return intTable[0] != 0;
        // If the user is not logged in, return false
        if (notSame(Game.getState(), GameState.LOGGED_IN)) return intTable[0] != 0;
        Log.info(stringTable[intTable[0]]);

        // Look up the current world
        World currentWorld = Worlds.getCurrentWorld();
        // If the current world is null, log an info and return true
        if (isNull(currentWorld)) {
            Log.info(stringTable[intTable[1]]);
            return intTable[1] != 0;
        }
        // If the world changed since it was last recorded, don't hop again
        else if (isNotNull(this.lastWorld) && notEqual(currentWorld.getId(), this.lastWorld.getId())) {
            Log.info(stringTable[intTable[2]]);
            return intTable[0] != 0;
        }

        // Get the new world according to pickWorld method
        World newWorld = this.pickWorld(currentWorld);

        // If the new world is null, log an info and return true
        if (isNull(newWorld)) {
            Log.info(stringTable[intTable[3]]);
            return intTable[1] != 0;
        }

        // If the hopper isn't open, open it and return true
        if (isZero(Worlds.isHopperOpen() ? intTable[1] : intTable[0])) {
            Log.info(stringTable[intTable[4]]);
            Worlds.openHopper();
            return intTable[1] != 0;
        }

        // Update the last world
        this.lastWorld = currentWorld;

        // Wait briefly before hopping
        sleep(intTable[5]);

        // Hop to the new world
        Worlds.hopTo(newWorld);
        Log.info(stringTable[intTable[6]]);

        return intTable[1] != 0;

    }

    // This method is called every game tick and updates the last visited world
    @Subscribe
    private void onGameTick(GameTick event) {
        // If the user is in an instanced region, update the last world
        if (isNonZero(Static.getClient().isInInstancedRegion() ? intTable[1] : intTable[0])) {
            this.lastWorld = Worlds.getCurrentWorld();
        }
    }

    @Inject
    public WorldHopTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static void initIntTable() {
        intTable = new int[10];
        intTable[0] = (0x9b ^ 0x98) & (135 + 33 - 53 + 41 ^ 70 + 162 - 119 + 102 ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 4;
        intTable[5] = 40;
        intTable[6] = 5;
        intTable[7] = 6;
        intTable[8] = 600;
        intTable[9] = 7;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[9]];
        stringTable[intTable[0]] = decodeXor("", "");
        stringTable[intTable[1]] = decryptAes("",
                "");
        stringTable[intTable[2]] = decodeXor("",
                "");
        stringTable[intTable[3]] = decodeXor("",
                "");
        stringTable[intTable[4]] = decryptAes("",
                "");
        stringTable[intTable[6]] = decodeXor("",
                "");
        stringTable[intTable[7]] = decodeXor("", "");
    }

    // Helper method to check if a number is zero
    private static boolean isZero(int number) {
        return number == 0;
    }

    // Helper method to check if two objects are not the same
    private static boolean notSame(Object obj1, Object obj2) {
        return obj1 != obj2;
    }

    // Helper method to check if a number is less than another number
    private static boolean lessThan(int number1, int number2) {
        return number1 < number2;
    }

    // Helper method to check if an object is not null
    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    // Helper method to check if two numbers are not equal
    private static boolean notEqual(int number1, int number2) {
        return number1 != number2;
    }

    // Helper method to check if a number is not zero
    private static boolean isNonZero(int number) {
        return number != 0;
    }

    // Helper method to check if an object is null
    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static String decodeXor(String encryptedText, String key) {
        // Decode the base64 encoded string to a normal string
        encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        // XOR each character with the key, repeating the key as needed
        int i = intTable[0];
        StringBuilder decryptedText = new StringBuilder();
        // Temporary index variable for the key
        int tempIntOne = i;
        char[] charArrayTwo = encryptedText.toCharArray();
        int length = charArrayTwo.length;
        int j = i;
        char[] charArrayThree = key.toCharArray();
        while (lessThan(j, length)) {
            char charFromMsg = charArrayTwo[j];
            int mod = charArrayThree.length;
            int index = tempIntOne % mod;
            char charFromKey = charArrayThree[index];
            char decryptedChar = (char) (charFromMsg ^ charFromKey);
            decryptedText.append(decryptedChar);
            tempIntOne += 1;
            j++;
        }
        return String.valueOf(decryptedText);
    }

    private static String decryptAes(String cipherText, String key) {
        try {
            byte[] decodedKey = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(decodedKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
