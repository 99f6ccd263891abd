/**
 * Copies source at the given scale; stats use ammo 0 at triple capacity, progress set to capacity.
 */
final class PistolShot extends CombatUnit {

    PistolShot(Animation animation, CombatUnit source, float scale) {
        super(source, scale);
        setStats(new UnitStats(getAnimation().getAmmo(0), getAnimation().getCapacity() * 3));
        progress = (short) getAnimation().getCapacity();
    }
}
