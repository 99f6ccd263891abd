final class HeavyShot extends CombatUnit {

    HeavyShot(Animation animation1, CombatUnit animation, float f) {
        // The second super argument is fixed at 100F; f does not reach it.
        super(animation, 100F);
        setStats(new UnitStats(getAnimation().getAmmo(0), getAnimation().getCapacity() * 3));
        progress = (short) getAnimation().getCapacity();
    }
}
