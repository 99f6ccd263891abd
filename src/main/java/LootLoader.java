/*
 * Reads three shorts in order: one builds a "p45ACP" UnitStats, the next counts CombatUnit copies
 * of the "kolt1919" template, the last counts "antirad" entries.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class LootLoader extends Vector
{

    LootLoader(DataInputStream stream)
        throws IOException
    {
        input = stream;
        addElement(new UnitStats((UnitStats) ChunkLoader.lookup("p45ACP"), input.readShort()));
        short count = input.readShort();
        CombatUnit weapon;
        for(int i = 0; i < count; i++)
        {
            weapon = (CombatUnit) ChunkLoader.lookup("kolt1919");
            // Each pass wraps the template in a new CombatUnit at 100F, so every weapon added is a
            // separate object.
            addElement(new CombatUnit(weapon, 100F));
        }

        count = input.readShort();
        for(int k = 0; k < count; k++)
        {
            TileSprite antirad = (TileSprite) ChunkLoader.lookup("antirad");
            addElement(antirad);
        }

    }

    private final DataInputStream input;
}
