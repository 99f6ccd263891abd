/**
 * Fixed ItemKind preset: the superclass gets 0 and -2, and code is 2.
 */
final class ItemKind2 extends ItemKind {
     ItemKind2(Debug debug, int x, int y, ActionListener listener) {
        super(0, -2, listener);
        this.code = 2;
     }
}
