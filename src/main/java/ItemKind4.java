/**
 * Fixed ItemKind preset: the superclass gets 0 and -2, and code is 4.
 */
final class ItemKind4 extends ItemKind {
     ItemKind4(Debug debug, int x, int y, ActionListener listener) {
        super(0, -2, listener);
        this.code = 4;
     }
}
