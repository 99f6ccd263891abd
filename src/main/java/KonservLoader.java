import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads one short ammo amount, then one count of konserv entries.
 */
final class KonservLoader extends Vector
{

    KonservLoader(DataInputStream datainputstream)
        throws IOException
    {
        input = datainputstream;
        UnitStats energypack = (UnitStats) ChunkLoader.lookup("p9x19");
        addElement(new UnitStats(energypack, input.readShort()));
        short word0 = input.readShort();
        for(int i = 0; i < word0; i++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("konserv");
            addElement(buggy);
        }

    }

    private final DataInputStream input;
}
