/**
 * Fixed ItemKind preset: the superclass gets 0 and -2, and code is 3.
 */
final class ItemKind3Alt extends ItemKind {
     ItemKind3Alt(Debug debug, int x, int y, ActionListener listener) {
       super(0, -2, listener);
        this.code = 3;
     }
}
