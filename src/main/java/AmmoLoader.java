import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Unlike the other loaders, the ammo amount is read last, after both counts.
 */
final class AmmoLoader extends Vector
{

    AmmoLoader(DataInputStream datainputstream)
        throws IOException
    {
        input = datainputstream;
        short word0 = input.readShort();
        // A zero or negative count adds nothing; each pass performs one lookup.
        for(int i = 0; i < word0; i++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("antirad");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int j = 0; j < word0; j++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("bint");
            addElement(buggy);
        }

        UnitStats energypack = (UnitStats) ChunkLoader.lookup("p9x19");
        addElement(new UnitStats(energypack, input.readShort()));
    }

    private final DataInputStream input;
}
