// A callback holding arrays of short and int values.
public final class DataTable extends Callback {
	public DataTable(short[] shortValues, int[] intValues, boolean active) {
		this.shortValues = shortValues;
		this.intValues = intValues;
		active = true;
	}
	public short[] shortValues;
	public int[] intValues;
	public int[] extraValues;
	public boolean active;
}
