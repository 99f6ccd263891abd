/**
 * Declares one callback that stores an ItemList under a string key.
 */
public interface Registry {
	void addEntry(String key, ItemList value);
}
