import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads six short counts in a fixed order, each adding that many looked-up entries.
 */
final class FoodPackLoader extends Vector
{

    FoodPackLoader(DataInputStream datainputstream)
        throws IOException
    {
        input = datainputstream;
        // The order kolobok, brot, kolbas, antirad, stalker, bint must match the stream layout.
        short word0 = input.readShort();
        // A zero or negative count adds nothing; each pass performs one lookup.
        for(int i = 0; i < word0; i++)
        {
            QuestItem kolobok = (QuestItem) ChunkLoader.lookup("kolobok");
            addElement(kolobok);
        }

        word0 = input.readShort();
        for(int j = 0; j < word0; j++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("brot");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int k = 0; k < word0; k++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("kolbas");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int l = 0; l < word0; l++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("antirad");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int i1 = 0; i1 < word0; i1++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("stalker");
            addElement(buggy);
        }

        word0 = input.readShort();
        for(int j1 = 0; j1 < word0; j1++)
        {
            TileSprite buggy = (TileSprite) ChunkLoader.lookup("bint");
            addElement(buggy);
        }

    }

    private final DataInputStream input;
}
