/*
 * Fills itself from two counted groups: the first short gives how many "brot" entries to append,
 * the second how many "vodka" entries, in that order.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class BreadLoader extends Vector
{

    BreadLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        short count = input.readShort();
        for(int i = 0; i < count; i++)
        {
            addElement((TileSprite) ChunkLoader.lookup("brot"));
        }

        count = input.readShort();
        for(int j = 0; j < count; j++)
        {
            addElement((TileSprite) ChunkLoader.lookup("vodka"));
        }

    }

    private final DataInputStream input;
}
