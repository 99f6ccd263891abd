/**
 * ItemKind variant tagged type 0, built with base arguments 0 and -2.
 */
final class BlockType0 extends ItemKind {

    BlockType0(Debug debug, int neighborX, int neighborY, ActionListener listener) {
        super(0, -2, listener);
        this.type = 0;
    }
    
}
