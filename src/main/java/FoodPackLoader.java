/*
 * Reads six shorts from the stream and, for each in turn, appends that many looked-up entries:
 * "kolobok", "brot", "kolbas", "antirad", "stalker" and "bint". Each short is taken as the count
 * for the next name, so the data must be laid out in exactly this order; a zero or negative count
 * adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class FoodPackLoader extends Vector
{

    FoodPackLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        short count = input.readShort();
        for(int i = 0; i < count; i++)
        {
            // Only this first group is cast to QuestItem; the later groups are cast to TileSprite.
            QuestItem kolobok = (QuestItem) ChunkLoader.lookup("kolobok");
            addElement(kolobok);
        }

        count = input.readShort();
        for(int j = 0; j < count; j++)
        {
            addElement((TileSprite) ChunkLoader.lookup("brot"));
        }

        count = input.readShort();
        for(int k = 0; k < count; k++)
        {
            addElement((TileSprite) ChunkLoader.lookup("kolbas"));
        }

        count = input.readShort();
        for(int l = 0; l < count; l++)
        {
            addElement((TileSprite) ChunkLoader.lookup("antirad"));
        }

        count = input.readShort();
        for(int i1 = 0; i1 < count; i1++)
        {
            addElement((TileSprite) ChunkLoader.lookup("stalker"));
        }

        count = input.readShort();
        for(int j1 = 0; j1 < count; j1++)
        {
            addElement((TileSprite) ChunkLoader.lookup("bint"));
        }

    }

    private final DataInputStream input;
}
