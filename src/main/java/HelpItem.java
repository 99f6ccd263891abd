/**
 * ItemKind built with the fixed arguments -152 and -2, tagged type 13.
 */
final class HelpItem extends ItemKind {

	HelpItem(Debug color, int x, int y, ActionListener act) {
		super(-152, -2, act);
		this.type = 13;
	}
}
