/*
 * Static rain and lightning state driven by three flags: FLAG_RAINING selects the rain tint,
 * FLAG_RAINFALL animates drops and FLAG_LIGHTNING enables flashes. update moves the existing
 * drops, adds dropCount new ones on each call and switches lightning on or off by drop count; draw
 * paints the drops and marks those at their ground line as splashed. The painting flag links the
 * two: it is false while draw runs and true afterwards, and update removes splashed drops only
 * while it is true. isFlashing runs a timed flash sequence that the renderer polls.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RainEffect {

    private static boolean flashing;
    
    /**
     * ARGB rain tint, rebuilt by setIntensity.
     */
    private static int baseColor = 0x70707070;
    
    private static long lastFlashTime;
    private static long flashDelay;

    private static byte flashStage;
    private static long flashStageTime;

    private static byte dropCount;
    private static byte dropLength = 10;
    private static byte dropWidth = 3;
    private static byte dropSpeed;
    
    private static int drawColor = 0xCCEEFF;
    
    private static boolean painting;

    private static byte flags = 0;

    public static final byte FLAG_RAINING = 0x01;
    public static final byte FLAG_RAINFALL = 0x02;
    public static final byte FLAG_LIGHTNING = 0x04;
    
    private static SpawnPoint spawnPoint;
    private static SpawnPoint currentDrop;
    
    private static Random random = new Random();

    private static Vector drops = new Vector();
    
    public RainEffect() {}

    /**
     * Only a call with exactly FLAG_LIGHTNING schedules a flash, 3500 to 10499 ms later.
     */
    public static void addFlags(int flag) {
        flags |= flag;
        if (flag - FLAG_LIGHTNING == 0) {
            lastFlashTime = System.currentTimeMillis();
            flashDelay = ((random.nextLong() >>> 1) % 7000) + 3500;
        }
    }
    
    public static void toggleFlags(int flag) {
        flags ^= flag;
    }

    public static int getBaseColor()
    {
        return baseColor;
    }

    /**
     * Alpha stays 0x70 and each step adds 0x10 to red, green and blue: intensity 3 gives
     * 0x70303030, while zero or negative gives 0x70000000.
     */
    public static void setIntensity(int intensity) {
        baseColor = 0x70000000;
        
        for (int i = 0; i - intensity < 0; i++) {
            baseColor += 0x101010;
        }
    }
    
    public static void update() {
        if (flags == 0)
            return;
        
        if ((flags & FLAG_RAINFALL) != 0) {
            for (short i = 0; i - drops.size() < 0; i++) {

            	spawnPoint = (SpawnPoint)drops.elementAt(i);
            	
            	// drops that already splashed are removed once they were painted
            	if (spawnPoint.splashed && painting)
            	{
            	    drops.removeElementAt(i);
            	}
            	else
            	{
                    // drift grows by dropSpeed per update, and fall by 10 px per update.
                    spawnPoint.drift += dropSpeed;
                    spawnPoint.fall += 10;
            	}
            }

            // dropCount new drops are added on every update, so setDropCount sets drops per
            // update, not a total.
            for (byte n = 0; n - dropCount < 0; n++) {
                drops.addElement(new SpawnPoint());
            }
        }
        
        // Lightning follows dropCount: with rainfall and lightning both on, fewer than 3 drops
        // turn lightning off; otherwise 3 or more turn it on and restart the flash timer.
        if ((flags & FLAG_LIGHTNING) != 0
                && (flags & FLAG_RAINFALL) != 0) {
            if (dropCount -3 < 0) {
                toggleFlags(FLAG_LIGHTNING);
            }
        }
        else if (dropCount -3 >= 0) {
            addFlags(FLAG_LIGHTNING);
        }
       
    }

    public static void draw(Graphics g) {
        g.setColor(drawColor);

        painting = false;
        
        for (short i = 0; i - drops.size() < 0; i++) {
            
            currentDrop = (SpawnPoint)drops.elementAt(i);
            
            short drift = currentDrop.drift;
            short fall = currentDrop.fall;
            short y = currentDrop.spawnY;
            short x = currentDrop.spawnX;
            
            x += drift;
            
            // spawnY acts as the drop's ground line. With dropWidth 3 and fall 100, three lines
            // fan from (x,103) to x-3, x and x+3 at y 100.
            if (fall-y >= 0) {
                // the drop reached its ground line: draw a small splash
                currentDrop.splashed = true;
                int splashY = fall + dropWidth;

                g.drawLine(x, splashY, x - dropWidth, fall);
                g.drawLine(x, splashY, x, fall);
                g.drawLine(x, splashY, x + dropWidth, fall);
            }
            
            else
                g.drawLine(x, fall, x + dropSpeed, fall + dropLength);
           
        }
        painting = true;
    }

    // Returns true while a lightning flash is being shown.
    public static boolean isFlashing() {
        // A flash only starts with more than 5 drops per update and after flashDelay has passed;
        // the call that starts it still returns false.
        if (!flashing) {
            if (dropCount - 5 > 0)
            {
                if (System.currentTimeMillis() - lastFlashTime - flashDelay > 0) {
                    flashing = true;
                    flashStageTime = System.currentTimeMillis();
                }
            }
        }
        else {
            // Stages 0, 2 and 4 each return true for 150 ms, with 50 ms odd stages returning false
            // between them: on 150, off 50, on 150, off 50, on 150.
            if (flashStage == 0) {
                if (System.currentTimeMillis() - flashStageTime - 150 <= 0)
                    return true;

                flashStageTime = System.currentTimeMillis();
                flashStage++;
            }
            else if (flashStage-2 == 0) {
                if (System.currentTimeMillis() - flashStageTime - 150 <= 0)
                    return true;

                flashStageTime = System.currentTimeMillis();
                flashStage++;
            }
            else if (flashStage-4 == 0) {
                if (System.currentTimeMillis() - flashStageTime - 150 <= 0)
                    return true;

                flashStageTime = System.currentTimeMillis();
                // After the third light phase the sequence resets and the next flash waits 18500
                // to 25499 ms.
                flashStage = 0;
                flashing = false;
                
                lastFlashTime = System.currentTimeMillis();
                flashDelay = ((random.nextInt() >>> 1) % 7000) + 18500;
            }

            else {
                if (System.currentTimeMillis() - flashStageTime - 50 > 0) {
                    flashStageTime = System.currentTimeMillis();
                    flashStage++;
                }
            }
        }
        
        return false;
    }
    
    public static void setDropSpeed(int speed) {
        dropSpeed = (byte)speed;
    }
    
    /**
     * Also drives lightning: 3 or more drops enable it in update, and more than 5 let flashes
     * start.
     */
    public static void setDropCount(int dropAmount) {
        dropCount = (byte)dropAmount; 
    }
    
    public static int getDropCount() {
        return dropCount;
    }
    
    public static boolean hasFlag(byte flag) {
        return (flags & flag) != 0;
    }

    static Random getRandom()
    {
        return random;
    }

    static byte getDropSpeed()
    {
        return dropSpeed;
    }
}
