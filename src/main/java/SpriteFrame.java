/*
 * Handles animated sprite templates loaded from a resource file, and the placed instances made
 * from them. loadSprites parses each record. It can compose the image from rotated sub-rectangles,
 * turning opaque white transparent, and then wraps it in a TiledSprite with a region and flags.
 * The copy constructors make placed instances that either reuse the template image or rotate it.
 * flip mirrors pixels into a new image, and nextFrame cycles the sprite's frames, wrapping to
 * zero.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteFrame extends Entity2
{
	public Image image;
	public boolean cropped;
	public long speed;
	public long startTime;
	public long lastTime;
	/**
	 * frameIndex wraps back to zero when it reaches frameCount in nextFrame.
	 */
	private byte frameIndex;
	private byte frameCount;
	/**
	 * offsetX and offsetY hold the sprite's width and height from loading and are passed to
	 * setImage when flipping.
	 */
	public int offsetX;
	public int offsetY;
	private boolean looping;
	private boolean mirrored;
	/**
	 * The origin values come from the record, except for a few named images that override them; a
	 * non-zero originX sets adjusted.
	 */
	private short originX;
	private short originY;
	public boolean adjusted;
	
	/**
	 * Called only from loadSprites, which fills in the fields after construction.
	 */
	private SpriteFrame(final TiledSprite tiledSprite) {
		super(tiledSprite);
	}
	
	/**
	 * Wraps a new TiledSprite built from the template's sprite so each placed instance can be
	 * positioned on its own, while the image field refers to the same Image as the template.
	 */
	public SpriteFrame(final SpriteFrame spriteFrame) {
		super(new TiledSprite(spriteFrame.getSprite()));
		this.image = spriteFrame.image;
		this.cropped = spriteFrame.cropped;
		this.speed = spriteFrame.speed;
		this.frameIndex = spriteFrame.frameIndex;
		this.frameCount = spriteFrame.frameCount;
		this.offsetX = spriteFrame.offsetX;
		this.offsetY = spriteFrame.offsetY;
		this.setEnabled(spriteFrame.isEnabled());
		this.looping = spriteFrame.looping;
		this.mirrored = spriteFrame.mirrored;
		this.originX = spriteFrame.originX;
		this.originY = spriteFrame.originY;
		this.adjusted = spriteFrame.adjusted;
		this.beforePlayer = spriteFrame.beforePlayer;
	}
	
	/**
	 * The template's region is copied only when angle is 0 or 360; setRegion then applies this
	 * frame's region fields in every case. The image field keeps the template's unrotated image,
	 * so a later flip works from that image and not from the rotated one.
	 */
	public SpriteFrame(final SpriteFrame spriteFrame, final short angle) {
		super(new TiledSprite(ImageScaler.rotate(spriteFrame.image, angle, true)));
		if (angle == 0 || angle - 360 == 0) {
			this.regionX = spriteFrame.regionX;
			this.regionY = spriteFrame.regionY;
			this.regionWidth = spriteFrame.regionWidth;
			this.regionHeight = spriteFrame.regionHeight;
		}
		this.getSprite().setRegion(this.regionX, this.regionY, this.regionWidth, this.regionHeight);
		this.image = spriteFrame.image;
		this.cropped = spriteFrame.cropped;
		this.speed = spriteFrame.speed;
		this.frameIndex = spriteFrame.frameIndex;
		this.frameCount = spriteFrame.frameCount;
		this.offsetX = spriteFrame.offsetX;
		this.offsetY = spriteFrame.offsetY;
		this.setEnabled(spriteFrame.isEnabled());
		this.looping = spriteFrame.looping;
		this.mirrored = spriteFrame.mirrored;
		this.originX = spriteFrame.originX;
		this.originY = spriteFrame.originY;
		this.adjusted = spriteFrame.adjusted;
		this.beforePlayer = spriteFrame.beforePlayer;
	}
	
	/**
	 * Each requested direction reads the current pixels and writes them mirrored into a new RGB
	 * image with alpha; when both directions are set, the vertical pass works on the horizontally
	 * flipped result.
	 */
	public final void flip(final boolean horizontal, final boolean vertical) {
		if (horizontal) {
			final Image image = this.image;
			final int[] source = new int[image.getWidth() * image.getHeight()];
			final int[] target = new int[image.getWidth() * image.getHeight()];
			image.getRGB(source, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
			for (int i = 0; i - source.length < 0; ++i) {
				final int column = i % image.getWidth();
				// The row is kept and column c maps to width - 1 - c: with width 4, index 5 (row
				// 1, column 1) moves to index 6.
				target[i / image.getWidth() * image.getWidth() + image.getWidth() - column - 1] = source[i];
			}
			this.image = Image.createRGBImage(target, image.getWidth(), image.getHeight(), true);
		}
		if (vertical) {
			final Image image = this.image;
			final int[] source = new int[image.getWidth() * image.getHeight()];
			final int[] target = new int[image.getWidth() * image.getHeight()];
			image.getRGB(source, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
			for (int i = 0; i - source.length < 0; ++i) {
				final int column = i % image.getWidth();
				final int row = i / image.getWidth();
				// The column is kept and row r maps to height - 1 - r: with width 4 and height 3,
				// index 1 (row 0, column 1) moves to index 9.
				target[(image.getHeight() - row - 1) * image.getWidth() + column] = source[i];
			}
			this.image = Image.createRGBImage(target, image.getWidth(), image.getHeight(), true);
		}
		if (horizontal || vertical) {
			// The sprite receives the new image only when a flip happened.
			this.getSprite().setImage(this.image, this.offsetX, this.offsetY);
		}
	}
	
	/**
	 * Reads records until the end of the stream and returns every template parsed before it. On
	 * any other IOException it prints the image name and returns the vector as it stands: partly
	 * filled, or null if the exception came before the vector was created.
	 */
	public static Vector loadSprites(final String path) {
		Vector vector = null;
		String imageName = null;
		try {
			final ByteArrayInputStream in = new ByteArrayInputStream(World.resources.loadResource(path));
			final DataInputStream dataInputStream = new DataInputStream(in);
			vector = new Vector();
			try {
				while (true) {
					// Record layout: name length byte and name, part count, seven shorts per part,
					// frame width and height, speed, four region shorts, four booleans, two origin
					// shorts, and one trailing byte that is skipped.
					final byte[] nameBytes = new byte[dataInputStream.readByte()];
					dataInputStream.read(nameBytes, 0, nameBytes.length);
					imageName = new String(nameBytes);
					final byte partCount = dataInputStream.readByte();
					final short[] srcX = new short[partCount];
					final short[] srcY = new short[partCount];
					final short[] partWidth = new short[partCount];
					final short[] partHeight = new short[partCount];
					final short[] destX = new short[partCount];
					final short[] destY = new short[partCount];
					final short[] partAngle = new short[partCount];
					short totalWidth = 0;
					short totalHeight = 0;
					if (partCount > 0) {
						for (int i = 0; i - partCount < 0; ++i) {
							srcX[i] = dataInputStream.readShort();
							srcY[i] = dataInputStream.readShort();
							partWidth[i] = dataInputStream.readShort();
							partHeight[i] = dataInputStream.readShort();
							destX[i] = dataInputStream.readShort();
							destY[i] = dataInputStream.readShort();
							partAngle[i] = dataInputStream.readShort();
						}
						// The composite size is the furthest right and bottom edge of any part:
						// parts at x 0 with width 10 and at x 8 with width 6 give a width of 14.
						for (short i = 0; i - partCount < 0; ++i) {
							if (destX[i] + partWidth[i] - totalWidth > 0) {
								totalWidth = (short)(destX[i] + partWidth[i]);
							}
							if (destY[i] + partHeight[i] - totalHeight > 0) {
								totalHeight = (short)(destY[i] + partHeight[i]);
							}
						}
					}
					final short frameWidth = dataInputStream.readShort();
					final short frameHeight = dataInputStream.readShort();
					boolean cropped = false;
					// With no parts this image is used whole; otherwise it is the source sheet the
					// parts are cut from.
					Image image = Image.createImage(imageName);
					if (partCount > 0) {
						final Image composite = Image.createImage(totalWidth, totalHeight);
						final Graphics graphics = composite.getGraphics();
						for (int i = 0; i - partCount < 0; ++i) {
							graphics.drawImage(ImageScaler.rotate(Image.createImage(image, srcX[i], srcY[i], partWidth[i], partHeight[i], Sprite.TRANS_NONE), partAngle[i], true), destX[i], destY[i], 0);
						}
						// A mutable image starts filled with white, so areas no part covers would
						// stay opaque; the pass below clears them along with any white inside the
						// parts.
						final int[] pixels = new int[composite.getWidth() * composite.getHeight()];
						composite.getRGB(pixels, 0, composite.getWidth(), 0, 0, composite.getWidth(), composite.getHeight());
						// opaque white is turned fully transparent
						for (int j = 0; j - pixels.length < 0; ++j) {
							if (pixels[j] - -1 == 0) {
								pixels[j] = 16777215;
							}
						}
						image = Image.createRGBImage(pixels, totalWidth, totalHeight, true);
					}
					if (World.tintActive) {
						image = World.tintImage(image);
					}
					TiledSprite tiledSprite;
					// A positive frame width and height split the image into frames; otherwise the
					// whole image is a single frame, and cropped records which case applied.
					if (frameWidth > 0 && frameHeight > 0) {
						tiledSprite = new TiledSprite(image, frameWidth, frameHeight);
						cropped = true;
					}
					else {
						tiledSprite = new TiledSprite(image);
					}
					final short speed = dataInputStream.readShort();
					final short regionX = dataInputStream.readShort();
					final short regionY = dataInputStream.readShort();
					final short regionWidth = dataInputStream.readShort();
					final short regionHeight = dataInputStream.readShort();
					tiledSprite.setRegion(regionX, regionY, regionWidth, regionHeight);
					final SpriteFrame spriteFrame = new SpriteFrame(tiledSprite);
					spriteFrame.image = image;
					spriteFrame.regionX = regionX;
					spriteFrame.regionY = regionY;
					spriteFrame.regionWidth = regionWidth;
					spriteFrame.regionHeight = regionHeight;
					spriteFrame.cropped = cropped;
					spriteFrame.speed = speed;
					spriteFrame.offsetX = tiledSprite.getWidth();
					spriteFrame.offsetY = tiledSprite.getHeight();
					spriteFrame.setEnabled(dataInputStream.readBoolean());
					spriteFrame.beforePlayer = dataInputStream.readBoolean();
					spriteFrame.looping = dataInputStream.readBoolean();
					spriteFrame.mirrored = dataInputStream.readBoolean();
					spriteFrame.originX = dataInputStream.readShort();
					spriteFrame.originY = dataInputStream.readShort();
					// These three images get fixed origins whatever values were read, so originX
					// is -23 and adjusted is always set for them below.
					if (imageName.endsWith("electra.png")) {
						spriteFrame.originY = 600;
						spriteFrame.originX = -23;
					}
					else if (imageName.endsWith("carousel.png")) {
						spriteFrame.originY = 630;
						spriteFrame.originX = -23;
					}
					else if (imageName.endsWith("fry-up.png")) {
						spriteFrame.originY = 600;
						spriteFrame.originX = -23;
					}
					dataInputStream.readByte();
					if (spriteFrame.originX != 0) {
						spriteFrame.adjusted = true;
					}
					// Stored for the wraparound check in nextFrame.
					spriteFrame.frameCount = (byte)tiledSprite.frameCount();
					vector.addElement(spriteFrame);
				}
			}
			catch (EOFException ex) {
				dataInputStream.close();
				in.close();
				System.gc();
			}
		}
		catch (IOException ex) {
			System.out.println(imageName + " ");
		}
		return vector;
	}
	
	/**
	 * With frameCount 3 the index runs 0, 1, 2, 0; with frameCount 0 it resets to 0 on every call.
	 */
	public final void nextFrame() {
		++this.frameIndex;
		if (this.frameIndex - this.frameCount >= 0) {
			this.frameIndex = 0;
		}
		this.getSprite().setFrame(this.frameIndex);
	}
	
	public final boolean isLooping() {
		return this.looping;
	}
	
	public final boolean isMirrored() {
		return this.mirrored;
	}
	
	public final int getOriginX() {
		return this.originX;
	}
	
	public final int getOriginY() {
		return this.originY;
	}
	
	public final int getFrameIndex() {
		return this.frameIndex;
	}
}
