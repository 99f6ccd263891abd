/*
 * Extends Sprite2 with game stats (health, power, scale, speed) and a selection flag. The copy
 * constructors pass the source to Sprite2 and copy its stats; the two-argument form sets health to
 * the given count instead. The selection flag is not copied, so every copy starts unselected.
 */
import javax.microedition.lcdui.Image;

public final class Item extends Sprite2 {
	private int health;
	private short power;
	private float scale;
	private short speed2;
	private boolean selected;

	public Item(String name, String path, Image image) {
		super(name, path, image);
	}
	
	public Item(Item copy) {
		super(copy);
        health = copy.health;
        power = copy.power;
        scale = copy.scale;
        speed2 = copy.speed2;
	}

    public Item(Item copy, int count) {
        super(copy);
        health = count;
        power = copy.power;
        scale = copy.scale;
        speed2 = copy.speed2;
    }

    public final void select(boolean flag) {
		selected = flag;
	}

	public final boolean isSelected() {
		return selected;
	}
	
	public final void setPower(int power) {
		this.power = (short) power;
	}

	public final int getPower() {
		return power;
	}
	
	public final void setHealth(int health) {
		this.health = health;
	}

	public final int getHealth() {
		return health;
	}
	
	/**
	 * Has no cap or floor, so a negative argument can push health below zero.
	 */
	public final void addHealth(int health) {
		this.health += health;	
	}
	
	/**
	 * Health stops at zero; 5 health taking 8 damage leaves 0, not -3.
	 */
	public final void takeDamage(int delta) {
		health -= delta;
		if (health < 0) {
			health = 0;
		}
	}
	
	public final void setSpeed(int speed) {
		this.speed2 = (short) speed;
	}

	public final int getSpeed2() {
		return speed2;
	}
}
