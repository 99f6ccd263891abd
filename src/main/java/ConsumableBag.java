/*
 * Reads two signed 16-bit counts from the stream, in order, and appends that many TileSprite
 * entries from SkinCache for each, using one fixed key per count.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ConsumableBag extends Vector {
    private final DataInputStream stream;

     ConsumableBag(DataInputStream stream) throws IOException {
        this.stream = stream;
        short count = this.stream.readShort();

        for(int i = 0; i < count; ++i) {
        this.addElement((TileSprite)SkinCache.get("aptechka_2"));
        }

        short secondCount = this.stream.readShort();

        for(int i = 0; i < secondCount; ++i) {
        this.addElement((TileSprite)SkinCache.get("vodka"));
        }
     }
}
