/**
 * Fixed ItemKind preset: the superclass gets -2502 and -2, and code is 6.
 */
final class ItemKind6 extends ItemKind {
     ItemKind6(Debug debug, int x, int y, ActionListener listener) {
       super(-2502, -2, listener);
        this.code = 6;
     }
}
