/*
 * Holds the energy, power, ratio and speed of an Entity3 item. CombatUnit draws on energy as a
 * stock and removes the item from the inventory when energy reaches 0.
 */
import javax.microedition.lcdui.Image;

public final class UnitStats extends Entity3 {

    public UnitStats(String name, String description, Image icon) {
        super(name, description, icon);
    }

    public UnitStats(UnitStats other) {
        super(other);
        this.energy = other.energy;
        this.power = other.power;
        this.ratio = other.ratio;
        this.speed = other.speed;
    }

    /**
     * Copies everything but energy, which starts at initialEnergy; StartingUnit passes three times
     * the capacity.
     */
    public UnitStats(UnitStats other, int initialEnergy) {
        super(other);
        this.energy = initialEnergy;
        this.power = other.power;
        this.ratio = other.ratio;
        this.speed = other.speed;
    }

    public final void resetTimer(int initialEnergy) {
        this.timer = -50;
    }

    public final int getTimer() {
        return this.timer;
    }

    /**
     * The value is narrowed to short: 40000 becomes -25536.
     */
    public final void setPower(int power) {
        this.power = (short) power;
    }

    public final int getPower() {
        return this.power;
    }

    public final void setEnergy(int energy) {
        this.energy = energy;
    }

    public final int getEnergy() {
        return this.energy;
    }

    public final void addEnergy(int amount) {
        this.energy += amount;
    }

    /**
     * There is no lower bound here. CombatUnit never subtracts more than getEnergy() returns, so
     * there energy stays at 0 or above.
     */
    public final void subtractEnergy(int amount) {
        this.energy -= amount;
    }

    public final void setSpeed(int speed) {
        this.speed = (short) speed;
    }

    public final int getSpeed() {
        return this.speed;
    }

    private int energy;
    private short power;
    private byte timer;
    private float ratio;
    private short speed;
    
}
