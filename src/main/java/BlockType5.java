/**
 * ItemKind variant tagged type 5, built with base arguments 0 and -2.
 */
final class BlockType5 extends ItemKind {

    BlockType5(Debug debug, int neighborX, int neighborY, ActionListener listener) {
        super(0, -2, listener);
        this.type = 5;
    }

}
