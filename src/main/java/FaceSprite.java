import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A scene location carrying a face image and text. Unless presets are
 * requested it is configured with fixed movement and direction frame values.
 */
public final class FaceSprite extends Location {

    static {
        try {
            faceImage = Image.createImage("/res/faces/0.jpg");
            Image.createImage("/res/faces/1.jpg");
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }
    /**
     * The face image loaded from /res/faces/0.jpg.
     */
    public static Image faceImage;

    /**
     * Constructs a new face sprite with the provided sprite, position, layer,
     * image, text and settings.
     *
     * @param sprite      The sprite that will drive this object's visual.
     * @param x           The initial horizontal position.
     * @param y           The initial vertical position.
     * @param layer       The layer value.
     * @param image       The image shown for this object.
     * @param text        The text of this object.
     * @param speed       The speed value.
     * @param duration    The duration value.
     * @param actions     The items given to this object.
     * @param usePreset   Whether to skip the fixed movement settings.
     */
    public FaceSprite(Sprite sprite, int x, int y, byte layer, Image image,
                      String text, int speed, float duration,
                      ItemCollection actions, boolean usePreset) {
        super(sprite, x, y);
        setLayer(layer);
        setImage(image);
        setText(text);
        if (!usePreset) {
            setMoving(true);
            setMoveInterval(1000);
            setMoveChance(50);

            this.southEastFrame = 3;
            this.northFrame = 1;
            this.eastFrame = 0;
            this.northEastFrame = 2;
            this.southFrame = 4;
            this.southWestFrame = 7;
            this.westFrame = 6;
            this.northWestFrame = 5;

            setMoveRange(150);
            setMoveStep(4);
            setTurning(true);
        }
        setSpeed(speed);
        setController(Controller.instance);
        setDuration(duration);
        setItems(actions);
    }
}
