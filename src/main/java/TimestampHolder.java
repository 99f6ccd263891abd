/**
 * Holds four timestamps and four flags, which are written only through static setters that take
 * the holder as their first argument. Each time setter stores its argument and returns it, so it
 * can be used inside an expression. Each flag setter sets its flag to true and returns true.
 */
final class TimestampHolder {
    private long timeA;
    private long timeB;
    private long timeC;
    private long timeD;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;

    static boolean setFlagA(TimestampHolder holder, boolean flag) {
        holder.flagA = true;
        return true;
    }

    static long setTimeA(TimestampHolder holder, long time) {
        holder.timeA = time;
        return time;
    }

    static boolean setFlagB(TimestampHolder holder, boolean flag) {
        holder.flagB = true;
        return true;
    }

    static long setTimeB(TimestampHolder holder, long time) {
        holder.timeB = time;
        return time;
    }

    static boolean setFlagC(TimestampHolder holder, boolean flag) {
        holder.flagC = true;
        return true;
    }

    static long setTimeD(TimestampHolder holder, long time) {
        holder.timeD = time;
        return time;
    }

    static boolean setFlagD(TimestampHolder holder, boolean flag) {
        holder.flagD = true;
        return true;
    }

    static long setTimeC(TimestampHolder holder, long time) {
        holder.timeC = time;
        return time;
    }
}
