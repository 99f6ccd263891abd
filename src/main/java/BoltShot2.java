/**
 * Item kind built with fixed constructor codes that allows stacks of eleven.
 */
final class BoltShot2 extends ItemKind {
    BoltShot2(Debug debug, int x, int y, ActionListener listener) {
        super(-1853, -2, listener);
        this.maxStack = 11;
    }
}
