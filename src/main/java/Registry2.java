/*
 * Maps string keys to BaseStyle values by keeping them at matching indices in two Vectors.
 * register appends without checking for duplicates.
 */
import java.util.Vector;

// Key-value registry using parallel Vectors.
public final class Registry2 {
    private Vector keys = new Vector(), values = new Vector();

    public final void register(String key, BaseStyle value) {
        keys.addElement(key);
        values.addElement(value);
    }

    // Linear lookup by key
    public final BaseStyle lookup(String key) {
        // The first match wins, so for a duplicate key the earliest registration is returned. A
        // miss returns null.
        for (int i = 0; i - keys.size() < 0; i++)
            if (((String) keys.elementAt(i)).equals(key))
                return (BaseStyle) values.elementAt(i);
        return null;
    }
}
