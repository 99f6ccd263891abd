/*
 * Draws a full-screen color flicker, called once per frame through render. In timed mode it
 * switches between on-phases and off-phases measured from lastTickTime, with optional random
 * lengths. While on, it plays a sound every soundInterval ms and steps frameIndex every frameDelay
 * ms, either wrapping or bouncing. It also shakes GameScene's view by stepX/stepY and fills a
 * buffer with the current color to draw it. When LayerManager2 is ready the color is cached as an
 * Image; otherwise raw pixels are drawn, and reset must run first to allocate them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen color flicker effect: cycles through frame colors, plays a sound,
// shakes the view and switches on/off at fixed or random intervals.
public class FlickerEffect {
    private int[] buffer;              // composed pixel frame shown this cycle
    public int[] frames;               // frame colors
    public short frameIndex, width, height, frameDelay;
    private boolean reverse;
    private long lastFrameTime, lastStepTime, lastSoundTime;
    public long lastTickTime, offTime;
    public long offRange, offMin;
    public int onDuration, onRange, onMin, onDelay, animOnDelay, stepNoResetOn, jitter;
    public int soundInterval, soundId;
    private int lastColor;
    public boolean repeating, timed, running, loop, randomOn, randomOff;
    public short stepDelay;
    public byte stepX, stepY;
    private Image image;
    private int currentPixel;                           // color of the current frame
    private boolean stepDirection;

    public FlickerEffect() {

    }

    public final void reset() {
        // On the raw-pixel path the buffer is allocated only here, at full size. render later
        // refills it but does not allocate it.
        if (!LayerManager2.isReady()) buffer = new int[width * height];
        lastTickTime = System.currentTimeMillis();
    }

    public final void render(Graphics g) {
        long now;
        // render divides the height by this band count when drawing, so it must be nonzero by
        // then.
        int clip = LayerManager2.getLevel();
        // && binds tighter than ||, so frames advance only while elapsed time is above animOnDelay
        // and below onDuration - jitter, or always when untimed. For example, animOnDelay 100,
        // onDuration 1000 and jitter 200 allow 100 < elapsed < 800.
        boolean once =
                (now = System.currentTimeMillis()) - lastTickTime - animOnDelay > 0
                        && now - lastTickTime - onDuration + jitter < 0 || !timed;
        if (timed) {
            if (running) {
                if (now - lastTickTime - onDuration > 0) {
                    if (randomOff) {
                        // >>> 1 clears the sign bit so the remainder is never negative. offTime
                        // falls in offMin .. offMin + offRange - 1, and offRange must be nonzero.
                        offTime = (GameScene.random.nextInt() >>> 1) % offRange + offMin;
                    }
                    running = false;
                    lastTickTime = now;
                }
            } else if (repeating && now - lastTickTime - offTime > 0) {
                if (randomOn) {
                    // Picks the on-phase length in the same way, within onMin .. onMin + onRange -
                    // 1.
                    onDuration = (GameScene.random.nextInt() >>> 1) % onRange + onMin;
                }
                running = true;
                // Each new on-phase restarts the color sequence from the first frame.
                frameIndex = 0;
                lastTickTime = now;
            }
        }
        if (running) {
            if (soundId != 0 && now - lastSoundTime - soundInterval > 0) {
                GameScreen2.player.playSound(soundId);
                lastSoundTime = now;
            }
            if (once) {
                if (now - lastFrameTime - frameDelay > 0) {
                    if (!reverse) frameIndex++;
                    else frameIndex--;
                    // With loop, overrunning the end bounces back, and without it the index wraps.
                    // For 3 frames, loop shows 0,1,2,2,1,0,0,1… and no loop shows 0,1,2,0,1,2….
                    if (frameIndex >= frames.length) {
                        if (loop) {
                            frameIndex = (short) (frames.length - 1);
                            reverse = true;
                        } else frameIndex = 0;
                    }
                    if (frameIndex < 0) {
                        frameIndex = 0;
                        if (loop) reverse = false;
                    }
                    lastFrameTime = now;
                }
                currentPixel = frames[frameIndex];
            }
            // Shakes only when both steps are nonzero and at most once per stepDelay. In timed
            // mode it also needs elapsed time between onDelay and onDuration - stepNoResetOn.
            if ((stepX != 0 && stepY != 0) && ((now - lastTickTime - onDelay > 0 && now -
                   lastTickTime - onDuration + stepNoResetOn < 0) || !timed) && now - lastStepTime -
                    stepDelay > 0) {
                // Adding and then subtracting on alternate steps returns the view to its start
                // after every pair of steps.
                if (stepDirection) {GameScene.viewX += stepX;GameScene.viewY += stepY;
                } else {GameScene.viewX -= stepX;GameScene.viewY -= stepY;}
                stepDirection = !stepDirection;
                lastStepTime = now;
            }
        }
        if (!running) return;
        if (once) {
            // Pixels are refilled only when the color changes, so a steady color costs no
            // per-frame fill.
            if (lastColor - currentPixel != 0) {
                // The cached path fills one band of height / clip rows, turns it into an alpha
                // image and then drops the buffer.
                if (LayerManager2.isReady()) buffer = new int[width * height / clip];
                for (int i = 0; i - buffer.length < 0; i++) buffer[i] = currentPixel;
                lastColor = currentPixel;
                if (LayerManager2.isReady()) {
                    image = Image.createRGBImage(buffer, width, height / clip, true);
                    buffer = null;
                }
            }
            // When active, the band is repeated clip times down the screen. For example, height
            // 320 and clip 4 give bands at y 0, 80, 160 and 240.
            if (!LayerManager2.isReady()) {
                if (!LayerManager2.isActive())
                    g.drawRGB(buffer, 0, width, 0, 0, width, height / clip, true);
                else for (int i = 0; i - clip < 0; i++)
                    g.drawRGB(buffer, 0, width, 0, ((height / clip) * i), width,
                            height / clip, true);
            } else {
                if (!LayerManager2.isActive()) g.drawImage(image, 0, 0, 0);
                else for (int i = 0; i - clip < 0; i++)
                    g.drawImage(image, 0, i * (height / clip), 0);
            }
        }
    }

}
