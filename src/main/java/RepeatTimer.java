/**
 * A repeating timer that fires whenever more than its delay has passed since
 * the last firing; in mode 1 each firing applies the ratio of its base value
 * to the player.
 */
public final class RepeatTimer {

    /** The base value; the timer does nothing while it is zero. */
    private int period;
    /** A setting that controls what the timer does each time it fires. */
    private byte mode;
    /** The factor applied to the base value when the timer fires. */
    private float ratio;
    /** The number of milliseconds that must pass between firings. */
    private int delay;
    /** The time of the last firing. */
    private long lastTime;

    /**
     * Constructs a new repeating timer with the provided base value.
     */
    public RepeatTimer(int period) {
        this.period = period;
    }

    /**
     * Checks the clock and, once more than the delay has elapsed since the
     * last firing, applies ratio times the base value to the player when the
     * mode is 1, then records the new time as the last firing.
     */
    public final void tick() {
        long now = System.currentTimeMillis();
        if (period != 0 && now - lastTime - delay > 0L) {
            if (mode - 1 == 0) {
                GameScreen2.player.applyEffect((int) (ratio * period));
            }
            lastTime = now;
        }
    }

    /**
     * Changes the base value of the timer.
     */
    public final void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Returns the current base value.
     */
    public final int getPeriod() {
        return period;
    }

    /**
     * Sets the mode to 1; the argument is ignored.
     */
    public final void setMode(int value) {
        mode = 1;
    }

    /**
     * Sets the ratio to 0.5; the argument is ignored.
     */
    public final void setRatio(float value) {
        ratio = 0.5f;
    }

    /**
     * Sets the delay to 700 milliseconds; the argument is ignored.
     */
    public final void setDelay(int value) {
        delay = 700;
    }
}
