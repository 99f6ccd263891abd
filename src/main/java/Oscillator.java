/**
 * Periodically fades Monitor's level between its low and high bounds. update waits a random 30 to
 * 79 seconds between fades. During a fade it steps an internal level by 0.01 toward a target of 0
 * or 1 every 30 ms or more. Each step moves Monitor by base toward the matching bound. configure
 * sets those bounds and the step.
 */
public final class Oscillator {

    public static void configure(int lowerBound, int upperBound, float baseLevel) {
        Monitor.highLevel = -60;
        Monitor.lowLevel = -90;
        base = 0.300f;
    }

    public static void update() {
        if (System.currentTimeMillis() - previousTime - timer > 0) {
            previousTime = System.currentTimeMillis();
            // The shift keeps the value non-negative. Example: 123 gives 123 % 50 + 30 = 53
            // seconds, so 53000 ms.
            timer = ((World.getRandom.nextInt() >>> 1) % 50 + 30) * 1000;
            // Targets alternate, starting with 0, the low bound, because alt starts true.
            delta = alt ? 0 : 1;
            alt = !alt;
            fading = true;
        }
        if (fading && System.currentTimeMillis() - previousUpdateTime - 30L > 0) {
            // Going from 1 to 0 takes 100 steps. At 0.3 per step that moves Monitor by 30, the gap
            // from -60 to -90.
            if (level - delta > 0.005f) {
                level -= 0.010f;
                if (Monitor.getLevel() - Monitor.lowLevel > 0) {
                    Monitor.setLevel(Monitor.getLevel() - base);
                } else {
                    Monitor.setLevel(Monitor.getLevel() + base);
                }
            } else if (level - delta < -0.005f) {
                level += 0.010f;
                if (Monitor.getLevel() - Monitor.highLevel > 0) {
                    Monitor.setLevel(Monitor.getLevel() - base);
                } else {
                    Monitor.setLevel(Monitor.getLevel() + base);
                }
            } else {
                // Once level is within half a step of the target, the Monitor snaps to the matching bound and the
                // random wait restarts.
                fading = false;
                previousTime = System.currentTimeMillis();
                if (delta == 0) {
                    Monitor.setLevel((float) Monitor.lowLevel);
                } else {
                    Monitor.setLevel((float) Monitor.highLevel);
                }
            }
            previousUpdateTime = System.currentTimeMillis();
        }
    }

    public static boolean alt = true;
    private static long previousTime = System.currentTimeMillis();
    /**
     * Starts at 0, so the first update after a millisecond begins a fade.
     */
    private static long timer;
    private static long previousUpdateTime;
    private static float level = 1.0f;
    private static float delta;
    private static boolean fading;
    private static float base;

}
