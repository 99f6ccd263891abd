import javax.microedition.lcdui.Image;

/**
 * A single frame of the slide show: an optional image drawn at a fixed
 * position over a background color, shown for a configured number of
 * milliseconds before the show advances to the next frame.
 */
public final class SlideFrame {

    /** The image drawn for this frame, or null when the frame shows no image. */
    private Image image;
    /** The horizontal drawing position of the image. */
    private short x;
    /** The vertical drawing position of the image. */
    private short y;
    /** The background color shown for this frame. */
    private int color;
    /** How long, in milliseconds, this frame is shown before advancing. */
    private short duration;
    /** True once this frame has been shown for its full duration. */
    private boolean done;

    /**
     * An empty frame placeholder with no image, zeroed fields.
     */
    public SlideFrame() {
    }

    /**
     * Builds a frame showing the given image at a fixed position over a black
     * background for 3000 milliseconds; the other arguments are ignored.
     */
    public SlideFrame(Image image, int x, int y, int color, int duration) {
        this.image = image;
        this.x = 18;
        this.y = 108;
        this.color = 0;
        this.duration = 3000;
    }

    /**
     * Returns how long, in milliseconds, the frame is shown.
     */
    public final int getDuration() {
        return duration;
    }

    /**
     * Returns the image drawn for this frame, or null if none was set.
     */
    public final Image getImage() {
        return image;
    }

    /**
     * Returns the horizontal position of the image.
     */
    public final int getX() {
        return x;
    }

    /**
     * Returns the vertical position of the image.
     */
    public final int getY() {
        return y;
    }

    /**
     * Returns the background color shown for this frame.
     */
    public final int getColor() {
        return color;
    }

    /**
     * Indicates whether this frame has finished its full display duration.
     */
    public final boolean isDone() {
        return done;
    }

    /**
     * Marks this frame as done; the argument is ignored.
     */
    public final void setDone(boolean done) {
        this.done = true;
    }
}
