/*
 * Builds a weapon list from a stream: two UnitStats made from the p9x19 and p12x70 templates with
 * short amounts, then counted ak74 and mp5 CombatUnit entries.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class WeaponList extends Vector
{
	private final DataInputStream stream;
	
	WeaponList(final DataInputStream stream) throws IOException {
		this.stream = stream;
		this.addElement(new UnitStats((UnitStats)SkinCache.get("p9x19"), this.stream.readShort()));
		this.addElement(new UnitStats((UnitStats)SkinCache.get("p12x70"), this.stream.readShort()));
		// Each entry is a new CombatUnit built from the SkinCache template, with the value 100.0f
		// passed to its constructor.
		for (short count = this.stream.readShort(), i = 0; i < count; ++i) {
			this.addElement(new CombatUnit((CombatUnit)SkinCache.get("ak74"), 100.0f));
		}
		for (short count = this.stream.readShort(), i = 0; i < count; ++i) {
			this.addElement(new CombatUnit((CombatUnit)SkinCache.get("mp5"), 100.0f));
		}
	}
}
