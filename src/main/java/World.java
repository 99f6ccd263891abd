/*
 * Keeps the current level as static state and runs its upkeep: map loading, scene placement of
 * sprites, the camera, player contact with units, items, objects and colliders, script steps, hit
 * effects and a game clock. loadLevel builds a GameLayer from MapData.loadMap, adds this level's
 * items from spriteRegistry, inserts sprites via refreshLayers and files the map objects into
 * cells. update then points objects at the cell holding the player, so later object queries see
 * only that cell. The clock drives the palette index that tintImage reads, and after clearWorld a
 * new loadLevel is needed.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

public final class World {
   /**
    * The scene that every sprite, unit and item is inserted into. It is null after clearWorld
    * until loadLevel builds a new one.
    */
   public static GameLayer scene;
   /**
    * World coordinates of the view's top-left corner. scrollBy moves it, and paint copies it into
    * the scene's camera when viewDirty is set.
    */
   public static float viewX;
   public static float viewY;
   public static ResourceLoader resources = new ResourceLoader();
   public static short worldWidth;
   public static short worldHeight;
   public static short spawnX;
   public static short spawnY;
   public static int viewportWidth;
   public static int viewportHeight;
   public static Random random = new Random();
   /**
    * Starts as the full object list from the map. update later points it at the entries of the
    * cell holding the player, so findObjectAt, findAttackTarget and updateNearbyObjects only scan
    * that cell.
    */
   public static Vector objects;
   private static byte[] daylightHours = new byte[]{(byte)21, (byte)20, (byte)19, (byte)18, (byte)17, (byte)16, (byte)9, (byte)8, (byte)7, (byte)6, (byte)5, (byte)4, (byte)3, (byte)2, (byte)1, (byte)1, (byte)2, (byte)3, (byte)4, (byte)6, (byte)9, (byte)12, (byte)16, (byte)19};
   private static byte[] monthDays = new byte[]{(byte)31, (byte)28, (byte)31, (byte)30, (byte)31, (byte)30, (byte)31, (byte)31, (byte)30, (byte)31, (byte)30, (byte)31};
   private static byte seconds;
   private static byte minutes;
   private static byte hours;
   /**
    * Zero-based day within the month, so it rolls over on reaching monthDays[month]. February
    * always has 28 days.
    */
   private static byte dayOfMonth;
   private static byte month;
   private static short year;
   /**
    * Millisecond time of the last clock tick. A tick happens on any call in which the clock has
    * moved past it.
    */
   private static long lastClockTick;
   /**
    * Set when an object with cropped set lands in a cell of the current level. While it is false,
    * the contact checks skip objects that are neither mirrored nor damaging.
    */
   private static boolean lightPresent;
   /**
    * Index into Lighting.objects of this level's palette. -1 means none, which stops palette
    * updates and lets update fall back to tickClock.
    */
   private static short currentLevel = -1;
   private static boolean scrollTracking;
   private static boolean overlayVisible;
   /**
    * Every item sprite across all levels. loadLevel copies the current level's entries into
    * sprites, and addSprite checks this list for duplicates.
    */
   public static Vector spriteRegistry = new Vector();
   /**
    * Set by scrolling or markViewDirty, and cleared once paint has pushed the view to the scene.
    */
   private static boolean viewDirty;
   private static boolean tintEnabled;
   /**
    * Largest gap, in pixels, at which handleKeyInput treats a unit as within reach of the player.
    */
   private static byte clearance = 1;
   public static String timeText;
   private static SceneListener listener;
   /**
    * False while loadLevel runs, and loadLevel does nothing while it is false. addUnit, addSprite
    * and removeSprite only touch the scene while it is true.
    */
   public static boolean sceneReady = true;
   /**
    * Units of all levels. The update and input loops filter them by comparing unit.level with
    * SceneManager.currentIndex.
    */
   public static Vector units = new Vector();
   public static Vector sprites;
   private static Vector overlays;
   public static Vector particles = new Vector();
   private static AnimatedTiledSprite cursor;
   public static boolean soundEnabled = true;
   /**
    * Map cells of every level. rebuildVisibleCells copies those of the current level into
    * visibleCells.
    */
   private static Vector cells = new Vector();
   /**
    * Copies of the current level's cells. Each copy holds, in entries, the objects that overlap
    * it.
    */
   private static Vector visibleCells = new Vector();
   /**
    * Rectangles tested by isBlocked and findCollider. clearWorld empties this list.
    */
   public static Vector colliders = new Vector();
   public static boolean needsRefresh;
   public static boolean editMode;
   public static boolean showEffects;
   public static byte[] savedData;
   public static double maxDistance = 400.0;
   public static boolean hudUpdateEnabled = true;
   public static boolean tintActive;
   public static Vector pendingList;
   private static boolean canHit = true;
   private static boolean useAirCheck = true;
   public static boolean dirtyTimer;
   /**
    * Fixed pool of hit-effect slots, filled by the static initializer. startEffect reuses slots
    * and update ages them.
    */
   public static EffectSlot[] effectPool;

   /**
    * Returns a new image with each visible pixel blended toward the palette colour for the current
    * time of day. It returns the same image when tinting is off or inactive. step is the palette
    * length divided by 12 in integer arithmetic, so a 24-entry palette gives 2, and 15:00 gives
    * index 3 * 2 = 6. currentLevel must index Lighting.objects whenever tinting is on.
    */
   public static Image tintImage(Image image) {
      if (tintEnabled && tintActive) {
         SceneObject palette = (SceneObject)Lighting.objects.elementAt(currentLevel);
         float step = palette.colors.length / 12;
         // the palette entry follows the distance of the clock from noon
         short index = (short)((int)(Math.abs(hours + minutes / 60.0F - 12.0F) * step));
         // The palette entry is packed ARGB, and its alpha is the tint's weight in the blend
         // below.
         int tintAlpha = palette.colors[index] >>> 24;
         int tintRed = palette.colors[index] >> 16 & 255;
         int tintGreen = palette.colors[index] >> 8 & 255;
         int tintBlue = palette.colors[index] & 255;
         int[] pixels = new int[image.getWidth() * image.getHeight()];
         image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

         for (int p = 0; p - pixels.length < 0; ++p) {
            int alpha = pixels[p] >>> 24;
            // Skipping alpha 0 leaves transparent pixels untouched and keeps alpha + tintAlpha at
            // 1 or more in the divisions below.
            if (alpha != 0) {
               int red = pixels[p] >> 16 & 255;
               int blue = pixels[p] & 255;
               int green = pixels[p] >> 8 & 255;
               // blend each channel weighted by the two alpha values
               int newRed = (tintAlpha * tintRed + alpha * red) / (alpha + tintAlpha);
               // Example: tint alpha 128 with tint red 0, over an opaque pixel with red 200, gives
               // (0 + 255 * 200) / 383 = 133.
               int newGreen = (tintAlpha * tintGreen + alpha * green) / (alpha + tintAlpha);
               int newBlue = (tintAlpha * tintBlue + alpha * blue) / (alpha + tintAlpha);
               if (newRed > 255) {
                  newRed = 255;
               }

               if (newBlue > 255) {
                  newBlue = 255;
               }

               if (newGreen > 255) {
                  newGreen = 255;
               }

               // The pixel keeps its own alpha, so tinting never changes transparency.
               pixels[p] = alpha << 24 | newRed << 16 | newGreen << 8 | newBlue;
            }
         }

         return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
      } else {
         return image;
      }
   }

   /**
    * Places a hit effect at (x, y) in the first inactive slot. When every slot is active, it
    * restarts the slot with the highest frame, and ties go to the larger stored time. The chosen
    * slot restarts at frame 0, and update advances it from now on.
    */
   public static void startEffect(int x, int y) {
      long oldestTime = 0L;
      byte chosen = -1;
      byte highestFrame = 0;

      // take a free slot, otherwise the one furthest along
      for (byte slotIndex = 0; slotIndex - effectPool.length < 0; ++slotIndex) {
         EffectSlot slot = effectPool[slotIndex];
         if (!slot.active) {
            chosen = slotIndex;
            break;
         }

         // Example: frames 2, 3, 3 with times 10, 20, 30 select the third slot, since frame 3
         // beats 2 and time 30 beats 20.
         if (slot.frame - highestFrame > 0 || slot.frame - highestFrame == 0 && slot.time - oldestTime > 0L) {
            chosen = slotIndex;
            highestFrame = slot.frame;
            oldestTime = slot.time;
         }
      }

      EffectSlot slot = effectPool[chosen];
      // Coordinates are cut to short, so they must fit in 16 bits.
      slot.x = (short)x;
      slot.y = (short)y;
      slot.time = System.currentTimeMillis();
      slot.active = true;
      slot.frame = 0;
   }

   /**
    * Applies the player's attack to each living unit of the current level whose sprite overlaps
    * the player's. This happens when the unit is hostile and an attack is on, or whenever
    * attackAll is set. A unit is provoked only once, is reported to GameStats when the hit kills
    * it, and gets a hit effect drawn at its centre.
    */
   public static void updateUnits() {
      Monster player = Game.player;

      for (int i = 0; i - units.size() < 0; ++i) {
         Background unit = (Background)units.elementAt(i);
         if (!unit.dead && unit.level - SceneManager.currentIndex == 0 && (unit.hostile && Game.attacking || Game.attackAll)
               && player.x + player.getSprite().getWidth() - unit.x > 0.0F
               && player.y + player.getSprite().getHeight() - unit.y > 0.0F
               && player.x - unit.x - ((Entity)unit).getSprite().getWidth() < 0.0F
               && player.y - unit.y - ((Entity)unit).getSprite().getHeight() < 0.0F) {
            if (!unit.provoked) {
               unit.provoked = true;
               unit.onProvoked();
            }

            unit.takeDamage(Game.player.getAttackPower(), -1);
            if (unit.dead) {
               GameStats.onEntityCreated(unit);
            }

            // Centres the effect tile on the unit. A 32-pixel-wide unit with 16-pixel tiles puts
            // it at unit.x + 16 - 8 = unit.x + 8.
            AnimatedTiledSprite.draw((short)(int)unit.x + ((((Entity)unit).getSprite().getWidth() >> 1) - (AnimatedTiledSprite.tileWidth >> 1)),
                  (short)(int)unit.y + ((((Entity)unit).getSprite().getHeight() >> 1) - (AnimatedTiledSprite.tileHeight >> 1)), unit.scale);
         }
      }
   }

   /**
    * Rebuilds visibleCells from copies of the current level's cells and files each map object into
    * every cell its box overlaps. An object spanning a boundary therefore sits in several cells.
    * Here offsetX and offsetY act as the object's width and height. Cropped objects are padded by
    * the viewport size on every side, so cells up to a screen away pick them up. This method reads
    * objects, so loadLevel calls it after the new map list is set.
    */
   private static void rebuildVisibleCells() {
      lightPresent = false;
      // A fresh Vector is used, so the old cells' entries are not carried over.
      visibleCells = new Vector();

      for (short s = 0; s - cells.size() < 0; ++s) {
         MapData cell = (MapData)cells.elementAt(s);
         if (cell.mapDepth - SceneManager.currentIndex == 0) {
            visibleCells.addElement(new MapData(cell));
         }
      }

      for (int i = 0; i - objects.size() < 0; ++i) {
         SpriteFrame object = (SpriteFrame)objects.elementAt(i);

         for (short s = 0; s - visibleCells.size() < 0; ++s) {
            MapData cell = (MapData)visibleCells.elementAt(s);
            if (object.x + object.offsetX + (object.cropped ? viewportWidth : 0) - cell.mapLeft > 0.0F
                  && object.y + object.offsetY - cell.mapTop + (object.cropped ? viewportHeight : 0) > 0.0F
                  && object.x - cell.mapLeft - cell.mapWidth - (object.cropped ? viewportWidth : 0) < 0.0F
                  && object.y - cell.mapTop - cell.mapHeight - (object.cropped ? viewportHeight : 0) < 0.0F) {
               cell.entries.addElement(object);
               if (object.cropped) {
                  lightPresent = true;
               }
            }
         }
      }
   }

   public static void setListener(SceneListener sceneListener) {
      listener = sceneListener;
   }

   public static SceneListener getListener() {
      return listener;
   }

   public static int getDefaultLevel() {
      return 0;
   }

   public static boolean isHudHidden() {
      return false;
   }

   public static boolean isLocked() {
      return false;
   }

   /**
    * Runs one pass over the current level's units. It ticks active ones, posts map markers, and
    * for each unit on screen decides reach, facing, focus, dialog and looting against the player.
    * It returns whether an overlapping unit blocks the player, and always returns false while
    * canHit is off. Game.focusedUnit ends as -1 when no unit in reach took focus.
    */
   public static boolean handleKeyInput(int keys) {
      boolean blocked = false;
      boolean focusFound = false;
      TiledSprite playerSprite = Game.player.getSprite();
      // Bit 2048 of keys also counts as the action key.
      boolean actionPressed = (keys & Game.getActionKey()) != 0 || (keys & 2048) != 0;

      for (short s = 0; s - units.size() < 0; ++s) {
         Background unit = (Background)units.elementAt(s);
         if (unit.level - SceneManager.currentIndex == 0) {
            if (unit.isActive()) {
               unit.tick();
            }

            if (Game.isMapEnabled()) {
               // Marker codes are 3 for dead and 1 for hostile, then 4, 5, 7 and 9 for unit kinds
               // 3, 1, 2 and 4, and 0 for any other kind. Quest units show Game.markerType only
               // while their quest is active.
               if (!unit.isQuestUnit()) {
                  if (unit.dead) {
                     MapMarker.add((short)(int)unit.x, (short)(int)unit.y, (byte)3);
                  } else if (unit.hostile) {
                     MapMarker.add((short)(int)unit.x, (short)(int)unit.y, (byte)1);
                  } else if (unit.kind - 3 == 0) {
                     MapMarker.add((short)(int)unit.x, (short)(int)unit.y, (byte)4);
                  } else if (unit.kind - 1 == 0) {
                     MapMarker.add((short)(int)unit.x, (short)(int)unit.y, (byte)5);
                  } else if (unit.kind - 2 == 0) {
                     MapMarker.add((short)(int)unit.x, (short)(int)unit.y, (byte)7);
                  } else if (unit.kind - 4 == 0) {
                     MapMarker.add((short)(int)unit.x, (short)(int)unit.y, (byte)9);
                  } else {
                     MapMarker.add((short)(int)unit.x, (short)(int)unit.y, (byte)0);
                  }
               } else if (unit.isQuestActive()) {
                  MapMarker.add((short)(int)unit.x, (short)(int)unit.y, Game.markerType);
               }
            }

            if (((Entity)unit).getSprite() != null
                  && intersectsViewport((short)(int)unit.x, (short)(int)unit.y, ((Entity)unit).getSprite().getWidth(), ((Entity)unit).getSprite().getHeight())) {
               // horizontal and vertical gap between the unit and the player
               int gapX;
               if ((int)unit.x - playerSprite.x > 0) {
                  // Example: unit.x 100 with hitWidth 16, and the player sprite at 60 with width
                  // 24, gives 100 + 16 - 60 - 24 = 32. That is far above a clearance of 1.
                  gapX = (int)unit.x + unit.hitWidth - playerSprite.x - playerSprite.getWidth();
               } else {
                  gapX = playerSprite.x + Game.player.hitWidth - (int)unit.x - ((Entity)unit).getSprite().getWidth();
               }

               int gapY;
               if ((int)unit.y - playerSprite.y > 0) {
                  gapY = (int)unit.y + unit.hitHeight - playerSprite.y - playerSprite.getHeight();
               } else {
                  gapY = playerSprite.y + Game.player.hitHeight - (int)unit.y - ((Entity)unit).getSprite().getHeight();
               }

               // Leaving through break handled skips the facing reset below. break notInteracting,
               // or a unit out of reach, reaches that reset.
               handled: {
                  notInteracting: {
                     if (gapX - clearance <= 0 && gapY - clearance <= 0 && !unit.busy) {
                        if (unit.dialogs.size() > 0) {
                           unit.dialogs.elementAt(unit.dialogIndex);
                        }

                        // A living hostile unit never takes focus or dialog; it only has its
                        // facing cleared.
                        if (unit.hostile && !unit.dead) {
                           break notInteracting;
                        }

                        // Quest units qualify only while their quest is active. Focus goes to the
                        // first qualifying unit, unless a unit is already focused, in which case
                        // only that unit keeps it.
                        if ((!unit.isQuestUnit() || unit.isQuestUnit() && unit.isQuestActive()) && (Game.focusedUnit + 1 == 0 || Game.focusedUnit - s == 0)) {
                           Game.focusedUnit = s;
                           if (unit.canTurn() && !unit.dead) {
                              unit.wandering = false;
                              if (unit.isMoving()) {
                                 unit.setPaused(true);
                                 unit.setMoving(false);
                              }

                              // turn the unit towards the player
                              byte direction;
                              // The axis with the larger gap decides. A wider horizontal gap turns
                              // the unit left or right; otherwise it turns up or down.
                              if (gapX - gapY > 0) {
                                 direction = (int)unit.x - playerSprite.x > 0 ? unit.faceLeft : unit.faceRight;
                              } else {
                                 direction = (int)unit.y - playerSprite.y > 0 ? unit.faceUp : unit.faceDown;
                              }

                              unit.setDirection(direction);
                              unit.setFacingPlayer(true);
                           }

                           if (!focusFound) {
                              focusFound = true;
                           }

                           // enterScene decides whether the dialog opens. Either way the unit
                           // counts as handled.
                           if (!unit.dead && actionPressed && !unit.busy) {
                              if (GameView.enterScene(unit)) {
                                 Game.setInDialog(true);
                                 Game.setScreen(Game.getDialogScreen());
                                 Game.clearKeys();
                              }
                              break handled;
                           }

                           if (unit.dead && ((Game.getKeyState() & Game.getAttackKey()) != 0 || (Game.getKeyState() & 2048) != 0)) {
                              Game.loot(unit);
                              break handled;
                           }

                           if (unit.busy) {
                              focusFound = false;
                           }
                           break handled;
                        }
                     }
                  }

                  // Reached for units that are out of reach or hostile, so a unit that had turned
                  // to the player resumes wandering.
                  if (unit.isFacingPlayer()) {
                     unit.wandering = true;
                     unit.setFacingPlayer(false);
                  }
               }

               // Once blocked is true it stays true. With useAirCheck on, only hostile units set
               // it; with it off, any overlapping living unit or quest unit does.
               if ((!unit.dead || unit.isQuestUnit()) && playerSprite.intersects(((Entity)unit).getSprite()) && !blocked) {
                  blocked = useAirCheck ? unit.hostile : true;
               }
            }
         }
      }

      // Called once, after all markers of this pass have been added.
      MapMarker.flush();
      if (!focusFound) {
         Game.focusedUnit = -1;
      }

      if (!canHit) {
         return false;
      }

      return blocked;
   }

   /**
    * Inserts every sprite the level needs into a freshly built scene, and the insert positions fix
    * each sprite's place in scene.sprites. Map objects go at count - 1, just ahead of the last
    * entry, which in loadLevel is the base layer, so the objects keep their order. The cursor goes
    * to 0. The follower, units and items each go to 1, so each later insert at 1 pushes the
    * earlier ones one place back. Units are inserted whatever their level.
    */
   private static void refreshLayers() {
      for (int i = 0; i - objects.size() < 0; ++i) {
         SpriteFrame object = (SpriteFrame)objects.elementAt(i);
         scene.insertSprite(object.getSprite(), scene.sprites.count - 1);
      }

      if (cursor != null) {
         scene.insertSprite(cursor, 0);
      }

      scene.insertSprite(Game.getFollower().getSprite(), 1);

      for (int i = 0; i - units.size() < 0; ++i) {
         Background unit = (Background)units.elementAt(i);
         scene.insertSprite(((Entity)unit).getSprite(), 1);
      }

      for (int i = 0; i - sprites.size() < 0; ++i) {
         ManagedSprite sprite = (ManagedSprite)sprites.elementAt(i);
         scene.insertSprite(sprite.getSprite(), 1);
      }
   }

   /**
    * The sprite joins the scene only for a unit of the current level, and only while the scene is
    * ready. The unit is listed either way, so refreshLayers inserts it on the next loadLevel.
    */
   public static void addUnit(Background unit) {
      if (unit.level - SceneManager.currentIndex == 0 && sceneReady) {
         scene.insertSprite(((Entity)unit).getSprite(), scene.sprites.count - 1);
      }

      units.addElement(unit);
   }

   /**
    * Needs a scene, so it must not run between clearWorld and the next loadLevel.
    */
   public static void removeUnit(Background unit) {
      units.removeElement(unit);
      scene.removeSprite(((Entity)unit).getSprite());
   }

   public static void setTintEnabled(boolean enabled) {
      tintEnabled = enabled;
   }

   public static boolean isTintEnabled() {
      return tintEnabled;
   }

   /**
    * Nulls most level state, so a loadLevel call is needed before the fields here are used again.
    * units, particles, cells and colliders are emptied rather than nulled so addUnit and the next
    * loadLevel still work; spriteRegistry survives.
    */
   public static void clearWorld() {
      units.removeAllElements();
      scene = null;
      objects = null;
      sprites = null;
      particles = new Vector();
      savedData = null;
      visibleCells = null;
      cells = new Vector();
      colliders = new Vector();
      System.gc();
   }

   /**
    * Animates the item sprites on screen and shows a hint for the first one the player overlaps.
    * When the pickup key or bit 2048 is down, it collects at most one item per call. Collecting
    * may advance scripts waiting for a group of items, adds the owner to the inventory, removes
    * the sprite and tells the listener. Game.itemNearby reports whether any on-screen item
    * overlapped the player.
    */
   protected static void processSprites(int keys) {
      boolean found = false;
      Game.hintText = null;

      for (short s = 0; s - sprites.size() < 0; ++s) {
         ManagedSprite sprite = (ManagedSprite)sprites.elementAt(s);
         if (intersectsViewport((short)(int)sprite.x, (short)(int)sprite.y, sprite.getSprite().getWidth(), sprite.getSprite().getHeight())) {
            // Any elapsed millisecond moves the animation on by one frame, wrapping to 0 after the
            // last frame.
            if (sprite.animated && System.currentTimeMillis() - sprite.lastFrameTime > 0L) {
               ++sprite.frame;
               if (sprite.frame >= sprite.getSprite().getFrameCount()) {
                  sprite.frame = 0;
               }

               sprite.getSprite().setFrame(sprite.frame);
               sprite.lastFrameTime = System.currentTimeMillis();
            }

            if (Game.player.x + Game.player.getSprite().getWidth() - sprite.x > 0.0F && Game.player.y + Game.player.getSprite().getHeight() - sprite.y > 0.0F
                  && Game.player.x - sprite.x - sprite.getSprite().getWidth() < 0.0F && Game.player.y - sprite.y - sprite.getSprite().getHeight() < 0.0F) {
               if (!found) {
                  found = true;
                  // Armor items never set the hint text.
                  if (!(sprite.getOwner() instanceof ArmorItem)) {
                     Game.hintText = sprite.getOwner().getLabel();
                  }
               }

               if ((keys & Game.getPickupKey()) != 0 || (keys & 2048) != 0) {
                  Vector scripts = ScriptEngine.scripts;

                  // advance scripts that wait for a group of items to be collected
                  for (int i = 0; i - scripts.size() < 0; ++i) {
                     Payload script = (Payload)scripts.elementAt(i);
                     Condition condition = ((Binding)script.steps.elementAt(script.getStepIndex())).owner;
                     if (condition instanceof TargetGroup) {
                        TargetGroup group = (TargetGroup)condition;
                        boolean complete = true;

                        // Example: targets A and B, with A already collected. Picking up B adds B,
                        // finds A collected and completes, so the list is cleared and the script
                        // steps on.
                        for (int t = 0; t - group.targets.length < 0; ++t) {
                           if (sprite == group.targets[t]) {
                              group.collected.addElement(sprite);
                              continue;
                           }

                           if (!group.collected.contains(group.targets[t])) {
                              complete = false;
                           }
                        }

                        if (complete) {
                           group.collected.removeAllElements();
                           script.advance();
                        }
                     }
                  }

                  Game.getInventory().add(sprite.getOwner());
                  removeSprite(sprite);
                  if (listener != null) {
                     listener.itemCollected(sprite);
                  }
                  // Stops after one pickup, since the removal has also shifted the vector under
                  // the loop index.
                  break;
               }
            }
         }
      }

      Game.itemNearby = found;
   }

   /**
    * Skips a sprite that matches a registered one by whole-pixel position, level and owner name,
    * so adding an item at the same spot twice keeps one copy. A new sprite always joins
    * spriteRegistry. It joins sprites only for the current level once a level is loaded, and joins
    * the scene, at count - 2, only while the scene is ready.
    */
   public static void addSprite(ManagedSprite sprite) {
      boolean duplicate = false;

      for (int i = 0; i < spriteRegistry.size(); ++i) {
         ManagedSprite other = (ManagedSprite)spriteRegistry.elementAt(i);
         if ((int)other.x - (int)sprite.x == 0 && (int)other.y - (int)sprite.y == 0 && sprite.level - other.level == 0 && sprite.getOwner().getName().equals(other.getOwner().getName())) {
            duplicate = true;
            break;
         }
      }

      if (!duplicate) {
         if (sprite.level - SceneManager.currentIndex == 0 && sprites != null) {
            sprites.addElement(sprite);
            if (sceneReady) {
               scene.insertSprite(sprite.getSprite(), scene.sprites.count - 2);
            }
         }

         spriteRegistry.addElement(sprite);
      }
   }

   /**
    * Drops the sprite from the registry and the current list. sprites must exist, so a level must
    * be loaded. The scene is touched only for the current level while it is ready.
    */
   public static void removeSprite(ManagedSprite sprite) {
      spriteRegistry.removeElement(sprite);
      sprites.removeElement(sprite);
      if (sprite.level - SceneManager.currentIndex == 0 && sceneReady) {
         scene.removeSprite(sprite.getSprite());
      }

   }

   public static void setOverlayVisible(boolean visible) {
      overlayVisible = visible;
   }

   public static boolean isOverlayVisible() {
      return overlayVisible;
   }

   public static void enableTracking(boolean enabled) {
      scrollTracking = enabled;
   }

   public static int getWorldWidth() {
      return worldWidth;
   }

   public static int getWorldHeight() {
      return worldHeight;
   }

   public static void setSeconds(int value) {
      seconds = (byte)value;
   }

   /**
    * Stores the minute and rebuilds timeText with two-digit padding, so hours 7 and minutes 5 give
    * 07:05. When a palette level is set, it also moves the palette's colorIndex to match, as
    * update does.
    */
   public static void setMinutes(int value) {
      minutes = (byte)value;
      // Values of 9 or less get a leading zero, since hours - 9 > 0 only holds from 10 up.
      timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
      if (currentLevel + 1 != 0) {
         SceneObject palette = (SceneObject)Lighting.objects.elementAt(currentLevel);
         float step = palette.colors.length / 12;
         // Example: a 24-colour palette gives step 2, so 18:30 maps to |18.5 - 12| * 2 = 13, and
         // noon maps to 0.
         palette.colorIndex = (short)((int)(Math.abs(hours + minutes / 60.0F - 12.0F) * step));
      }

   }

   /**
    * Stores the hour, then refreshes timeText and the palette index in the same way as setMinutes.
    */
   public static void setHours(int value) {
      hours = (byte)value;
      timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
      if (currentLevel + 1 != 0) {
         SceneObject palette = (SceneObject)Lighting.objects.elementAt(currentLevel);
         float step = palette.colors.length / 12;
         palette.colorIndex = (short)((int)(Math.abs(hours + minutes / 60.0F - 12.0F) * step));
      }

   }

   public static int getSeconds() {
      return seconds;
   }

   public static int getMinutes() {
      return minutes;
   }

   public static int getHours() {
      return hours;
   }

   /**
    * Replaces the current level with the one MapData.loadMap builds from the four arguments. It
    * does nothing while sceneReady is false, and keeps sceneReady false until the scene is
    * complete. The old objects drop their images, frames and sprites first. Then the new scene
    * gets the base layer, this level's stored items and every other sprite through refreshLayers,
    * and rebuildVisibleCells files the objects into cells.
    */
   public static void loadLevel(String first, String second, String third, boolean flag) {
      if (sceneReady) {
         sceneReady = false;
         // visibleCells is only cleared here when objects existed. clearWorld nulls both, so this
         // guard keeps a null visibleCells out of the loop.
         if (objects != null) {
            for (int i = 0; i - objects.size() < 0; ++i) {
               SpriteFrame object = (SpriteFrame)objects.elementAt(i);
               object.image = null;
               object.frames = null;
               object.setSprite((TiledSprite)null);
               System.gc();
               objects.setElementAt((Object)null, i);
            }

            objects.removeAllElements();

            for (int i = 0; i - visibleCells.size() < 0; ++i) {
               ((MapData)visibleCells.elementAt(i)).entries.removeAllElements();
            }

            visibleCells.removeAllElements();
         }

         objects = null;
         System.gc();
         scene = new GameLayer();
         new GameLayer();
         new GameLayer();
         // loaded[0] holds the layer sprites and loaded[1] the map objects. Only the first layer
         // is put into the scene.
         Object[] loaded = MapData.loadMap(first, second, third, flag);
         objects = (Vector)loaded[1];
         Sprite[] layers = (Sprite[])loaded[0];
         sprites = new Vector();
         overlays = new Vector();

         for (int i = 0; i - spriteRegistry.size() < 0; ++i) {
            ManagedSprite sprite = (ManagedSprite)spriteRegistry.elementAt(i);
            if (sprite.level - SceneManager.currentIndex == 0) {
               sprites.addElement(sprite);
            }
         }

         GameLayer layer = scene;
         Sprite baseLayer = layers[0];
         // A tiled base layer is also appended to a LayerManager, created on first use, so paint
         // can set its view window.
         if (baseLayer instanceof TiledLayerView) {
            if (layer.layerManager == null) {
               layer.layerManager = new LayerManager();
            }

            layer.layerManager.append(((TiledLayerView)baseLayer).layer);
         }

         // The base layer must be in scene.sprites before refreshLayers runs, because its inserts
         // at count - 1 rely on the base layer being last.
         layer.sprites.add(baseLayer);
         pendingList = null;
         System.gc();
         refreshLayers();
         rebuildVisibleCells();
         sceneReady = true;
      }
   }

   /**
    * Puts the entity's sprite just ahead of the scene's last entry. This needs a loaded scene.
    */
   public static void insertEntity(Entity entity) {
      scene.insertSprite(entity.getSprite(), scene.sprites.count - 1);
   }

   public static void setViewport(int width, int height) {
      viewportWidth = width;
      viewportHeight = height;
   }

   public static void paint(Graphics graphics) {
      // The view window is pushed to the scene only after a scroll or markViewDirty. A scene swap
      // without marking keeps the old camera values. With no scene the view waits for one.
      if (viewDirty && scene != null) {
         int left = (int)viewX;
         int top = (int)viewY;
         int width = viewportWidth;
         int height = viewportHeight;
         GameLayer layer = scene;
         layer.cameraX = left;
         layer.cameraY = top;
         layer.clipRight = left + width;
         layer.clipBottom = top + height;
         if (layer.layerManager != null) {
            layer.layerManager.setViewWindow(left, top, width, height);
         }

         viewDirty = false;
      }

      if (scene != null) {
         // Drawing runs in this order: scene, scroll overlay, overlay panel, effect batch,
         // lighting, then entities. Each later step is painted over the earlier ones.
         scene.paint(graphics, 0, 0);
         AnimatedTiledSprite.update();
         if (scrollTracking) {
            ScrollOverlay.paint(graphics);
         }

         if (overlayVisible) {
            OverlayPanel.update();
            OverlayPanel.paint(graphics);
         }

         Graphics effectGraphics = graphics;
         if (showEffects) {
            if (showEffects) {
               // Draws the current EffectBatch frame at each used position; all positions share
               // one frame.
               for (int i = 0; i - EffectBatch.positionsX.length < 0; ++i) {
                  // -100 marks an unused effect position
                  if (EffectBatch.positionsX[i] + 100 != 0) {
                     effectGraphics.drawImage(EffectBatch.frames[EffectBatch.currentFrame], EffectBatch.positionsX[i], EffectBatch.positionsY[i], 0);
                  }
               }
            }
         }

         // Lighting draws only when tinting is enabled as well as loaded.
         if (Lighting.loaded && tintEnabled) {
            Lighting.drawAll(graphics);
         }

         EntityRenderer.renderEntities(graphics);
      }
   }

   /**
    * Moves the view by (dx, dy). Each axis moves only when its new value stays at or above 0 and
    * its far edge stays strictly inside the world. A rejected axis does not move at all rather
    * than being clamped. Example: with world width 480, viewport 240 and viewX 236, dx 4 is
    * refused, since 240 + 240 is not below 480. The scroll overlay follows each accepted axis
    * while tracking is on.
    */
   public static void scrollBy(int dx, int dy) {
      if (viewX + (float)dx - (float)worldWidth + (float)viewportWidth < 0.0F && viewX + (float)dx >= 0.0F) {
         viewX += (float)dx;
         if (scrollTracking && ScrollOverlay.active) {
            ScrollOverlay.scroll(dx, 0);
         }

         if (!viewDirty) {
            viewDirty = true;
         }
      }

      // The vertical check applies the same rule, written as an early return.
      if (!(viewY + (float)dy - (float)worldHeight + (float)viewportHeight < 0.0F) || !(viewY + (float)dy >= 0.0F)) {
         return;
      }

      viewY += (float)dy;
      if (scrollTracking && ScrollOverlay.active) {
         ScrollOverlay.scroll(0, dy);
      }

      if (!viewDirty) {
         viewDirty = true;
      }

   }

   /**
    * Float form of the int version. The overlay gets the steps cut to int, so a step of 0.5 moves
    * viewX but sends 0 to the overlay.
    */
   public static void scrollBy(float dx, float dy) {
      if (viewX + dx - (float)worldWidth + (float)viewportWidth < 0.0F && viewX + dx >= 0.0F) {
         viewX += dx;
         if (scrollTracking && ScrollOverlay.active) {
            ScrollOverlay.scroll((int)dx, 0);
         }

         if (!viewDirty) {
            viewDirty = true;
         }
      }

      if (!(viewY + dy - (float)worldHeight + (float)viewportHeight < 0.0F) || !(viewY + dy >= 0.0F)) {
         return;
      }

      viewY += dy;
      if (scrollTracking && ScrollOverlay.active) {
         ScrollOverlay.scroll(0, (int)dy);
      }

      if (!viewDirty) {
         viewDirty = true;
      }

   }

   public static void markViewDirty() {
      viewDirty = true;
   }

   /**
    * Returns the first mirrored object, other than the given sprite, whose sprite intersects it,
    * or null. A cheap distance test runs before intersects. With an object 16 wide and a sprite 40
    * wide, only objects within 32 pixels horizontally reach the intersects call.
    */
   public static SpriteFrame findObjectAt(TiledSprite sprite) {
      if (objects == null) {
         return null;
      } else {
         for (int i = 0; i - objects.size() < 0; ++i) {
            SpriteFrame object = (SpriteFrame)objects.elementAt(i);
            if (object.isMirrored()) {
               TiledSprite other = object.getSprite();
               short width = (short)other.getWidth();
               short height = (short)other.getHeight();
               if (!other.equals(sprite)
                     && Math.abs(other.x - sprite.x) - width - (sprite.getWidth() - width > 0 ? width : (short)0) <= 0
                     && Math.abs(other.y - sprite.y) - height - (sprite.getHeight() - height > 0 ? height : (short)0) <= 0
                     && sprite.intersects(other)) {
                  return object;
               }
            }
         }

         return null;
      }
   }

   /**
    * Checks the map objects against the building's sprite. Damaging objects lower its health,
    * contact objects animate, and the last mirrored object it touches is returned. Objects that
    * are neither mirrored nor damaging take part only when lightPresent and their own cropped flag
    * are both set. objects must not be null here.
    */
   public static SpriteFrame findAttackTarget(Building building) {
      SpriteFrame target = null;
      TiledSprite buildingSprite = building.getSprite();
      long now = System.currentTimeMillis();

      for (int i = 0; i - objects.size() < 0; ++i) {
         SpriteFrame object = (SpriteFrame)objects.elementAt(i);
         if (!object.isMirrored() && !object.damaging) {
            if (!lightPresent) {
               continue;
            }

            if (!object.cropped) {
               continue;
            }
         }

         TiledSprite objectSprite = object.getSprite();
         boolean animate = false;
         boolean contactAnimated = object.animatesOnContact() || object.finishesAnimation();
         if (buildingSprite.intersects(objectSprite)) {
            short damage;
            // getOriginY serves as the cooldown, in milliseconds, between two hits from the same
            // object.
            if (object.damaging && (damage = (short)object.getDamage()) != 0 && now - object.lastDamageTime - object.getOriginY() > 0L) {
               building.health -= damage;
               // Only a negative damage value, which raises health, draws the effect. Its frame
               // delay is 100 ms if the building is destroyed and 300 ms otherwise.
               if (damage < 0) {
                  if (building.isDestroyed()) {
                     AnimatedTiledSprite.frameDelay = 100L;
                  } else {
                     AnimatedTiledSprite.frameDelay = 300L;
                  }

                  AnimatedTiledSprite.draw((short)(int)building.x + ((building.getSprite().getWidth() >> 1) - (AnimatedTiledSprite.tileWidth >> 1)),
                        (short)(int)building.y + ((building.getSprite().getHeight() >> 1) - (AnimatedTiledSprite.tileHeight >> 1)), building.scale);
               }

               object.lastDamageTime = now;
            }

            if (contactAnimated) {
               animate = true;
            }

            if (object.isMirrored()) {
               target = object;
            }
         } else if (contactAnimated) {
            // Out of contact, an object that finishes its animation keeps stepping until its frame
            // is back at 0. Other contact objects stop.
            animate = object.finishesAnimation() && object.getFrame() != 0;
         }

         // Objects without contact animation animate all the time.
         if (!contactAnimated) {
            animate = true;
         }

         // A frame advances only once more than frameDelay ms have passed since the last one.
         if (animate && now - object.lastFrameTime - object.frameDelay > 0L) {
            object.nextFrame();
            object.lastFrameTime = now;
         }
      }

      return target;
   }

   /**
    * Applies the contact rules of findAttackTarget to the player, for the on-screen objects of the
    * current cell, using offsetX and offsetY as each object's size. Contact through player.sprite,
    * while it is visible, animates objects and counts for mirrored ones, but damage needs the
    * player's own sprite. Returns true when any mirrored object was touched, and false when there
    * are no objects.
    */
   public static boolean updateNearbyObjects() {
      if (objects == null) {
         return false;
      } else {
         boolean touched = false;
         Monster player = Game.player;
         TiledSprite playerSprite = player.getSprite();
         long now = System.currentTimeMillis();

         for (int i = 0; i - objects.size() < 0; ++i) {
            SpriteFrame object = (SpriteFrame)objects.elementAt(i);
            TiledSprite objectSprite = object.getSprite();
            if (intersectsViewport((short)(int)object.x, (short)(int)object.y, object.offsetX, object.offsetY)) {
               if (!object.isMirrored() && !object.damaging) {
                  if (!lightPresent) {
                     continue;
                  }

                  if (!object.cropped) {
                     continue;
                  }
               }

               boolean animate = false;
               boolean contactAnimated = object.animatesOnContact() || object.finishesAnimation();
               boolean hit = playerSprite.intersects(objectSprite);
               if (!hit && (player.sprite == null || !((Sprite)player.sprite).visible || !player.sprite.intersects(objectSprite))) {
                  if (contactAnimated) {
                     animate = object.finishesAnimation() && object.getFrame() != 0;
                  }
               } else {
                  short damage;
                  if (object.damaging && hit && (damage = (short)object.getDamage()) != 0 && now - object.lastDamageTime - object.getOriginY() > 0L) {
                     player.takeDamage(damage, 8);
                     if (damage < 0) {
                        if (Game.player.isDead()) {
                           AnimatedTiledSprite.frameDelay = 100L;
                        } else {
                           AnimatedTiledSprite.frameDelay = 300L;
                        }

                        // The effect is centred on the player, with the tile's half-size scaled by
                        // player.scale.
                        AnimatedTiledSprite.draw((short)(int)player.x + ((player.getSprite().getWidth() >> 1) - (int)((AnimatedTiledSprite.tileWidth >> 1) * player.scale)),
                              (short)(int)player.y + ((player.getSprite().getHeight() >> 1) - (int)((AnimatedTiledSprite.tileHeight >> 1) * player.scale)), player.scale);
                     }

                     object.lastDamageTime = now;
                  }

                  if (object.isMirrored()) {
                     touched = true;
                  }

                  animate = true;
               }

               if (!contactAnimated) {
                  animate = true;
               }

               if (animate && now - object.lastFrameTime - object.frameDelay > 0L) {
                  object.nextFrame();
                  object.lastFrameTime = now;
               }
            }
         }

         return touched;
      }
   }

   /**
    * Runs one update step. It picks the cell holding the player, checks the current step of each
    * script when no script is running, ages hit effects, updates the oscillator and effect batch,
    * and advances the clock. With a level palette, the clock path also moves the palette's
    * colorIndex. Without one, the clock ticks through tickClock, and only while
    * Game.isClockRunning.
    */
   public static void update() {
      if (!visibleCells.isEmpty()) {
         Monster player = Game.player;

         // Only the first cell of the current level that overlaps the player is taken. If none
         // does, objects keeps its previous list.
         for (byte b = 0; b - visibleCells.size() < 0; ++b) {
            MapData cell = (MapData)visibleCells.elementAt(b);
            if (cell.mapDepth - SceneManager.currentIndex == 0 && player.x + player.getSprite().getWidth() - cell.mapLeft > 0.0F
                  && player.y + player.getSprite().getHeight() - cell.mapTop > 0.0F && 0.0F < cell.mapLeft - player.x + cell.mapWidth
                  && 0.0F < cell.mapTop - player.y + cell.mapHeight) {
               objects = cell.entries;
               break;
            }
         }
      }

      if (!Game.scriptRunning) {
         // Both flags are recomputed from scratch on each call.
         Game.doorNearby = false;
         Game.triggerNearby = false;

         for (int i = 0; i - ScriptEngine.scripts.size() < 0; ++i) {
            Payload script = (Payload)ScriptEngine.scripts.elementAt(i);
            Binding step = (Binding)script.steps.elementAt(script.getStepIndex());
            if (step.owner instanceof ExitZone) {
               ExitZone exit = (ExitZone)step.owner;
               // For an exit zone, the player's box, grown by range on each side, must contain the
               // point (centerX, centerY).
               if (exit.level - SceneManager.currentIndex == 0 && Game.player.x + Game.player.getSprite().getWidth() + exit.range - exit.centerX > 0.0F
                     && Game.player.x - exit.range - exit.centerX < 0.0F && Game.player.y + Game.player.getSprite().getHeight() + exit.range - exit.centerY > 0.0F
                     && Game.player.y - exit.range - exit.centerY < 0.0F) {
                  script.advance();
               }
            } else if (step.owner instanceof SpriteEntry) {
               SpriteEntry entry = (SpriteEntry)step.owner;
               // A door step needs the key entry.sheet in the inventory. firstFrame is compared
               // with the level, secondFrame and frameCount act as the centre, and delay acts as
               // the range, as for exit zones.
               if (Game.getInventory().getKeys().contains(entry.sheet) && entry.firstFrame - SceneManager.currentIndex == 0
                     && Game.player.x + Game.player.getSprite().getWidth() + entry.delay - entry.secondFrame > 0.0F && Game.player.x - entry.delay - entry.secondFrame < 0.0F
                     && Game.player.y + Game.player.getSprite().getHeight() + entry.delay - entry.frameCount > 0.0F && Game.player.y - entry.delay - entry.frameCount < 0.0F) {
                  Game.doorNearby = true;
                  // Key bit 512 or 2048 opens the door. Without it, the loop stops at the first
                  // door in range, so later scripts are not checked on this call.
                  if ((Game.getKeyState() & 512) == 0 && (Game.getKeyState() & 2048) == 0) {
                     break;
                  }

                  Game.getInventory().getKeys().removeElement(entry.sheet);
                  // The opened door's image becomes a new sprite, placed just ahead of the last
                  // two scene entries.
                  scene.insertSprite(new PlayerSprite(entry.image), scene.sprites.count - 2);
                  script.advance();
                  break;
               }
            } else if (step.owner instanceof TriggerZone) {
               TriggerZone zone = (TriggerZone)step.owner;
               if (zone.level - SceneManager.currentIndex == 0 && Game.player.x + Game.player.getSprite().getWidth() + zone.range - zone.centerX > 0.0F
                     && Game.player.x - zone.range - zone.centerX < 0.0F && Game.player.y + Game.player.getSprite().getHeight() + zone.range - zone.centerY > 0.0F
                     && Game.player.y - zone.range - zone.centerY < 0.0F) {
                  Game.triggerNearby = true;
                  Game.triggerTarget = zone.targetId;
                  // Trigger zones work like doors without a key. In range they set the flag and
                  // target, and only bit 512 or 2048 advances the script.
                  if ((Game.getKeyState() & 512) == 0 && (Game.getKeyState() & 2048) == 0) {
                     break;
                  }

                  script.advance();
                  break;
               }
            } else if (step.owner instanceof ItemPickup) {
               ItemPickup pickup = (ItemPickup)step.owner;
               // Item steps need no position. Holding at least one itemId advances them, and the
               // loop goes on to the next script.
               if (Game.getInventory().count(pickup.itemId) > 0) {
                  script.advance();
               }
            }
         }
      }

      if (Game.isEffectsEnabled()) {
         long now = System.currentTimeMillis();

         for (int i = 0; i - effectPool.length < 0; ++i) {
            EffectSlot slot = effectPool[i];
            // Each active slot moves one frame once more than 500 ms have passed. It turns
            // inactive instead when the next frame would reach the total.
            if (slot.active && now - slot.time - 500L > 0L) {
               // the frame count is taken from the effect sheet once and cached
               if (slot.frame + 1 - (EffectSlot.totalFrames != 0 ? EffectSlot.totalFrames
                     : (EffectSlot.totalFrames = Game.effectSheet.getWidth() / Game.effectFrameWidth * (Game.effectSheet.getHeight() / Game.effectFrameHeight))) >= 0) {
                  // Example: a 64 by 32 sheet of 16 by 16 frames has 4 * 2 = 8 frames, so a slot
                  // at frame 7 turns inactive.
                  slot.active = false;
               } else {
                  ++slot.frame;
                  slot.time = now;
               }
            }
         }
      }

      if (hudUpdateEnabled) {
         Oscillator.update();
      }

      if (showEffects) {
         EffectBatch.update();
      }

      if (currentLevel + 1 != 0) {
         long now;
         // One game second passes on every call in which the millisecond clock has moved, not once
         // per real second.
         if ((now = System.currentTimeMillis()) - lastClockTick > 0L) {
            ++seconds;
            lastClockTick = now;
            if (seconds - 60 >= 0) {
               ++minutes;
               seconds = 0;
               // timeText is rebuilt only when a minute, hour or day rolls over.
               timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
            }

            if (minutes - 60 >= 0) {
               ++hours;
               minutes = 0;
               timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
            }

            if (hours - 24 >= 0) {
               ++dayOfMonth;
               hours = 0;
               timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
            }

            // Day indexes run from 0 to monthDays[month] - 1. In January, the increment past 30
            // resets the day to 0 and moves to month 1.
            if (dayOfMonth - monthDays[month] >= 0) {
               dayOfMonth = 0;
               ++month;
            }

            if (month - 12 >= 0) {
               month = 0;
               ++year;
            }

            // Uses the same palette index formula as setHours.
            SceneObject palette = (SceneObject)Lighting.objects.elementAt(currentLevel);
            float step = palette.colors.length / 12;
            palette.colorIndex = (short)((int)(Math.abs(hours + minutes / 60.0F - 12.0F) * step));
         }
      } else if (Game.isClockRunning()) {
         tickClock();
      }

   }

   public static void setCursor(AnimatedTiledSprite sprite) {
      cursor = sprite;
   }

   public static void markLightPresent(boolean present) {
      lightPresent = true;
   }

   /**
    * Tests for strict overlap of a world-space box with the view; touching edges do not count.
    * Example: a view at x 100 with width 240 takes a box from x 90 that is 20 wide, but not one
    * from x 80 that is 20 wide.
    */
   public static boolean intersectsViewport(int x, int y, int width, int height) {
      return x - viewX + (float)width > 0.0F && y - viewY + (float)height > 0.0F && x - viewX - (float)viewportWidth < 0.0F && y - viewY - (float)viewportHeight < 0.0F;
   }

   public static void setCurrentLevel(int level) {
      currentLevel = (short)level;
   }

   public static int getCurrentLevel() {
      return currentLevel;
   }

   /**
    * loadLevel replaces overlays with an empty list, so overlays added before a load are lost.
    * Before the first load the list is null.
    */
   public static void addOverlay(Overlay overlay) {
      overlays.addElement(overlay);
   }

   /**
    * Activates every overlay the player overlaps, and reports particles as zones. zoneEntered
    * fires on each call for each overlapped particle. overlaysLeft and zoneLeft fire on every call
    * in which nothing of that kind is overlapped. With no listener, only the activation runs.
    */
   public static void updateOverlays() {
      boolean hasListener = listener != null;
      boolean insideOverlay = false;
      boolean insideParticle = false;

      for (short s = 0; s - overlays.size() < 0; ++s) {
         Overlay overlay = (Overlay)overlays.elementAt(s);
         if (Game.player.x + Game.player.getSprite().getWidth() - overlay.getX() > 0.0F && Game.player.y + Game.player.getSprite().getHeight() - overlay.getY() > 0.0F
               && Game.player.x - overlay.getX() - overlay.getWidth() < 0.0F && Game.player.y - overlay.getY() - overlay.getHeight() < 0.0F) {
            overlay.activate();
            if (hasListener) {
               insideOverlay = true;
            }
         }
      }

      for (short s = 0; s - particles.size() < 0; ++s) {
         Particle particle = (Particle)particles.elementAt(s);
         if (Game.player.x + Game.player.getSprite().getWidth() - particle.x > 0.0F && Game.player.y + Game.player.getSprite().getHeight() - particle.y > 0.0F
               && Game.player.x - particle.x - particle.width < 0.0F && Game.player.y - particle.y - particle.height < 0.0F && hasListener) {
            insideParticle = true;
            listener.zoneEntered(particle);
         }
      }

      if (hasListener && !insideOverlay) {
         listener.overlaysLeft(overlays);
      }

      if (hasListener && !insideParticle) {
         listener.zoneLeft();
      }

   }

   /**
    * Runs the same rollover chain as the clock in update, without touching any palette.
    */
   public static void tickClock() {
      long now;
      if ((now = System.currentTimeMillis()) - lastClockTick > 0L) {
         ++seconds;
         lastClockTick = now;
         if (seconds - 60 >= 0) {
            ++minutes;
            seconds = 0;
            timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
         }

         if (minutes - 60 >= 0) {
            ++hours;
            minutes = 0;
            timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
         }

         if (hours - 24 >= 0) {
            ++dayOfMonth;
            hours = 0;
            timeText = (hours - 9 > 0 ? "" : "0") + hours + ":" + (minutes - 9 > 0 ? "" : "0") + minutes;
         }

         if (dayOfMonth - monthDays[month] >= 0) {
            dayOfMonth = 0;
            ++month;
         }

         if (month - 12 >= 0) {
            month = 0;
            ++year;
         }

      }
   }

   public static String getTimeText() {
      return timeText;
   }

   /**
    * Returns true at the first collider whose layer rule matches and whose box strictly overlaps
    * the given one. Example: a collider with layer 2 and mode 0 blocks a query on layer 2 but not
    * one on layer 1; with mode 1 it is the other way round.
    */
   public static boolean isBlocked(int x, int y, int width, int height, byte layer) {
      for (int i = 0; i - colliders.size() < 0; ++i) {
         Collider collider = (Collider)colliders.elementAt(i);
         // layer -1 blocks everything; otherwise the mode decides whether the layer must match or differ
         if ((collider.layer == -1 || (collider.mode == 0 ? layer - collider.layer == 0 : layer - collider.layer != 0))
               && x + width - collider.x > 0 && y + height - collider.y > 0 && x - collider.x - collider.width < 0 && y - collider.y - collider.height < 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the first collider overlapping the box, ignoring layers and modes, or null.
    */
   public static Collider findCollider(int x, int y, int width, int height) {
      for (int i = 0; i - colliders.size() < 0; ++i) {
         Collider collider = (Collider)colliders.elementAt(i);
         if (x + width - collider.x > 0 && y + height - collider.y > 0 && x - collider.x - collider.width < 0 && y - collider.y - collider.height < 0) {
            return collider;
         }
      }

      return null;
   }

   static {
      // Five slots are created up front, so startEffect picks from them without allocating.
      effectPool = new EffectSlot[5];

      for (int i = 0; i < effectPool.length; ++i) {
         effectPool[i] = new EffectSlot();
      }

   }
}
