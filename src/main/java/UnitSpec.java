/**
 * Describes an entry by a trimmed name, an id, a slot and a short-array payload, with optional
 * owner and target links.
 */
public final class UnitSpec {

    public UnitSpec() {
        this.data = new short[0];
    }

    /**
     * name must not be null, since it is trimmed.
     */
    public UnitSpec(String name, int type, int count) {
        this.name = name.trim();
        this.id = type;
        this.slot = count;
        this.data = new short[0];
    }

    public UnitSpec(String name, int type, int count, boolean flag) {
        this.name = name.trim();
        this.id = 0;
        this.slot = count;
        this.flagged = true;
        this.data = new short[0];
    }

    /**
     * Keeps the given array itself, so later changes to that array show through data.
     */
    public UnitSpec(String name, int type, int mode, short[] data) {
        this.name = name.trim();
        this.id = 1;
        this.slot = -1;
        this.data = data;
    }

    /**
     * value is narrowed to short: 70000 becomes 4464.
     */
    public UnitSpec(String name, int type, int count, int value) {
        this.name = name.trim();
        this.id = type;
        this.slot = count;
        this.data = new short[]{(short) value};
    }

    /**
     * Built through the three-argument constructor, then links target; data stays an empty array.
     */
    public UnitSpec(String name, int type, int count, ItemKind target) {
        this(name, type, count);
        this.target = target;
        this.data = new short[0];
    }

    public final String getName() {
        return this.name;
    }

    public final int getId() {
        return this.id;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    public Binding owner;
    private String name;
    private int id;
    private int slot;
    public short[] data;
    private boolean flagged;
    public ItemKind target;

}
