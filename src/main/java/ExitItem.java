/**
 * ItemKind built with the fixed arguments -113 and -2, tagged type 15.
 */
final class ExitItem extends ItemKind {

	ExitItem(Debug color, int x, int y, ActionListener act) {
		super(-113, -2, act);
		this.type = 15;
	}
}
