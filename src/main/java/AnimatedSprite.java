/*
 * Plays a one-shot animation: the newest instance is held in a static field, showAt places and
 * reveals it, and repeated advanceAnimation calls step through the frames and hide the sprite
 * after the last one.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Sprite {

    private static Sprite sprite;
    private static long lastFrameTime;

    public AnimatedSprite(String resource, int frameWidth, int frameHeight) {
        super(Image.createImage(resource), 30, 30);
        setVisible(false);
        sprite = this;
    }

    public static void showAt(int x, int y) {
        sprite.setPosition(x, y);
        sprite.setVisible(true);
    }

    public static void advanceAnimation() {
        if (!sprite.isVisible())
            return;

        long now;
        // Steps only when more than 300 ms have passed since the last step; nextFrame after the
        // last frame wraps to 0, so the next showAt replays from the start.
        if ((now = System.currentTimeMillis()) - lastFrameTime - 300 > 0) {

            // hide once the last frame has been shown
            if (sprite.getFrame() + 1 - sprite.getRawFrameCount() >= 0)
                sprite.setVisible(false);

            sprite.nextFrame();
            lastFrameTime = now;
        }
    }


}
