/*
 * Reads two shorts that build "p45ACP" and "p5x45" UnitStats, then three counts for "aptechka",
 * "aptechka_3" and "bint" entries, appending everything to itself in read order.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class WeaponCrateLoader extends Vector
{

    WeaponCrateLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p45ACP"), input.readShort()));
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p5x45"), input.readShort()));
        // A stream that ends early makes readShort throw EOFException, which the constructor
        // passes on as an IOException.
        short count = input.readShort();
        for(int i = 0; i < count; i++)
        {
            addElement((TileSprite) ChunkLoader.lookup("aptechka"));
        }

        count = input.readShort();
        for(int j = 0; j < count; j++)
        {
            addElement((TileSprite) ChunkLoader.lookup("aptechka_3"));
        }

        count = input.readShort();
        for(int k = 0; k < count; k++)
        {
            addElement((TileSprite) ChunkLoader.lookup("bint"));
        }

    }

    private final DataInputStream input;
}
