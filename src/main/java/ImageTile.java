/*
 * Adds a frame index and two byte-wide regeneration values to Sprite2; reset zeroes the frame and
 * stores the other two.
 */
import javax.microedition.lcdui.Image;

public final class ImageTile extends Sprite2 {


    private int frame;
    private byte regenAmount;
    private byte regenDuration;

    public ImageTile(String name, String path, Image image) {
        super(name, path, image);
    }

    public final void reset(int start, int amount, int duration) {
        frame = 0;
        // The byte cast keeps only the low 8 bits, so an amount of 200 reads back as -56.
        regenAmount = (byte) amount;
        regenDuration = (byte) duration;
    }

    public final int getFrameIndex() {
        return frame;
    }

    public final int getRegenAmount() {
        return regenAmount;
    }

    public final int getRegenDuration() {
        return regenDuration;
    }
}
