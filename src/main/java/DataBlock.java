/**
 * Wraps a byte array in a public field. The constructor stores the given reference, not a copy.
 */
public final class DataBlock {
    public byte[] data;

    public DataBlock(byte[] data) {
        this.data = data;
    }
}
