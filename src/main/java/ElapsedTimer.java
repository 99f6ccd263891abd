/**
 * Plain record of timing state: started, ended, paused and done flags, each paired with a
 * millisecond value. Every field is written from outside through a static setter that takes the
 * instance first. Flag setters always store true and ignore their boolean argument, and time
 * setters return the stored value so a call can sit inside a larger expression.
 */
final class ElapsedTimer
{
    private boolean started;
    private long startMillis;
    private boolean ended;
    private long endMillis;
    private boolean paused;
    private long elapsedMillis;
    private boolean done;
    private long lastMillis;

    static boolean markStarted(ElapsedTimer timer, boolean ignored) {
        timer.started = true;
        return true;
    }

    static long setStartMillis(ElapsedTimer timer, long val) {
        timer.startMillis = val;
        return val;
    }

    static boolean markEnded(ElapsedTimer timer, boolean ignored) {
        timer.ended = true;
        return true;
    }

    static long setEndMillis(ElapsedTimer timer, long val) {
        timer.endMillis = val;
        return val;
    }

    static boolean markPaused(ElapsedTimer timer, boolean ignored) {
        timer.paused = true;
        return true;
    }

    static long setElapsedMillis(ElapsedTimer timer, long val) {
        timer.elapsedMillis = val;
        return val;
    }

    static boolean markDone(ElapsedTimer timer, boolean ignored) {
        timer.done = true;
        return true;
    }

    static long setLastMillis(ElapsedTimer timer, long val) {
        timer.lastMillis = val;
        return val;
    }
}
