/**
 * Holds three bytes set at construction and read back through static getters that take the
 * instance as their argument; the three-byte constructor delegates to a private one whose fourth
 * byte is ignored.
 */
final class ByteTriple
{
    private byte first;
    private byte second;
    private byte third;

    private ByteTriple(byte first, byte second, byte third, byte ignored) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    static byte getThird(ByteTriple triple) {
        return triple.third;
    }
    static byte getFirst(ByteTriple triple) {
        return triple.first;
    }
    static byte getSecond(ByteTriple triple) {
        return triple.second;
    }

    ByteTriple(byte first, byte second, byte third) {
        this(first, second, third, (byte) 0);
    }
}
