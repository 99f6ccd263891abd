/*
 * Reads one short that builds a "p9x19" UnitStats, then three counts that append "vodka",
 * "stalker" and "bint" entries in that order, four shorts in all.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class StalkerKitLoader extends Vector
{

    StalkerKitLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p9x19"), input.readShort()));
        // With counts 2, 0, 1 the list holds the stack, two vodka entries and one bint.
        short count = input.readShort();
        for(int i = 0; i < count; i++)
        {
            addElement((TileSprite) ChunkLoader.lookup("vodka"));
        }

        count = input.readShort();
        for(int j = 0; j < count; j++)
        {
            addElement((TileSprite) ChunkLoader.lookup("stalker"));
        }

        count = input.readShort();
        for(int k = 0; k < count; k++)
        {
            addElement((TileSprite) ChunkLoader.lookup("bint"));
        }

    }

    private final DataInputStream input;
}
