/**
 * Holds a float table and its entry at the chosen index. setValues keeps the current index, so an
 * earlier setIndex still applies.
 */
public final class ValueTable {
	private static byte index;
	private static float[] values;
	private static float currentValue;

	public static void setIndex(int index) {
		ValueTable.index = (byte) index;
		currentValue = values[index];
	}

	public static void setValues(float[] values) {
		ValueTable.values = values;
		currentValue = values[index];
	}

	public static float getCurrentValue() {
		return currentValue;
	}

}
