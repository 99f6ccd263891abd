/**
 * ItemKind variant tagged type 8; its first base argument is -523, not 0.
 */
final class BlockType8 extends ItemKind {

    BlockType8(Debug debug, int neighborX, int neighborY, ActionListener listener) {
        super(-523, -2, listener);
        this.type = 8;
    }

}
