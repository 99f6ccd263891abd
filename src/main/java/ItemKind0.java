/**
 * Fixed ItemKind preset: the superclass gets 0 and -2, and code is 0.
 */
final class ItemKind0 extends ItemKind {
     ItemKind0(Debug debug, int x, int y, ActionListener listener) {
       super(0, -2, listener);
        this.code = 0;
     }
}
