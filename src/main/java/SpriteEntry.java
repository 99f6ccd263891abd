/*
 * Plain record of an entity's frame numbers, frame count, delay, sheet and image.
 */
import javax.microedition.lcdui.Image;

public final class SpriteEntry extends Entity {
    public short firstFrame;
    public short secondFrame;
    public short frameCount;
    public short delay;
    public Entity3 sheet;
    public Image image;

    /**
     * The int arguments are narrowed to short, so values above 32767 wrap, and delay always starts
     * at 20.
     */
    public SpriteEntry(int firstFrame, int secondFrame, int frameCount, int length, Entity3 sheet, Image image) {
        this.firstFrame = (short)firstFrame;
        this.secondFrame = (short)secondFrame;
        this.frameCount = (short)frameCount;
        this.delay = 20;
        this.sheet = sheet;
        this.image = image;
    }
}
