/*
 * Reads an item list from the stream in a fixed order: a count of "antirad" entries, a count of
 * "bint" entries, then one short that builds a "p9x19" UnitStats.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class AmmoLoader extends Vector
{

    AmmoLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        short count = input.readShort();
        // A zero or negative count skips the loop and adds nothing.
        for(int i = 0; i < count; i++)
        {
            addElement((TileSprite) ChunkLoader.lookup("antirad"));
        }

        count = input.readShort();
        for(int j = 0; j < count; j++)
        {
            addElement((TileSprite) ChunkLoader.lookup("bint"));
        }

        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p9x19"), input.readShort()));
    }

    private final DataInputStream input;
}
