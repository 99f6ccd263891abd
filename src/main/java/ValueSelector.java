/**
 * Selects a single value from a configurable table of values, chosen by
 * index.
 */
public final class ValueSelector {

    /** The index of the currently selected value within the table. */
    private static byte index;
    /** The table of values the index selects from. */
    private static float[] table;
    /** The currently selected value. */
    private static float value;

    /**
     * Picks the value at the given index from the active table and stores it
     * as the current selection.
     */
    public static void select(int position) {
        index = (byte) position;
        value = table[position];
    }

    /**
     * Installs a new table of values to select from and picks the value at
     * the currently stored index, so the active selection becomes whatever
     * the new table holds at that position.
     */
    public static void setTable(float[] newTable) {
        table = newTable;
        ValueSelector.select(index);
    }

    /**
     * Returns the value currently selected from the active table.
     */
    public static float getValue() {
        return value;
    }
}
