/**
 * Callbacks over Payload entries: add, remove, update and lookup by index.
 */
public interface ItemListener
{

    public abstract void clear();

    public abstract void setIndex(int i);

    public abstract void add(Payload ftask);

    public abstract void remove(Payload ftask);

    public abstract void update(Payload ftask);

    public abstract Payload get(int i);

    public abstract void set(Payload ftask, boolean flag);
}
