/*
 * A Sprite whose image is treated as a grid of equal tiles, with the current tile tracked as the
 * frame. It also keeps a separate collision rectangle offset from the sprite position. Frames are
 * numbered row by row. setFrame and setImage keep frame, column and row consistent, and intersects
 * compares the collision rectangles of two sprites.
 */
import javax.microedition.lcdui.Image;

public class TiledSprite extends Sprite {

	public Image image;
	public short frame;
	public short column;
	public short row;
	public short columns;
	public short rows;
	/**
	 * Collision rectangle relative to x and y. It defaults to the full tile until setRegion
	 * changes it.
	 */
	private int offsetX;
	private int offsetY;
	private int regionWidth;
	private int regionHeight;

	public TiledSprite(Image image) {
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.regionWidth = this.width;
		this.regionHeight = this.height;
		this.columns = 1;
		this.rows = 1;
		this.visible = true;
	}

	/**
	 * Column and row counts come from integer division, so leftover pixels are ignored. A 100x60
	 * image with 30-pixel tiles gives 3 columns and 2 rows.
	 */
	public TiledSprite(Image image, int tileWidth, int tileHeight) {
		this.image = image;
		this.columns = (byte) (image.getWidth() / tileWidth);
		this.rows = (byte) (image.getHeight() / tileHeight);
		this.width = tileWidth;
		this.height = tileHeight;
		this.regionWidth = this.width;
		this.regionHeight = this.height;
		this.visible = true;
	}

	// copy constructor
	public TiledSprite(TiledSprite original) {
		this.image = original.image;
		this.width = original.width;
		this.height = original.height;
		this.visible = original.visible;
		this.offsetX = original.offsetX;
		this.offsetY = original.offsetY;
		this.regionWidth = original.regionWidth;
		this.regionHeight = original.regionHeight;
		this.columns = original.columns;
		this.rows = original.rows;
		this.visible = true;
	}

	/**
	 * The inequalities are strict, so rectangles that only touch do not count. If A sits at x 0
	 * with a 10-wide region and B at x 10, then 0+10-10 is 0, which is not above 0, so there is no
	 * hit.
	 */
	public final boolean intersects(TiledSprite tileSprite) {
		return x + this.offsetX + this.regionWidth - tileSprite.x - tileSprite.offsetX > 0
				&& y + this.offsetY + this.regionHeight - tileSprite.y - tileSprite.offsetY > 0
				&& x + this.offsetX - tileSprite.x - tileSprite.offsetX - tileSprite.regionWidth < 0
				&& y + this.offsetY - tileSprite.y - tileSprite.offsetY - tileSprite.regionHeight < 0;
	}

	public final void setRegion(int offX, int offY, int regWidth, int regHeight) {
		this.offsetX = offX;
		this.offsetY = offY;
		this.regionWidth = regWidth;
		this.regionHeight = regHeight;
	}

	public final int frameCount() {
		return this.columns * this.rows;
	}

	/**
	 * Column and row are derived from the linear index, so frame 7 with 3 columns gives column 1
	 * and row 2. There is no range check, and columns must be non-zero.
	 */
	public final void setFrame(int num) {
		this.frame = (short) num;
		this.column = (short) (this.frame % this.columns);
		this.row = (short) (this.frame / this.columns);
	}

	/**
	 * A new image resets the sprite to frame 0 and sets the drawn size to one tile. The collision
	 * region is left as it was.
	 */
	public final void setImage(Image image, int regWidth, int regHeight) {
		this.image = image;
		this.columns = (short) (image.getWidth() / regWidth);
		this.rows = (short) (image.getHeight() / regHeight);
		this.width = regWidth;
		this.height = regHeight;
		this.frame = 0;
		this.column = 0;
		this.row = 0;
	}
}
