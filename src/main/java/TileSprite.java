/*
 * Entity3 that keeps a phase and an x/y offset, with each offset stored as a signed byte.
 */
import javax.microedition.lcdui.Image;

public final class TileSprite extends Entity3 {
    private int phase;
    private byte offsetX;
    private byte offsetY;

    public TileSprite(String name, String text, Image image) {
        super(name, text, image);
    }

    /**
     * Resets phase to 0 and narrows each offset to a byte, so values outside -128..127 wrap; for
     * example, 200 becomes -56.
     */
    public final void setOffset(int mode, int x, int y) {
        this.phase = 0;
        this.offsetX = (byte)x;
        this.offsetY = (byte)y;
    }

    public final int getPhase() {
        return this.phase;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }
}
