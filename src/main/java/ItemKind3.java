/**
 * Fixed ItemKind preset: the superclass gets -5783 and -2, and code is 3.
 */
final class ItemKind3 extends ItemKind {
     ItemKind3(Debug debug, int x, int y, ActionListener listener) {
       super(-5783, -2, listener);
        this.code = 3;
     }
}
