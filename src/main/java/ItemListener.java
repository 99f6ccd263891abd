/**
 * Receives Payload changes: clear, set an index, add, remove, update, fetch by index, or set with
 * a flag.
 */
public interface ItemListener
{

    public abstract void clear();

    public abstract void setIndex(int i);

    public abstract void add(Payload payload);

    public abstract void remove(Payload payload);

    public abstract void update(Payload payload);

    public abstract Payload get(int i);

    public abstract void set(Payload payload, boolean flag);
}
