/**
 * ItemKind built with the fixed arguments -322 and -2, tagged type 12.
 */
final class OptionsItem extends ItemKind {

	OptionsItem(Debug color, int x, int y, ActionListener act) {
		super(-322, -2, act);
		this.type = 12;
	}
}
