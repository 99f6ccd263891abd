/**
 * Copies source at scale; stats take ammo 0 at triple capacity, and progress starts at capacity.
 */
final class SmokeShot extends CombatUnit {

    SmokeShot(Animation animation, CombatUnit source, float scale) {
        super(source, scale);
        setStats(new UnitStats(getAnimation().getAmmo(0), getAnimation().getCapacity() * 3));
        progress = (short) getAnimation().getCapacity();
    }
}
