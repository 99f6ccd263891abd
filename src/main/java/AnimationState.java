/**
 * Holds an animation's tick counter, target entity and start coordinates, read and written through
 * static methods that take the instance as their first argument. The tick starts at 1, and each
 * constructor branch stores the target unchanged whatever its subtype.
 */
final class AnimationState {
    private short tick;
    private Entity3 target;
    private short startX;
    private short startY;
    
    public AnimationState(final Game game, final Entity3 target) {
        this.tick = 1;
        if (target instanceof CombatUnit) {
            this.target = target;
        }
        else if (target instanceof ArmorItem) {
            this.target = target;
        }
        else if (target instanceof QuestItem) {
            this.target = target;
        }
        else if (target instanceof TileSprite) {
            this.target = target;
        }
        else {
            this.target = target;
        }
    }

    static Entity3 getTarget(final AnimationState state) {
        return state.target;
    }

    static short getStartX(final AnimationState state) {
        return state.startX;
    }

    static short getStartY(final AnimationState state) {
        return state.startY;
    }

    static short getTick(final AnimationState state) {
        return state.tick;
    }

    /**
     * Each setter returns the value it stored, so a call can sit inside a larger expression.
     */
    static short setStartX(final AnimationState state, final short startX) {
        state.startX = startX;
        return startX;
    }

    static short setStartY(final AnimationState state, final short startY) {
        state.startY = startY;
        return startY;
    }

    static short setTick(final AnimationState state, final short tick) {
        state.tick = tick;
        return tick;
    }

    static void incrementTick(final AnimationState state) {
        // The tick is a short, so incrementing past 32767 wraps to -32768.
        state.tick++;
    }
}
