/**
 * Keeps a position and a step counter alongside a Sprite2, with step starting at 1. Because the
 * fields are private, all access goes through static methods that take the instance as their first
 * argument. The setters return the stored value so they can be used inside expressions.
 */
final class SpriteState {

    private short x;
    private short y;
    private Sprite2 sprite;
    private short step;

    public SpriteState(BackpackScreen screen, Sprite2 sprite) {
        step = 1;
        this.sprite = sprite;
    }

    static Sprite2 getSprite(SpriteState state) {
        return state.sprite;
    }

    static short getX(SpriteState state) {
        return state.x;
    }

    static short getY(SpriteState state) {
        return state.y;
    }

    static short getStep(SpriteState state) {
        return state.step;
    }

    static short setX(SpriteState state, short val) {
        state.x = val;
        return val;
    }

    static short setY(SpriteState state, short val) {
        return state.y = val;
    }

    static short setStep(SpriteState state, short val) {
        return state.step = val;
    }

    static void incrementStep(SpriteState state) {
        state.step = (short)(state.step + 1);
    }
}
