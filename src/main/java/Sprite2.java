/*
 * Holds the data of one displayable object: an image with its own stored size, a name and label,
 * flags, a listener, a sound, a speed, an angle, and a value scaled by a percentage. Two copy
 * constructors duplicate another instance field by field, one of them replacing the percentage.
 * The remaining members are plain accessors.
 */
import javax.microedition.lcdui.Image;

public class Sprite2 {

    private String name;
    private String label;
    private Image image;
    private short width;
    private short height;
    private boolean visible;
    private SpriteListener listener;
    private Sound sound;
    private float speed;
    private int baseValue;
    private boolean flagged;
    private float percent;
    private float angle;
    private boolean enabled;
    private boolean finished;

    public Sprite2(String name, String label, Image image) {
        this.name = name;
        this.label = label;
        this.image = image;
        width = (short)image.getWidth();
        height = (short)image.getHeight();
        // New objects start at 100 percent, so getValue returns baseValue unchanged.
        percent = 100;
    }

    public Sprite2(Sprite2 sprite) {
        name = sprite.name;
        label = sprite.label;
        // The copy shares the same Image object, and its width and height are read again from that
        // image. A size set with setSize is therefore not carried over, and finished is not
        // copied, so it starts false.
        image = sprite.image;
        width = (short)image.getWidth();
        height = (short)image.getHeight();
        listener = sprite.listener;
        visible = sprite.visible;
        sound = sprite.sound;
        speed = sprite.speed;
        baseValue = sprite.baseValue;
        flagged = sprite.flagged;
        percent = sprite.percent;
        angle = sprite.angle;
        enabled = sprite.enabled;
    }

    public Sprite2(Sprite2 sprite, float percent) {
        name = sprite.name;
        label = sprite.label;
        image = sprite.image;
        width = (short)image.getWidth();
        height = (short)image.getHeight();
        listener = sprite.listener;
        visible = sprite.visible;
        sound = sprite.sound;
        speed = sprite.speed;
        baseValue = sprite.baseValue;
        flagged = sprite.flagged;
        // Same copy as above, except the given percentage replaces the source's.
        this.percent = percent;
        angle = sprite.angle;
        enabled = sprite.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    public final float getAngle() {
        return angle;
    }

    public final void setPercent(float percent) {
        this.percent = percent;
    }

    public final float getPercent() {
        return percent;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setBaseValue(int baseValue) {
        this.baseValue = baseValue;
    }

    public final int getValue() {
        // Scales baseValue by percent and truncates toward zero: 50 percent of 30 gives 15, and 33
        // percent of 10 gives 3.
        return (int)(((percent/ 100) * baseValue));
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final float getSpeed() {
        return speed;
    }

    public final void setListener(SpriteListener listener) {
        this.listener = listener;
    }

    public final SpriteListener getListener() {
        return listener;
    }

    public final void setSound(Sound sound) {
        this.sound = sound;
    }

    public final Sound getSound() {
        return sound;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getName() {
        return name;
    }
    public final String getLabel() {
        return label;
    }

    public final Image getImage() {
        return image;
    }

    /**
     * Stored as shorts, so sizes above 32767 wrap around; the image itself is not changed.
     */
    public final void setSize(int width, int height) {
        this.width = (short)width;
        this.height = (short)height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return finished;
    }
}
