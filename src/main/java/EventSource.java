/**
 * Interface pairing registration of Location objects with a no-argument dispatch call.
 */
public interface EventSource {
    void addListener(Location listener);
    void dispatch();
}
