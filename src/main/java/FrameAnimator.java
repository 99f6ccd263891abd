/*
 * Plays a sequence of full-screen frames. Each draw call fills the viewport with the current
 * frame's colour and draws its image if it has one. It moves to the next frame once that frame's
 * duration has passed since the last change and the frame reports done. lastChange starts at 0, so
 * resetTimer has to run before the first draw, or the first frame counts as elapsed at once.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameAnimator
{
    private Vector frames;
    private byte currentFrame;
    private boolean finished;
    private long lastChange;

    public FrameAnimator() {
        this.frames = new Vector();
    }

    public final void addFrame(final AnimationFrame animationFrame) {
        this.frames.addElement(animationFrame);
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void resetTimer() {
        this.lastChange = System.currentTimeMillis();
    }

    public final void draw(final Graphics graphics) {
        final long now = System.currentTimeMillis();
        final AnimationFrame animationFrame = (AnimationFrame)this.frames.elementAt(this.currentFrame);
        graphics.setColor(animationFrame.getColor());
        graphics.fillRect(0, 0, World.viewportWidth, World.viewportHeight);
        final Image image = animationFrame.getImage();
        // The test is strictly greater: with a 500 ms duration and lastChange at 1000, the frame
        // counts as elapsed only from 1501 onward.
        final boolean elapsed = now - this.lastChange - animationFrame.getDuration() > 0L;
        if (image != null) {
            if (elapsed) {
                animationFrame.setElapsed(true);
            }
            graphics.drawImage(image, animationFrame.getX(), animationFrame.getY(), 0);
        }
        if (elapsed && animationFrame.isDone()) {
            ++this.currentFrame;
            // Once the index passes the last frame, elementAt would throw on the next draw, so
            // draw must not be called after isFinished returns true.
            if (this.currentFrame - this.frames.size() >= 0) {
                this.finished = true;
            }
            this.lastChange = now;
        }
    }
}
