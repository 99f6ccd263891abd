import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads one short ammo amount, then three short counts; field order must match the stream.
 */
final class StalkerKitLoader extends Vector
{

    StalkerKitLoader(DataInputStream datainputstream)
        throws IOException
    {
        input = datainputstream;
        UnitStats energypack = (UnitStats) ChunkLoader.lookup("p9x19");
        addElement(new UnitStats(energypack, input.readShort()));
        short word0 = input.readShort();
        // A zero or negative count adds nothing; each pass adds one lookup result.
        for(int i = 0; i < word0; i++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("vodka");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int j = 0; j < word0; j++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("stalker");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int k = 0; k < word0; k++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("bint");
            addElement(buggy);
        }

    }

    private final DataInputStream input;
}
