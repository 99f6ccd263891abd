/**
 * Fixed ItemKind preset: the superclass gets -6002 and -2, and code is 1.
 */
final class ItemKind1 extends ItemKind {
     ItemKind1(Debug debug, int x, int y, ActionListener listener) {
       super(-6002, -2, listener);
        this.code = 1;
     }
}
