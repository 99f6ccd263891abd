/*
 * Plays one sprite's frames once at a chosen point and then hides it. The constructor stores the
 * newest instance in a static field, which showAt and animate use. Game.render calls animate each
 * frame, and animate steps one frame every 300 ms.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Effects extends Sprite {

	private static long lastFrameTime;
	private static Sprite instance;

	public Effects(String spriteImage, int frameWidth, int frameHeight) throws IOException {
		super(Image.createImage(spriteImage),30,30);		
		setVisible(false);
		instance = this;
	}
	public static void showAt(int effectX, int effectY) {
		instance.setPosition(effectX, effectY);
		instance.setVisible(true);		

	}
	public static void animate() {
		// Once the last frame has shown, the sprite is hidden, and nextFrame wraps back to frame
		// 0, so the next showAt starts the animation from the beginning.
		if (!instance.isVisible())
			return;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastFrameTime - 300 > 0) {
	
			if (instance.getFrame() + 1 - instance.getRawFrameCount() >= 0)
				instance.setVisible(false);
			instance.nextFrame();
			lastFrameTime = currentTime;
		}
	}

}
