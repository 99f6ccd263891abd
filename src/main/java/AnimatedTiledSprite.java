/*
 * Plays a one-shot tile animation from one sprite sheet that is shared through static fields. The
 * constructor loads the image, cuts it into 30-pixel tiles, hides the sprite and keeps it as the
 * shared instance. draw then places and shows the sprite, and update steps through the frames
 * until the last one has been shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class AnimatedTiledSprite extends TiledSprite {
	private static long lastTick;
	private static TiledSprite instance;
	private static Image sourceImage;
	/**
	 * Minimum number of milliseconds between frame steps. update advances a frame only when
	 * strictly more time than this has passed.
	 */
	public static long frameDelay = 300;
	public static int tileWidth;
	public static int tileHeight;
	public static boolean enabled = true;
	
	public AnimatedTiledSprite(String fileName, int tileWidth, int tileHeight) throws IOException {
		super(sourceImage = Image.createImage(fileName), 30, 30);
        AnimatedTiledSprite.tileWidth = 30;
        AnimatedTiledSprite.tileHeight = 30;
        super.visible = false;
        instance = this;
	}
	
	/**
	 * Requires the constructor to have run, because instance is read without a null check. While
	 * an animation is visible, this call does nothing, so it cannot move or rescale a running
	 * animation. A scale of 0 keeps the current image. Any other scale resizes the whole sheet and
	 * its tiles, so 0.5 turns 30-pixel tiles into 15-pixel tiles.
	 */
	public static void draw(int x, int y, float scale) {
		if (!(enabled)){
			return;
		}
		if (!instance.visible) {
			if (scale != 0) {
				instance.setImage(ImageScaler.scale(sourceImage,
					(int) (sourceImage.getWidth() * scale), (int) (sourceImage
				.getHeight() * scale), (byte) 10),
					(int) (tileWidth * scale), (int) (tileHeight * scale));
			}
			instance.setPosition(x, y);
			instance.visible = true;
		}
	}

	public static void update(){
		if (!(enabled)){
			return;
		}
        if (instance != null && instance.visible) {
            long currentTick = System.currentTimeMillis();
            if ((currentTick - lastTick - frameDelay) > 0){
                // When the current frame is the last one, the sprite is hidden. The index still
                // advances and wraps column and row back to 0, so the next draw starts from frame
                // 0.
                if ((instance.frame + 1 - instance.frameCount()) >= 0){
                    instance.visible = false;
                }
                instance.column++;
                if (instance.column >= instance.columns) {
                    instance.column = 0;
                    instance.row++;
                    if (instance.row >= instance.rows) {
                        instance.row = 0;
                    }
                }
                // The frame index counts row by row. In a 4-column sheet, column 2 and row 1 give
                // frame 6.
                instance.frame = (short)
                        (instance.column + instance.row * instance.columns);
                lastTick = currentTick;
            }
        }
	}
}
