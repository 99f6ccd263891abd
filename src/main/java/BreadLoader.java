import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class BreadLoader extends Vector
{

    /**
     * Reads two short counts, brot then vodka; order must match the stream.
     */
    BreadLoader(DataInputStream datainputstream)
        throws IOException
    {
        input = datainputstream;
        short word0 = input.readShort();
        // A zero or negative count adds nothing.
        for(int i = 0; i < word0; i++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("brot");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int j = 0; j < word0; j++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("vodka");
            addElement(buggy);
        }

    }

    private final DataInputStream input;
}
