/**
 * Pairs a Background item with a count and an x, y position; the one-argument form leaves those at
 * 0.
 */
public final class ItemEntry extends Entity {

    public ItemEntry(Background item) {
        this.item = item;
    }

    public ItemEntry(Background item, int count, int x, int y) {
        this.item = item;
        this.count = count;
        this.posX = x;
        this.posY = y;
    }

    public Background item;
    public int count;
    public int posX;
    public int posY;

}
