/*
 * Keeps a progress counter that update refills from the energy of a linked UnitStats, within the
 * capacity and delay set by a WeaponStats. A key press starts a refill. Later calls either pass
 * control to the WeaponStats handler or, once the delay has passed, move energy into progress.
 * Stats drained to 0 are then removed from the inventory.
 */
import javax.microedition.lcdui.Image;

public class CombatUnit extends Entity3 {

    public CombatUnit(String name, String description, Image icon) {
        super(name, description, icon);
    }

    /**
     * The copy shares the source's WeaponStats and UnitStats objects, so energy taken through one
     * unit is seen by the other.
     */
    public CombatUnit(CombatUnit source) {
        super(source);
        this.animation = source.animation;
        this.stats = source.stats;
    }

    public CombatUnit(CombatUnit source, float scale) {
        super(source, scale);
        this.animation = source.animation;
        this.stats = source.stats;
    }

    public final void setAnimation(WeaponStats newAnimation) {
        this.animation = newAnimation;
    }

    public final WeaponStats getAnimation() {
        return this.animation;
    }

    public final void setStats(UnitStats newStats) {
        this.stats = newStats;
    }

    public final UnitStats getStats() {
        return this.stats;
    }

    /**
     * Returns at once when progress already equals capacity. A refill starts on the reload key, or
     * on key bit 0x10 while progress is 0. Once active, it continues on every call whatever the
     * keys.
     */
    public final void update(int keyState) {
        if (progress - this.animation.getCapacity() == 0) {
            return;
        }
        if ((keyState & Config.getReloadKey()) != 0 || ((keyState & 0x10) != 0 && this.progress == 0) || this.active) {
            if (this.stats == null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Starting needs energy above 0. It flags the hero as reloading, clears its idle time
            // and records the start time for the delay check.
            if (!this.active) {
                if (this.stats.getEnergy() > 0) {
                    this.active = true;
                    ((Monster) Config.hero).reloading = true;
                    Config.hero.idleTime = 0;
                    this.startTime = currentTime;
                    WeaponStats animation = this.animation;
                }
            } else if (this.animation.getHandler() != null) {
                // While active, a handler on the WeaponStats takes every call, so the timed
                // transfer below does not run.
                this.animation.getHandler().handle(this.animation, this);
            } else if (currentTime - this.startTime - this.animation.getDelay() > 0) {
                // take what is missing, but never more than what is left in stock
                short progressDelta = (short) ((this.stats.getEnergy() - (this.animation.getCapacity() - this.progress)) >= 0 ? this.animation.getCapacity() - this.progress : this.stats.getEnergy());
                // Example: capacity 30, progress 10 and energy 50 takes 20, leaving energy 30 and
                // progress 30. With energy 5 it takes all 5.
                this.stats.subtractEnergy(progressDelta);
                if (this.stats.getEnergy() == 0) {
                    // The drained stats leave the inventory but stay linked here, so a later start
                    // fails the energy > 0 test.
                    Config.getInventory().removeItem(Config.getInventory().getItems().indexOf(this.stats));
                }
                this.progress = (short) (this.progress + progressDelta);
                Config.getInventory().refresh();
                this.active = false;
            }
        }
    }

    /**
     * Linear search of the WeaponStats list using Game.isSameKind. It returns 0 both for a match
     * at index 0 and for no match at all.
     */
    public final int findStatsIndex() {
        for (int i = 0; i - this.animation.getStatsList().size() < 0; i++) {
            UnitStats currentStats = this.animation.getStatsAt(i);
            if (Game.isSameKind(this.stats, currentStats)) {
                return i;
            }
        }
        return 0;
    }

    private WeaponStats animation;
    private UnitStats stats;
    /**
     * active is true from the start of a refill to its end. startTime holds that start in
     * milliseconds, and update keeps progress at or below capacity.
     */
    public boolean active;
    public long startTime;
    public short progress;

}
