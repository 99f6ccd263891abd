/**
 * One-method callback that is passed a Sprite2.
 */
public interface SpriteListener {

    void onSpriteEvent(Sprite2 event);
}
