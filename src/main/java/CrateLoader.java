import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class CrateLoader extends Vector
{

    CrateLoader(DataInputStream datainputstream)
        throws IOException
    {
        input = datainputstream;
        // Reads three short ammo amounts, then three short counts, in a fixed order matching the
        // stream.
        UnitStats energypack = (UnitStats) ChunkLoader.lookup("p9x18");
        addElement(new UnitStats(energypack, input.readShort()));
        energypack = (UnitStats) ChunkLoader.lookup("p12x70");
        addElement(new UnitStats(energypack, input.readShort()));
        energypack = (UnitStats) ChunkLoader.lookup("p5x39");
        addElement(new UnitStats(energypack, input.readShort()));
        short word0 = input.readShort();
        // A zero or negative count adds nothing; each pass performs one lookup.
        for(int i = 0; i < word0; i++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("vodka");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int j = 0; j < word0; j++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("antirad");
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
