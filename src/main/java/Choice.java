/**
 * A menu entry with a label and,
 * optionally, a list of String
 * options to cycle through.
 */
public class Choice {
    private String label;
    private String[] options;
    private byte index;
    public short left;
    public short top;

    /**
     * Represents the type of option
     * that this node represents
     */
    private byte kind;

    public Choice(String text) {
        label = text;
        kind = 0x1;
    }

    public Choice(String text, String[] optionsSet) {
        label = text;
        options = optionsSet;
        kind = 0x2;
    }

    public final String getLabel() {
        return label;
    }

    public final void setIndex(int i) {
        index = (byte)i;
    }
    
    public final int getIndex() {
        return index;
    }

    public final String getCurrentOption() {
        return options[index];
    }

    public final void nextOption() {
        if (++index - options.length >= 0) {
            index = 0;
        }
    }

    public final void prevOption() {
        if (--index < 0) {
            index = (byte)(options.length - 1);
        }
    }

    public final boolean hasOptions() {
        return kind - 0x2 == 0;
    }
}
