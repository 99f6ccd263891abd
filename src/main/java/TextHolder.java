/**
 * Holds one String that cannot change after construction; the no-argument constructor leaves it
 * null, and the two-argument constructor keeps only the prefix.
 */
public final class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public TextHolder() {}

    public TextHolder(String prefix, byte[] streamed) {
        this.text = prefix;
    }

    public final String getText() {
        return text;
    }
}
