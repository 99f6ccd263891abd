/*
 * Reads three signed 16-bit values in order. The first builds one UnitStats from a cached
 * template, and the next two are counts of TileSprite entries appended under two SkinCache keys.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ConsumableBagPlus extends Vector {
    private final DataInputStream stream;

     ConsumableBagPlus(DataInputStream stream) throws IOException {
        this.stream = stream;
        UnitStats template = (UnitStats)SkinCache.get("p5x39");
        this.addElement(new UnitStats(template, this.stream.readShort()));
        short count = this.stream.readShort();

        // A zero or negative count appends nothing.
        for(int i = 0; i < count; ++i) {
        this.addElement((TileSprite)SkinCache.get("antirad"));
        }

        short secondCount = this.stream.readShort();

        for(int i = 0; i < secondCount; ++i) {
        this.addElement((TileSprite)SkinCache.get("aptechka"));
        }
     }
}
