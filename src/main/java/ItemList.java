/*
 * Builds an item list from five short counts read in order, adding that many brot, kolbas,
 * aptechka, antirad and bint sprites from SkinCache in turn.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ItemList extends Vector
{
	private final DataInputStream stream;
	
	ItemList(final DataInputStream stream) throws IOException {
		this.stream = stream;
		// A zero or negative count adds nothing, but its short is still read, so the later counts
		// stay aligned.
		for (short count = this.stream.readShort(), i = 0; i < count; ++i) {
			this.addElement((TileSprite)SkinCache.get("brot"));
		}
		for (short count = this.stream.readShort(), i = 0; i < count; ++i) {
			this.addElement((TileSprite)SkinCache.get("kolbas"));
		}
		for (short count = this.stream.readShort(), i = 0; i < count; ++i) {
			this.addElement((TileSprite)SkinCache.get("aptechka"));
		}
		for (short count = this.stream.readShort(), i = 0; i < count; ++i) {
			this.addElement((TileSprite)SkinCache.get("antirad"));
		}
		final short bandageCount = this.stream.readShort();
		for (int i = 0; i < bandageCount; ++i) {
			this.addElement((TileSprite)SkinCache.get("bint"));
		}
	}
}
