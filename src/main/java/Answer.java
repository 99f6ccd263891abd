/**
 * Holds a trimmed text, two integers read through getValue and getLevel, a hidden flag, and public
 * links to a following Quest and a Scene. The constructors that take text call trim on it, so a
 * null text throws NullPointerException. Only the constructor that takes a Quest sets next.
 */
public final class Answer {
    private String text;
    private int value, level;
    private boolean hidden;
    public Quest next;
    public Scene location;

    public Answer() {

    }

    public Answer(String text, int value, int level) {
        this.text = text.trim();
        this.value = value;
        this.level = level;
    }

    // Hidden answer: the numeric arguments are not used
    public Answer(String text, int value, int level, boolean hidden) {
        this.text = text.trim();
        value = 0;
        level = 2;
        hidden = true;
    }

    public Answer(String text, int value, int level, Quest next) {
        this.text = text.trim();
        this.value = value;
        this.level = level;
        this.next = next;
    }

    public final String getText() {
        return text;
    }

    public final int getValue() {
        return value;
    }

    public final int getLevel() {
        return level;
    }


    public final boolean isHidden() {
        return hidden;
    }
}
