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
		if (!relative) {
			target.setPeriod(step + target.getPeriod());
		}
		else if ((target.getPeriod() - step < 0 && step > 0)
			|| (target.getPeriod() - step > 0 && step < 0)) { 
    		target.setPeriod(step);
    		return;
		}
	}
	public final void setStep(int i) {
		step = i;
	}
	public final void setTarget(RepeatTimer menu) {
		target = menu;
	}
	public final RepeatTimer getTarget() {
		return target;
	}
	public final void setX(int i, int vertical) {
		x = i;
		limitX = 309;
	}
	public final void setY(int i, int slide) {
		y = i;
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
	public final void setRelative(boolean arg) {
		relative = arg;
	}
}
