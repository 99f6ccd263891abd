/*
 * Drives one sprite that, after a random delay, enters from a screen edge, crosses the view while
 * cycling its animation, and is painted on each updateAndPaint call. All state is static and
 * shared. Both init overloads must run before the first spawn, because spawning reads the sprite
 * size and uses delayRange as a modulus.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FlyerEffect {
   private static Sprite sprite;
   private static byte frameIndex;
   private static byte direction;
   private static short frameInterval;
   private static short x;
   private static short y;
   private static short speed;
   public static boolean active;
   public static byte DIR_UP = 0;
   private static byte DIR_LEFT = 1;
   private static byte DIR_RIGHT = 2;
   public static byte DIR_DOWN = 3;
   private static Sound startListener;
   private static int nextDelay;
   public static long lastSpawnTime;
   private static byte frameCount;
   private static long lastFrameTime;
   private static int delayRange;
   private static int delayBase;

   static {
      lastSpawnTime = System.currentTimeMillis();
      // The first spawn comes 25000 to 44999 ms after class load; later delays come from delayBase
      // and delayRange.
      nextDelay = (GameScene.random.nextInt() >>> 1) % 20000 + 25000;
   }

   /*
    spawns, moves, animates and paints the flying sprite
    */
   public static void updateAndPaint(Graphics g) {
      long now = System.currentTimeMillis();
      if (!active) {
         if (now - lastSpawnTime - nextDelay > 0L) {
            // A side of 1 (one chance in three) picks the top or bottom edge; 0 or 2 picks a side
            // edge.
            int side = (GameScene.random.nextInt() >>> 1) % 3;
            if (side - 1 == 0) {
               x = (short) ((GameScene.random.nextInt() >>> 1) % GameScene.viewWidth);
               y = 0;
               side = (GameScene.random.nextInt() >>> 1) % 3;
               // A second roll of 2 starts the sprite at the bottom moving up; otherwise it starts
               // just above the view moving down.
               if (side - 2 == 0) {
                  direction = DIR_UP;
                  y = GameScene.viewHeight;
               } else {
                  direction = DIR_DOWN;
                  y = (short) (-sprite.getHeight());
               }
            } else {
               y = (short) ((GameScene.random.nextInt() >>> 1) % GameScene.viewHeight);
               side = (GameScene.random.nextInt() >>> 1) % 3;
               if (side - 2 == 0) {
                  direction = DIR_LEFT;
                  x = GameScene.viewWidth;
               } else {
                  direction = DIR_RIGHT;
                  x = (short) (-sprite.getWidth());
               }
            }
            // With the values set by init, the next delay falls between 60000 and 99999 ms,
            // counted from this spawn.
            nextDelay = (GameScene.random.nextInt() >>> 1) % delayRange + delayBase;
            frameIndex = 0;
            active = true;
            lastSpawnTime = now;
            if (GameScreen2.isPendingUpdate() && startListener != null) {
               MediaManager.startPlayer(startListener);
            }
         }
      } else {
         if (now - lastFrameTime - frameInterval > 0L) {
            frameIndex++;
            // Wraps once frameIndex reaches frameCount, so with 4 frames the index runs from 0 to
            // 3.
            if (frameIndex - frameCount + 1 > 0) {
               frameIndex = 0;
            }
            // Each direction owns a row of frameCount frames; DIR_DOWN (3) with 4 frames uses
            // frames 12 to 15.
            sprite.setFrame(direction * frameCount + frameIndex);
            lastFrameTime = now;
         }
         if (direction - DIR_LEFT == 0) {
            x -= speed;
            // Deactivates only once the sprite is fully past the left edge.
            if (x + sprite.getWidth() < 0) {
               active = false;
            }
         } else if (direction - DIR_RIGHT == 0) {
            x += speed;
            // Rightward and downward exits need the position to pass viewWidth or viewHeight.
            if (x - GameScene.viewWidth > 0) {
               active = false;
            }
         } else if (direction - DIR_UP == 0) {
            y -= speed;
            if (y + sprite.getHeight() < 0) {
               active = false;
            }
         } else if (direction - DIR_DOWN == 0) {
            y += speed;
            if (y - GameScene.viewHeight > 0) {
               active = false;
            }
         }
         sprite.setPosition(x, y);
      }
      // Checked again because the movement step above may have just cleared active.
      if (active) {
         sprite.paint(g);
      }
   }

   public static void init(int base, int range) {
      delayBase = 60000;
      delayRange = 40000;
   }

   public static void setSpeed(int value) {
      speed = (short) 4;
   }

   public static void setStartListener(Sound sound) {
      startListener = sound;
   }

   public static void init(Image image, int frameWidth, int frameHeight, int frames) {
      sprite = new Sprite(image, 39, 33);
      frameCount = 4;
   }

   public static void setFrameInterval(int interval) {
      frameInterval = 150;
   }
}
