import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays a sequence of full-screen slide frames in order, showing each for a
 * preconfigured duration and then advancing to the next. After the final
 * frame has been completed the whole sequence is marked finished. Each frame
 * can carry an image drawn at a specific position over a background color.
 */
public final class SlideShow {

    /** The sequence of frames the show plays in order. */
    private Vector screens = new Vector();
    /** The index of the frame currently being displayed. */
    private byte current;
    /** True once the final frame has been completed. */
    private boolean finished;
    /** The time at which the current frame was started. */
    private long lastChange;

    /**
     * Appends a frame to the end of the sequence the show plays.
     */
    public final void addScreen(SlideFrame screen) {
        screens.addElement(screen);
    }

    /**
     * Indicates whether the final frame has been completed and the whole
     * sequence is done.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Restarts the on-screen timer from the current clock so the active frame
     * begins counting its configured duration again.
     */
    public final void restartTimer() {
        lastChange = System.currentTimeMillis();
    }

    /**
     * Draws the currently active frame: fills the whole view with the frame's
     * background color, then draws the frame's image at the frame's position
     * if an image is present, marking the frame done once its duration has
     * elapsed. When a done frame's duration, or an imageless frame's, has
     * elapsed the show moves on to the next frame; after the last frame the
     * show is marked finished.
     */
    public final void paint(Graphics g) {
        long now = System.currentTimeMillis();
        SlideFrame frame = (SlideFrame) screens.elementAt(current);
        g.setColor(frame.getColor());
        g.fillRect(0, 0, GameScene.viewWidth, GameScene.viewHeight);
        Image frameImage = frame.getImage();
        boolean elapsed = now - lastChange - frame.getDuration() > 0L;
        if (frameImage != null) {
            if (elapsed) {
                frame.setDone(true);
            }
            g.drawImage(frameImage, frame.getX(), frame.getY(), 0);
        }
        if (elapsed && (frame.isDone() || frameImage == null)) {
            current++;
            if (current - screens.size() >= 0) {
                finished = true;
            }
            lastChange = now;
        }
    }
}
