/**
 * Fixed ItemKind preset: the superclass gets -1599 and -2, and code is 11.
 */
final class ItemKind11 extends ItemKind {
     ItemKind11(Debug debug, int x, int y, ActionListener listener) {
        super(-1599, -2, listener);
        this.code = 11;
     }
}
