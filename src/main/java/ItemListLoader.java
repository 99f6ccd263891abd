/*
 * Reads a short count and adds that many "konserv" cache entries, then adds two UnitStats built
 * from cached templates, each taking the next short from the stream.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ItemListLoader extends Vector
{
    private final DataInputStream input;
    
    ItemListLoader(DataInputStream input) throws IOException {
        this.input = input;
        for (short count = this.input.readShort(), n = 0; n < count; ++n) {
            this.addElement(SkinCache.get("konserv"));
        }
        this.addElement(new UnitStats((UnitStats)SkinCache.get("p5x45"), this.input.readShort()));
        this.addElement(new UnitStats((UnitStats)SkinCache.get("p9x39"), this.input.readShort()));
    }
}
