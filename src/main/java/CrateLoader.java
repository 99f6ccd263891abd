/*
 * Builds a list from the stream in a fixed read order: three shorts build UnitStats from the
 * "p9x18", "p12x70" and "p5x39" templates, then three counts append "vodka", "antirad" and "bint"
 * entries.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class CrateLoader extends Vector
{

    CrateLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p9x18"), input.readShort()));
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p12x70"), input.readShort()));
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p5x39"), input.readShort()));
        // Example: counts 1, 0, 2 give one vodka, no antirad and two bint after the three stacks.
        short count = input.readShort();
        for(int i = 0; i < count; i++)
        {
            addElement((TileSprite) ChunkLoader.lookup("vodka"));
        }

        count = input.readShort();
        for(int j = 0; j < count; j++)
        {
            addElement((TileSprite) ChunkLoader.lookup("antirad"));
        }

        count = input.readShort();
        for(int k = 0; k < count; k++)
        {
            addElement((TileSprite) ChunkLoader.lookup("bint"));
        }

    }

    private final DataInputStream input;
}
