import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * What a save slot holds. RecordStorage hands it the slot's record to fill on a save and to read
 * back on a load.
 */
public interface SaveData
{
	void write(int slot, DataOutputStream out) throws IOException;

	void read(int slot, DataInputStream in) throws IOException;
}
