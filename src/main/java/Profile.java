/*
 * Holds a unit's kind, health, size and speed, each narrowed to short, plus an item vector and an
 * owner. The copy constructor keeps the source's item Vector by reference, so both profiles see
 * the same items, and it starts with no owner.
 */
import java.util.Vector;

public final class Profile {
    public short kind;
    public short health;
    public short width;
    public short height;
    public short speed;
    public Vector items;
    public Entity3 owner;

    public Profile(int kind, int health, int width, int height, int speed) {
        // The values are narrowed to short, so values beyond short range wrap.
        this.kind = (short)kind;
        this.health = (short)health;
        this.width = (short)width;
        this.speed = (short)speed;
        this.height = (short)height;

        items = new Vector();

        owner = null;
    }

    public Profile(final Profile profile) {
        kind = profile.kind;
        health = profile.health;
        speed = profile.speed;
        width = profile.width;
        height = profile.height;
        items = profile.items;

        owner = null;
    }
}
