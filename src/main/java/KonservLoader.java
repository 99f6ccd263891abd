/*
 * Reads one short that builds a "p9x19" UnitStats, then a count of "konserv" entries appended
 * after it.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class KonservLoader extends Vector
{

    KonservLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p9x19"), input.readShort()));
        short count = input.readShort();
        for(int i = 0; i < count; i++)
        {
            addElement((TileSprite) ChunkLoader.lookup("konserv"));
        }

    }

    private final DataInputStream input;
}
