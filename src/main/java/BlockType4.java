/**
 * ItemKind variant tagged type 4, built with base arguments 0 and -2.
 */
final class BlockType4 extends ItemKind {

    BlockType4(Debug debug, int neighborX, int neighborY, ActionListener listener) {
        super(0, -2, listener);
        this.type = 4;
    }

}
