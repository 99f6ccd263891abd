// A callback holding arrays of short and int values.
public final class DataTable extends Callback {
	public DataTable(short[] a, int[] b, boolean c) {
		shortValues = a;
		intValues = b;
		active = true;
	}
	public short[] shortValues;
	public int[] intValues;
	public int[] extraValues;
	public boolean active;
}
