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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Trying Olm HEAD",
        priority = 21_000,
        blocking = true
)
public class OlmHeadTask extends ChambersOlmTask {
    @Inject
    protected OlmHeadTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentSetups.rangedSetup();
    }

    @Override
    public boolean performStep() {
        if (!isNorthOfObject()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        } else if (!squireState.isActive()) {
            return false;
        }
        else if (!killNearbyNpc() && !attackNearbyNpc()) {
            swapToSetup();

            NPC closestOlmHead = NPCs.getNearest(it -> it.getName().equals(lookupStrings[2]) && it.hasAction(lookupStrings[3]));

            if (isNull(closestOlmHead)) {
                return false;
            }

            List<WorldPoint> olmPathPoints = getPathPoints();

            System.out.println("" + isOnTargetTile() +"" + squireState.getTimer() +"" + squireState.getRoomStep());
            if (isOnTargetTile()) {

                var side = describeLocation(false);
                if (side.equals(lookupStrings[1]) || side.equals(lookupStrings[0])) {
                    olmPathPoints = getPointsFor(side);
                }
            }

            // Tiles around graphics objects with id 1447 are avoided
            List<WorldPoint> poisonRegion = new ArrayList<>();
            for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
                if (graphicsObject.getId() == 1447) {
                    poisonRegion.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation()).createWorldArea(1).toWorldPointList());
                }
            }

            if (!olmPathPoints.contains(localPlayer.getWorldLocation())) {
                WorldPoint goal = olmPathPoints.stream()
                        .filter(tile -> Reachable.isWalkable(tile) && !squireState.getObjectLocations().contains(tile) && !poisonRegion.contains(tile))
                        .min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))).orElse(null);

                if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(goal)) {
                    final WorldPoint currentGoal = goal;

                    goal = localPlayer.getWorldLocation().createWorldArea(2)
                            .toWorldPointList().stream()
                            .filter(tile -> Reachable.isWalkable(tile) && !squireState.getObjectLocations().contains(tile) && !poisonRegion.contains(tile))
                            .min(Comparator.comparingDouble((WorldPoint it) -> it.distanceTo2DHypotenuse(currentGoal))
                                    .thenComparingDouble(it -> closestOlmHead.getWorldArea().distanceTo(it)))
                            .orElse(null);

                    if (isNull(goal) || goal.getWorldX() == currentGoal.getWorldX()) {
                        return false;
                    }

                    Movement.setDestination(goal);
                    return true;
                }

                Movement.setDestination(goal);
                return true;
            }

            interactWithNpc();
            return true;

        }

        return false;
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        var requiredPrayers = new ArrayList<Prayer>();

        Prayer protectionPrayer = squireState.getProtectionPrayer();
        if (isNull(protectionPrayer)) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensivePray = Prayers.getOffensive();

        requiredPrayers.add(protectionPrayer);
        requiredPrayers.addAll(offensivePray);

        return requiredPrayers;
    }

    private static String[] lookupStrings;

    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        String[] stringArray = new String[4];
        String string = xorDecode("", "");
        stringArray[0] = string;
        string = decryptCipher("", "");
        stringArray[1] = string;
        string = decryptDes("", "");
        stringArray[2] = string;
        string = decryptDes("", "");
        stringArray[3] = string;
        lookupStrings = stringArray;
    }

    private static void initConstants() {
        final int[] constants = new int[7];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 1447;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 8;
        OlmHeadTask.constants = constants;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = OlmHeadTask.constants[1];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), OlmHeadTask.constants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(OlmHeadTask.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(OlmHeadTask.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
