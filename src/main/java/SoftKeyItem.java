/**
 * ItemKind built with the fixed arguments 0 and -2, tagged type 2.
 */
final class SoftKeyItem extends ItemKind {

	SoftKeyItem(Debug color, int x, int y, ActionListener act) {
		super(0, -2, act);
		this.type = 2;
	}
}
