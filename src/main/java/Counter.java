/**
 * Holds a single public int value that callers read and write directly.
 */
public final class Counter extends Base {
    public int value;
}
