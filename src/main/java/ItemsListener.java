import java.util.Vector;

// Observer pattern for items changes.
public interface ItemsListener {
    void onItemsChange(Vector items);
}
