/**
 * Scaled CombatUnit copy. Its stats use animation frame 0 and three times the frame count, and its
 * health equals the frame count.
 */
final class ScaledState extends CombatUnit {
	 ScaledState(Animation animation, CombatUnit source, float scale) {

        super(source, scale);
        this.setStats(new UnitStats(this.getAnimation().getFrame(0), this.getAnimation().getFrameCount() * 3));
        this.health = (short)this.getAnimation().getFrameCount();
    }
}
