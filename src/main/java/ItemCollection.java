/*
 * Holds an ordered Vector of Answer items, a separately set name table read by short index, and a
 * public GrowableByteBuffer created with argument 0.
 */
import java.util.Vector;

public final class ItemCollection {
    private Vector items;

    private String[] names;
    public GrowableByteBuffer store;

    public ItemCollection() {
        items = new Vector();
        store = new GrowableByteBuffer(0);
    }

    protected final Vector getItems() {
        return items;
    }

    public final void setNames(String[] names) {
        this.names = names;
    }

    /**
     * Fails if setNames never ran or the index is outside the array.
     */
    public final String getName(short index) {
        return this.names[index];
    }

    public final void addItem(Answer item) {
        items.addElement(item);
    }

    public final Answer getItem(int index) {
        return (Answer)this.items.elementAt(index);
    }

    public final void clearItems() {
        items.removeAllElements();
    }
}
