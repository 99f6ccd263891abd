/*
 * Reads two short counts in order: the first adds that many new CombatUnits copied from "kolt1919"
 * with 100.0f, and the second adds the "aptechka" entry that many times.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class MedicineListLoader extends Vector
{
    private final DataInputStream input;
    
    MedicineListLoader(final DataInputStream input) throws IOException {
        this.input = input;
        for (short count = this.input.readShort(), n = 0; n < count; ++n) {
            this.addElement(new CombatUnit((CombatUnit)SkinCache.get("kolt1919"), 100.0f));
        }
        for (short count = this.input.readShort(), i = 0; i < count; ++i) {
            this.addElement((TileSprite)SkinCache.get("aptechka"));
        }
    }
}
