/**
 * Callback interface notified about quest instances of the registry.
 */
public interface StateListener {

    /**
     * Called after the given quest has been added to the registry.
     */
    void onAdded(Quest quest);

    /**
     * Called when the given quest is removed.
     */
    void onRemoved(Quest quest);
}
