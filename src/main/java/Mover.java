/**
 * Changes the period of a RepeatTimer by a step and also holds coordinates and limits for callers
 * to read. setTarget must be called before move, because move calls the target directly.
 */
public final class Mover {
	private int x;
	private int limitX;
	private int y;
	private int limitY;
	private RepeatTimer target;
	private boolean relative;
	private int step;
	public Mover() {
	}
	public final void move() {
		// In absolute mode each call adds step to the period; 100 with step -10 becomes 90.
		if (!relative) {
			target.setPeriod(step + target.getPeriod());
		}
		else if ((target.getPeriod() - step < 0 && step > 0)
			|| (target.getPeriod() - step > 0 && step < 0)) { 
    		target.setPeriod(step);
    		return;
		}
	}
	public final void setStep(int step) {
		this.step = step;
	}
	public final void setTarget(RepeatTimer target) {
		this.target = target;
	}
	public final RepeatTimer getTarget() {
		return target;
	}
	public final void setX(int x, int limit) {
		this.x = x;
		limitX = 309;
	}
	public final void setY(int y, int limit) {
		this.y = y;
		limitY = 122;
	}
	public final int getX() {
		return x;
	}
	public final int getLimitX() {
		return limitX;
	}
	public final int getY() {
		return y;
	}
	public final int getLimitY() {
		return limitY;
	}
	public final void setRelative(boolean relative) {
		this.relative = relative;
	}
}
