/**
 * Fixed ItemKind preset: the superclass gets 0 and -2, and code is 1.
 */
final class ItemKindOneAlt extends ItemKind {
	    ItemKindOneAlt(Debug debug, int x, int y, ActionListener listener) {
	        super(0, -2, listener);
	        this.code = 1;
	    }
}
