import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An actor whose visual is driven by a sequence of frames (one or more images
 * packed inside a single sheet). Holds both rendering state (size, frame
 * index and flags read from the sprite data) and the collision rectangle
 * inherited from its base Actor. Instances can be loaded in bulk from packed
 * asset files (loadSprites) or cloned (optionally rotated) from an existing
 * animated sprite.
 */
public final class AnimatedSprite2 extends Actor {

    /** True when the sprite was split into frames of a given width and height. */
    private boolean sized;
    /** Duration value read from the sprite data. */
    public long duration;
    public long ticks;
    /** Index of the frame currently displayed. */
    private byte frameIndex;
    /** Number of raw frames the sprite contains. */
    private byte frameCount;
    /** Width of the sprite (one frame) in pixels. */
    public int width;
    public int height;
    /** Flag read from the sprite data. */
    private boolean reversed;
    /** Flag read from the sprite data. */
    private boolean paused;
    /** Offset values read from the sprite data. */
    private short offsetX;
    private short offsetY;
    /** True when a non-zero horizontal offset was read. */
    public boolean hasOffset;
    public long tag;
    /** The frame sheet, kept so copies can create new Sprite instances. */
    private Image frameImage;

    /**
     * Wraps an existing Sprite; used by the loader.
     */
    private AnimatedSprite2(Sprite sprite) {
        super(sprite);
    }

    /**
     * Creates a new animated sprite that shares the source frame sheet but is
     * backed by its own Sprite, and copies every piece of state from the source.
     */
    public AnimatedSprite2(AnimatedSprite2 source) {
        super(new Sprite(source.getSprite()));
        frameImage = source.frameImage;
        sized = source.sized;
        duration = source.duration;
        frameIndex = source.frameIndex;
        frameCount = source.frameCount;
        width = source.width;
        height = source.height;
        setActive(source.isActive());
        reversed = source.reversed;
        paused = source.paused;
        offsetX = source.offsetX;
        offsetY = source.offsetY;
        hasOffset = source.hasOffset;
        collidable = source.collidable;
    }

    /**
     * Creates a rotated copy of the source sprite, one frame of the rotated
     * sheet. For the 0 and 360 degree angles the source's collision rectangle
     * is copied; for other angles the whole rotated frame collides.
     */
    public AnimatedSprite2(AnimatedSprite2 source, short angle) {
        super(new Sprite(ImageEffects.rotateImage(source.frameImage, angle, true)));
        if (angle == 0 || angle - 360 == 0) {
            collisionX = source.collisionX;
            collisionY = source.collisionY;
            collisionWidth = source.collisionWidth;
            collisionHeight = source.collisionHeight;
        } else {
            collisionWidth = (short) getSprite().getWidth();
            collisionHeight = (short) getSprite().getHeight();
        }
        getSprite().defineCollisionRectangle(collisionX, collisionY, collisionWidth, collisionHeight);
        frameImage = source.frameImage;
        sized = source.sized;
        duration = source.duration;
        frameIndex = source.frameIndex;
        frameCount = (byte) getSprite().getRawFrameCount();
        width = source.width;
        height = source.height;
        setActive(source.isActive());
        reversed = source.reversed;
        paused = source.paused;
        offsetX = source.offsetX;
        offsetY = source.offsetY;
        hasOffset = source.hasOffset;
        collidable = source.collidable;
    }

    /**
     * Reads a packed sprite-definition file made of sequential sprite records
     * and returns one AnimatedSprite2 per record. Each record describes either
     * a single image or a set of cells cut from that image; in the latter case
     * the sheet is built by drawing every rotated cell at its declared
     * destination inside a canvas, then converting the resulting ARGB buffer
     * back into an image with opaque white pixels made transparent. A Sprite is
     * then made from the final sheet and the record's flags are copied.
     */
    public static Vector loadSprites(String resourcePath) {
        try {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(GameScene.resources.readResource(resourcePath));
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);
            Vector sprites = new Vector();
            while (true) {
                try {
                    int nameLength = dataInputStream.readByte();
                    byte[] nameBytes = new byte[nameLength];
                    dataInputStream.read(nameBytes, 0, nameBytes.length);
                    String imagePath = new String(nameBytes);
                    int frameCount = dataInputStream.readByte();
                    short[] sourceX = new short[frameCount];
                    short[] sourceY = new short[frameCount];
                    short[] sourceW = new short[frameCount];
                    short[] sourceH = new short[frameCount];
                    short[] destX = new short[frameCount];
                    short[] destY = new short[frameCount];
                    short[] angle = new short[frameCount];
                    short maxRight = 0;
                    short maxBottom = 0;
                    if (frameCount > 0) {
                        for (int f = 0; f - frameCount < 0; f++) {
                            sourceX[f] = dataInputStream.readShort();
                            sourceY[f] = dataInputStream.readShort();
                            sourceW[f] = dataInputStream.readShort();
                            sourceH[f] = dataInputStream.readShort();
                            destX[f] = dataInputStream.readShort();
                            destY[f] = dataInputStream.readShort();
                            angle[f] = dataInputStream.readShort();
                        }
                        for (int f = 0; f - frameCount < 0; f++) {
                            if (destX[f] + sourceW[f] - maxRight > 0) {
                                maxRight = (short) (destX[f] + sourceW[f]);
                            }
                            if (destY[f] + sourceH[f] - maxBottom > 0) {
                                maxBottom = (short) (destY[f] + sourceH[f]);
                            }
                        }
                    }
                    short cellWidth = dataInputStream.readShort();
                    short cellHeight = dataInputStream.readShort();
                    boolean hasFrameSize = false;
                    Image sourceImage = Image.createImage(imagePath);
                    Image frameSheet = sourceImage;
                    if (frameCount > 0) {
                        Image canvas = Image.createImage(maxRight, maxBottom);
                        Graphics graphics = canvas.getGraphics();
                        for (int f = 0; f - frameCount < 0; f++) {
                            Image cell = Image.createImage(sourceImage, sourceX[f], sourceY[f], sourceW[f], sourceH[f], Sprite.TRANS_NONE);
                            cell = ImageEffects.rotateImage(cell, angle[f], true);
                            graphics.drawImage(cell, destX[f], destY[f], 0);
                        }
                        int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
                        canvas.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
                        int p = 0;
                        while (p - pixels.length < 0) {
                            if (pixels[p] - -1 == 0) {
                                pixels[p] = 0x00ffffff;
                            }
                            p++;
                        }
                        frameSheet = Image.createRGBImage(pixels, maxRight, maxBottom, true);
                        System.gc();
                    }
                    Sprite sprite;
                    if (cellWidth > 0 && cellHeight > 0) {
                        sprite = new Sprite(frameSheet, cellWidth, cellHeight);
                        hasFrameSize = true;
                    } else {
                        sprite = new Sprite(frameSheet);
                    }
                    long animDuration = dataInputStream.readShort();
                    short colX = dataInputStream.readShort();
                    short colY = dataInputStream.readShort();
                    short colW = dataInputStream.readShort();
                    short colH = dataInputStream.readShort();
                    sprite.defineCollisionRectangle(colX, colY, colW, colH);
                    AnimatedSprite2 animated = new AnimatedSprite2(sprite);
                    animated.frameImage = frameSheet;
                    animated.collisionX = colX;
                    animated.collisionY = colY;
                    animated.collisionWidth = colW;
                    animated.collisionHeight = colH;
                    animated.sized = hasFrameSize;
                    animated.duration = animDuration;
                    animated.width = sprite.getWidth();
                    animated.height = sprite.getHeight();
                    animated.setActive(dataInputStream.readBoolean());
                    animated.collidable = dataInputStream.readBoolean();
                    animated.reversed = dataInputStream.readBoolean();
                    animated.paused = dataInputStream.readBoolean();
                    animated.offsetX = dataInputStream.readShort();
                    animated.offsetY = dataInputStream.readShort();
                    if (animated.offsetX != 0) {
                        animated.hasOffset = true;
                    }
                    animated.frameCount = (byte) sprite.getRawFrameCount();
                    sprites.addElement(animated);
                } catch (EOFException eofException) {
                    dataInputStream.close();
                    arrayInputStream.close();
                    System.gc();
                    return sprites;
                }
            }
        } catch (IOException ioException) {
            throw rethrow(ioException);
        }
    }

    /**
     * Indicates whether the sprite was split into frames of a given width and
     * height rather than using the whole image.
     */
    public final boolean isSized() {
        return sized;
    }

    /**
     * Moves the sprite forward to the next frame. When the last frame is
     * passed, the index wraps back to the first frame.
     */
    public final void advanceFrame() {
        frameIndex++;
        if (frameIndex - frameCount >= 0) {
            frameIndex = 0;
        }
        getSprite().setFrame(frameIndex);
    }

    /**
     * Returns the reversed flag read from the sprite data.
     */
    public final boolean isReversed() {
        return reversed;
    }

    /**
     * Returns the paused flag read from the sprite data.
     */
    public final boolean isPaused() {
        return paused;
    }

    /**
     * Returns the horizontal offset read from the sprite data.
     */
    public final int getOffsetX() {
        return offsetX;
    }

    /**
     * Returns the vertical offset read from the sprite data.
     */
    public final int getOffsetY() {
        return offsetY;
    }

    /**
     * Returns the index of the frame that is currently displayed.
     */
    public final int getFrameIndex() {
        return frameIndex;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
