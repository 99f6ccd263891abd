final class HeavyShot extends CombatUnit {

    HeavyShot(Animation animation, CombatUnit source, float scale) {
        // The second super argument is fixed at 100F; scale does not reach it.
        super(source, 100F);
        setStats(new UnitStats(getAnimation().getAmmo(0), getAnimation().getCapacity() * 3));
        progress = (short) getAnimation().getCapacity();
    }
}
