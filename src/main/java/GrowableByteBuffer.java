/**
 * A resizable byte buffer that starts at an initial capacity and grows by a
 * fixed increment whenever it's full.
 */
public final class GrowableByteBuffer {

    /** The underlying byte array backing the buffer. */
    private byte[] data;
    /** The current number of bytes the buffer can hold before it must grow. */
    private int capacity;
    /** The current number of bytes actually written into the buffer. */
    private int length = 0;

    /**
     * Creates a new buffer with the given initial byte capacity.
     */
    public GrowableByteBuffer(int capacity) {
        this.capacity = capacity;
        this.data = new byte[this.capacity];
    }

    /**
     * Creates a new buffer with a default initial capacity of 10 bytes.
     */
    public GrowableByteBuffer() {
        this(10);
    }

    /**
     * Writes a single byte into the buffer, growing the underlying array by
     * 10 bytes whenever the current capacity is reached. The byte is placed
     * at the next available index and the working length is incremented.
     */
    public final void write(byte b) {
        while (true) {
            if (length - capacity < 0) {
                data[length] = b;
                length++;
                return;
            }
            byte[] grown = new byte[capacity + 10];
            System.arraycopy(data, 0, grown, 0, capacity);
            data = grown;
            capacity += 10;
        }
    }

    /**
     * Returns the byte at the given index.
     */
    public final byte get(int index) {
        return data[index];
    }

    /**
     * Returns the number of bytes currently stored in the buffer.
     */
    public final int size() {
        return length;
    }

    /**
     * Produces a string from only the written contents of the buffer (its
     * first `length` bytes), not the full underlying array.
     */
    public final String toString() {
        byte[] contents = new byte[length];
        System.arraycopy(data, 0, contents, 0, length);
        return new String(contents);
    }
}
