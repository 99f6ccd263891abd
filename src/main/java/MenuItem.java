// Represents a single entry inside a menu. Each item is either a plain entry
// or carries a list of options to choose from.
public final class MenuItem {

    /** Menu item text. */
    private String title;
    
    /** Options that can be selected (may be null). */
    private String[] options;

    private byte selectedIndex;

    /**
     * 1 marks a plain item and 2 an item with options; hasOptions tests for 2.
     */
    private byte kind;

    // Creates a simple menu item.

    public MenuItem(String title) {
        this.title = title;
        kind = 1;
    }
    
    public MenuItem(String title, String[] options) {
        this.title = title;
        this.options = options;
        kind = 2;
    }

    public final String getTitle() {
        return title;
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final String getSelectedOption() {
        return options[selectedIndex];
    }

    /**
     * Wraps to 0 after the last option. Plain items have null options, so this throws
     * NullPointerException on them.
     */
    public final void selectNext() {
        selectedIndex++;
        if (selectedIndex - options.length >= 0) {
            selectedIndex = 0;
        }
    }

    public final void selectPrevious() {
        selectedIndex--;
        if (selectedIndex < 0) {
            // Wraps to the last option; the byte index limits an item to 127 options.
            selectedIndex = (byte)(options.length - 1);
        }
    }
    
    /** @return true if this item provides selectable options. */
    public final boolean hasOptions() {
        return kind-2 == 0;
    }
}
