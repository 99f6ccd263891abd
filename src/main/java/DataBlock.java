public final class DataBlock {
    public byte[] data;

    public DataBlock(byte[] nData) {
        data = nData;
    }
}
