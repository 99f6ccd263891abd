/**
 * ItemKind variant tagged type 3, built with base arguments 0 and -2.
 */
final class BlockType3 extends ItemKind {

    BlockType3(Debug debug, int neighborX, int neighborY, ActionListener listener) {
        super(0, -2, listener);
        this.type = 3;
    }

}
