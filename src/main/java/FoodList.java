/*
 * Builds a supply list from a stream in fixed order: a UnitStats with a short amount, one skipped
 * short, then counted kolbas, vodka and antirad sprites from SkinCache.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class FoodList extends Vector
{
	private final DataInputStream stream;
	
	FoodList(final DataInputStream stream) throws IOException {
		this.stream = stream;
		this.addElement(new UnitStats((UnitStats)SkinCache.get("p5x45"), this.stream.readShort()));
		// This short is read and discarded so the following count lines up.
		this.stream.readShort();
		for (short count = this.stream.readShort(), i = 0; i < count; ++i) {
			this.addElement((TileSprite)SkinCache.get("kolbas"));
		}
		// The vodka count drives both loops below, so a count of 2 adds two vodka and two antirad
		// entries.
		final short vodkaCount = this.stream.readShort();
		for (int i = 0; i < vodkaCount; ++i) {
			this.addElement((TileSprite)SkinCache.get("vodka"));
		}
		for (int i = 0; i < vodkaCount; ++i) {
			this.addElement((TileSprite)SkinCache.get("antirad"));
		}
	}
}
