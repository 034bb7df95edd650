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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Mystics",
        priority = 10000,
        blocking = true,
        register = true
)
public class MysticsTask extends ChambersTask {
   private static String[] strings;
   private static int[] intConstants;
   private List<NpcRef> targets = new ArrayList<>();
   private RoomLayout currentLayout;
   private RoomLayout targetLayout;
   private int roomIndex = -1;
   private boolean interactNearby = false;
   private Set<Integer> seenIndices = new HashSet<>();

   @Inject
   protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
   }

   @Override
   public boolean isReady() {
      this.currentLayout = this.plugin.getCurrentRoom();
      this.roomIndex = this.plugin.getCurrentRoomIndex();
      this.targetLayout = this.plugin.getNextRoom();
      if (refsEqual(this.currentLayout.template, ChamberRoom.MYSTICS)) {
         return true;
      } else {
         this.targets.clear();
         this.interactNearby = false;
         return false;
      }
   }

   @Override
   public List<Prayer> getPrayers() {
      NPC nearest = NPCs.getNearest((npc) -> {
         return npc.getName().contains(strings[10]) && npc.hasAction(new String[]{strings[11]});
      });
      if (isNull(nearest)) {
         return null;
      } else {
         List<Prayer> prayers = new ArrayList<>();
         List<Prayer> offensive = Prayers.getOffensive();
         prayers.add(Prayer.PROTECT_FROM_MAGIC);
         prayers.addAll(offensive);
         return prayers;
      }
   }

   @Override
   public boolean performTask() {
      this.collectMysticNpcs();
      if (this.targets.isEmpty()) {
         return this.handleRoomExit();
      } else {
         if (this.interactNearby) {
            System.out.println(strings[0]);
            NPC nearest = NPCs.getNearest((npc) -> {
               return npc.getName().contains(strings[14]);
            });
            if (isNull(nearest)) {
               return false;
            }

            if (isNotNull(this.localPlayer.getInteracting()) && this.localPlayer.getInteracting().getName().contains(strings[1])) {
               return true;
            }

            nearest.interact(strings[2]);
            return true;
         } else {
            NpcRef target = this.targets.stream().filter((ref) -> {
               return isNotNull(ref.getNpc()) && !ref.isMarked();
            }).min(Comparator.comparingInt((ref) -> {
               return this.localPlayer.getWorldLocation().distanceToPath(this.client, ref.getNpc().getWorldLocation());
            })).orElse(null);
            if (isNull(target)) {
               System.out.println(strings[3]);
               WorldPoint safespot = SquireLocation.MYSTICS_SAFESPOT.getWorldPoint(this.currentLayout);
               if (this.localPlayer.getWorldLocation().equals(safespot)) {
                  // Wait on the safespot while any tracked mystic is still moving
                  for(int i = 0; intBelow(i, this.targets.size()); ++i) {
                     NpcRef ref = this.targets.get(i);
                     if (isNotNull(ref.getNpc()) && ref.getNpc().isMoving()) {
                        return true;
                     }
                  }

                  if (intsEqual(this.targets.size(), NPCs.getAll((npc) -> {
                     return npc.getName().contains(strings[13]) && this.currentLayout.containsLocatable(npc);
                  }).size())) {
                     this.interactNearby = true;
                  }

                  return true;
               } else {
                  Movement.setDestination(safespot);
                  return true;
               }
            } else {
               WorldPoint targetLocation = target.getNpc().getWorldLocation();
               WorldPoint destination = targetLocation.createWorldArea(3).toWorldPointList().stream().filter((point) -> {
                  return Reachable.isWalkable(point) && intAtLeast(target.getNpc().getWorldArea().distanceTo(point), 2) && this.canWalkFromArea(this.client, target.getNpc().getWorldArea(), point.toWorldArea());
               }).min(Comparator.comparingInt((point) -> {
                  return point.distanceTo(this.localPlayer);
               })).orElse(null);
               if (isNull(destination)) {
                  System.out.println(strings[4]);
                  return true;
               } else {
                  Movement.setDestination(destination);
                  return true;
               }
            }
         }
      }
   }

   private boolean handleRoomExit() {
      if (Reachable.isWalkable(this.currentLayout.innerPoint)) {
         if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(this.targetLayout.outerPoint)) {
            return false;
         } else {
            Movement.setDestination(this.targetLayout.outerPoint);
            return true;
         }
      } else {
         TileObject object = this.findMysticsObject();
         if (isNull(object)) {
            Movement.setDestination(this.currentLayout.origin.dx(16).dy(16));
            return true;
         } else {
            if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
               object.interact(strings[5]);
               return true;
            } else {
               return false;
            }
         }
      }
   }

   private void collectMysticNpcs() {
      List<NPC> npcs = NPCs.getAll((npc) -> {
         return npc.getName().contains(strings[12]);
      });
      if (npcs.isEmpty()) {
         this.handleRoomExit();
      } else {
         for(int i = 0; intBelow(i, npcs.size()); ++i) {
            NPC npc = npcs.get(i);
            if (isNull(npc)) {
               continue;
            }

            NpcRef ref = new NpcRef(npc);
            if (!this.targets.contains(ref)) {
               this.targets.add(ref);
               System.out.println("" + npc.getIndex());
            }
         }

         this.targets.removeIf((ref) -> {
            return isNull(ref.getNpc());
         });

         // Mark mystics that are close, moving and targeting the local player
         Iterator<NpcRef> iterator = this.targets.iterator();
         while(iterator.hasNext()) {
            NpcRef ref = iterator.next();
            if (ref.isMarked()) {
               continue;
            }

            Actor interacting = ref.getNpc().getInteracting();
            if (intAtMost(ref.getNpc().getWorldArea().distanceTo(this.localPlayer), intConstants[6]) && isNotNull(interacting) && interacting.equals(this.localPlayer) && ref.getNpc().isMoving()) {
               ref.setMarked(intConstants[2] != 0);
            }
         }
      }
   }

   @Subscribe(
           priority = 1.0F
   )
   private void onAnimationChanged(AnimationChanged event) {
      Actor actor = event.getActor();
      if (actor.getName().contains(strings[6])) {
         int index = ((NPC)actor).getIndex();
         Iterator<NpcRef> iterator = this.targets.iterator();

         while(iterator.hasNext()) {
            NpcRef ref = iterator.next();
            if (intsEqual(ref.getNpc().getIndex(), index)) {
               if (intsEqual(actor.getAnimation(), intConstants[15])) {
                  Player local = Players.getLocal();
                  if (isNotNull(local)) {
                     Actor interacting = local.getInteracting();
                     if (isNotNull(interacting) && interacting.equals(actor)) {
                        return;
                     }
                  }

                  ref.setMarked(intConstants[1] != 0);
               }

               if (intsEqual(actor.getAnimation(), intConstants[16])) {
                  ref.setMarked(intConstants[2] != 0);
               }

               System.out.println(strings[7]);
            }
         }
      }

   }

   private TileObject findMysticsObject() {
      return TileObjects.getNearest((object) -> {
         return object.getName().equals(strings[8]) && object.hasAction(new String[]{strings[9]}) && this.currentLayout.containsLocatable(object);
      });
   }

   // Checks the path between the closest tiles of the two areas
   public boolean canWalkBetweenAreas(Client client, WorldArea source, WorldArea target) {
      int plane = source.getPlane();
      int x = source.getX();
      int y = source.getY();
      int width = source.getWidth();
      int height = source.getHeight();
      if (intDiffers(plane, target.getPlane())) {
         return false;
      } else {
         LocalPoint sourcePoint = LocalPoint.fromWorld(client, x, y);
         LocalPoint targetPoint = LocalPoint.fromWorld(client, target.getX(), target.getY());
         if (isNotNull(sourcePoint) && !isNull(targetPoint)) {
            int sceneX = sourcePoint.getSceneX();
            int sceneY = sourcePoint.getSceneY();
            int targetSceneX = targetPoint.getSceneX();
            int targetSceneY = targetPoint.getSceneY();
            int fromX;
            if (intAtMost(targetSceneX, sceneX)) {
               fromX = sceneX;
            } else if (intAtLeast(targetSceneX, sceneX + width - intConstants[2])) {
               fromX = sceneX + width - intConstants[2];
            } else {
               fromX = targetSceneX;
            }

            int fromY;
            if (intAtMost(targetSceneY, sceneY)) {
               fromY = sceneY;
            } else if (intAtLeast(targetSceneY, sceneY + height - intConstants[2])) {
               fromY = sceneY + height - intConstants[2];
            } else {
               fromY = targetSceneY;
            }

            int toX;
            if (intAtMost(sceneX, targetSceneX)) {
               toX = targetSceneX;
            } else if (intAtLeast(sceneX, targetSceneX + target.getWidth() - intConstants[2])) {
               toX = targetSceneX + target.getWidth() - intConstants[2];
            } else {
               toX = sceneX;
            }

            int toY;
            if (intAtMost(sceneY, targetSceneY)) {
               toY = targetSceneY;
            } else if (intAtLeast(sceneY, targetSceneY + target.getHeight() - intConstants[2])) {
               toY = targetSceneY + target.getHeight() - intConstants[2];
            } else {
               toY = sceneY;
            }

            Tile[][][] tiles = client.getScene().getTiles();
            Tile fromTile = tiles[plane][fromX][fromY];
            Tile toTile = tiles[target.getPlane()][toX][toY];
            return isNotNull(fromTile) && !isNull(toTile) ? canWalkTiles(client, fromTile, toTile) : intConstants[1] != 0;
         } else {
            return intConstants[1] != 0;
         }
      }
   }

   public boolean canWalkFromArea(Client client, WorldArea source, WorldArea targetArea) {
      Iterator<WorldPoint> iterator = source.toWorldPointList().iterator();

      while(iterator.hasNext()) {
         WorldPoint point = iterator.next();
         if (!this.canWalkBetweenAreas(client, point.toWorldArea(), targetArea)) {
            return false;
         }
      }

      return true;
   }

   static {
      initIntConstants();
      initStrings();
   }

   private static boolean intAbove(int left, int right) {
      return left > right;
   }

   private static boolean intBelow(int left, int right) {
      return left < right;
   }

   private static boolean intDiffers(int left, int right) {
      return left != right;
   }

   private static boolean intsEqual(int left, int right) {
      return left == right;
   }

   private static boolean intAtLeast(int left, int right) {
      return left >= right;
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static boolean isNegative(int value) {
      return value < 0;
   }

   private static boolean intAtMost(int left, int right) {
      return left <= right;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   private static boolean refsEqual(Object left, Object right) {
      return left == right;
   }

   @Override
   public EquipmentSetup getEquipmentSetup() {
      return null;
   }

   private static void initIntConstants() {
      intConstants = new int[24];
      intConstants[0] = -1;
      intConstants[1] = 0;
      intConstants[2] = 1;
      intConstants[3] = 2;
      intConstants[4] = 3;
      intConstants[5] = 4;
      intConstants[6] = 10;
      intConstants[7] = 16;
      intConstants[8] = 5;
      intConstants[9] = 0x240100;
      intConstants[10] = 8;
      intConstants[11] = 128;
      intConstants[12] = 32;
      intConstants[13] = 32768;
      intConstants[14] = 6;
      intConstants[15] = 5528;
      intConstants[16] = 5487;
      intConstants[17] = 7;
      intConstants[18] = 9;
      intConstants[19] = 11;
      intConstants[20] = 12;
      intConstants[21] = 13;
      intConstants[22] = 14;
      intConstants[23] = 15;
   }

   private static String decryptAes(String input, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String xorDecode(String input, String key) {
      input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      char[] inputChars = input.toCharArray();
      int length = inputChars.length;

      for(int i = 0; intBelow(i, length); ++i) {
         char c = inputChars[i];
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
      }

      return String.valueOf(builder);
   }

   private static void initStrings() {
      strings = new String[intConstants[23]];
      strings[0] = decryptAes("", "");
      strings[1] = xorDecode("", "");
      strings[2] = xorDecode("", "");
      strings[3] = decryptAes("", "");
      strings[4] = decryptAes("", "");
      strings[5] = xorDecode("", "");
      strings[6] = xorDecode("", "");
      strings[7] = decryptDes("", "");
      strings[8] = decryptAes("", "");
      strings[9] = decryptDes("", "");
      strings[10] = decryptDes("", "");
      strings[11] = decryptDes("", "");
      strings[12] = decryptDes("", "");
      strings[13] = decryptAes("", "");
      strings[14] = decryptAes("", "");
   }

   private static String decryptDes(String input, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // Steps along the line between two tiles in 16.16 fixed point and fails on any blocking collision flag
   private static boolean canWalkTiles(Client client, Tile source, Tile target) {
      if (intDiffers(source.getPlane(), target.getPlane())) {
         return false;
      } else {
         CollisionData[] collisionMaps = client.getCollisionMaps();
         if (isNull(collisionMaps)) {
            return false;
         } else {
            int[][] flags = collisionMaps[source.getPlane()].getFlags();
            Point sourceLocation = source.getSceneLocation();
            Point targetLocation = target.getSceneLocation();
            if (intsEqual(sourceLocation.getX(), targetLocation.getX()) && intsEqual(sourceLocation.getY(), targetLocation.getY())) {
               return true;
            } else {
               int deltaX = targetLocation.getX() - sourceLocation.getX();
               int deltaY = targetLocation.getY() - sourceLocation.getY();
               int absX = Math.abs(deltaX);
               int absY = Math.abs(deltaY);
               int xFlags = intConstants[9];
               if (isNegative(deltaX)) {
                  xFlags |= 8;
               } else {
                  xFlags |= 128;
               }

               int yFlags = intConstants[9];
               if (isNegative(deltaY)) {
                  yFlags |= 2;
               } else {
                  yFlags |= 32;
               }

               int start;
               int slope;
               int step;
               int current;
               if (intAbove(absX, absY)) {
                  current = sourceLocation.getX();
                  start = sourceLocation.getY() << 16;
                  slope = (deltaY << 16) / absX;
                  int position = 32768 + start;
                  if (isNegative(deltaY)) {
                     --position;
                  }

                  if (isNegative(deltaX)) {
                     step = -1;
                  } else {
                     step = 1;
                  }

                  while(intDiffers(current, targetLocation.getX())) {
                     current += step;
                     int row = position >>> 16;
                     if (isTrue(flags[current][row] & xFlags)) {
                        return false;
                     }

                     position += slope;
                     int nextRow = position >>> 16;
                     if (intDiffers(nextRow, row) && isTrue(flags[current][nextRow] & yFlags)) {
                        return false;
                     }
                  }
               } else {
                  current = sourceLocation.getY();
                  start = sourceLocation.getX() << 16;
                  slope = (deltaX << 16) / absY;
                  int position = 32768 + start;
                  if (isNegative(deltaX)) {
                     --position;
                  }

                  if (isNegative(deltaY)) {
                     step = -1;
                  } else {
                     step = 1;
                  }

                  while(intDiffers(current, targetLocation.getY())) {
                     current += step;
                     int column = position >>> 16;
                     if (isTrue(flags[column][current] & yFlags)) {
                        return false;
                     }

                     position += slope;
                     int nextColumn = position >>> 16;
                     if (intDiffers(nextColumn, column) && isTrue(flags[nextColumn][current] & xFlags)) {
                        return false;
                     }
                  }
               }

               return true;
            }
         }
      }
   }
}
