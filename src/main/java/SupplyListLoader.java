/*
 * Reads three shorts in order: the first builds a UnitStats from the "p9x18" template, and the
 * next two are counts that add that many "brot" and then "bint" entries. A count of zero or less
 * adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class SupplyListLoader extends Vector
{
    private final DataInputStream input;
    
    SupplyListLoader(final DataInputStream input) throws IOException {
        this.input = input;
        this.addElement(new UnitStats((UnitStats)SkinCache.get("p9x18"), this.input.readShort()));
        for (short count = this.input.readShort(), n = 0; n < count; ++n) {
            this.addElement((TileSprite)SkinCache.get("brot"));
        }
        for (short count = this.input.readShort(), i = 0; i < count; ++i) {
            this.addElement((TileSprite)SkinCache.get("bint"));
        }
    }
}
