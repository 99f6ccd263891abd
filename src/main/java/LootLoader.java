import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads one ammo amount, then a count of weapons, then a count of antirad.
 */
final class LootLoader extends Vector
{

    LootLoader(DataInputStream datainputstream)
        throws IOException
    {
        input = datainputstream;
        UnitStats energypack = (UnitStats) ChunkLoader.lookup("p45ACP");
        addElement(new UnitStats(energypack, input.readShort()));
        short word0 = input.readShort();
        CombatUnit buggy;
        for(int i = 0; i < word0; i++)
        {
            buggy = (CombatUnit) ChunkLoader.lookup("kolt1919");
            // Each weapon is a new CombatUnit built from the looked-up one with 100F.
            addElement(new CombatUnit(buggy, 100F));
        }

        word0 = input.readShort();
        for(int k = 0; k < word0; k++)
        {
            TileSprite antirad = (TileSprite) ChunkLoader.lookup("antirad");
            addElement(antirad);
        }

    }

    private final DataInputStream input;
}
