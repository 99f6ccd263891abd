final class GrenadeShot extends CombatUnit {

    GrenadeShot(Animation animation1, CombatUnit animation, float f) {
        super(animation, f);
        // Stats use ammo slot 0 and three times capacity; progress starts at capacity.
        setStats(new UnitStats(getAnimation().getAmmo(0), getAnimation().getCapacity() * 3));
        progress = (short) getAnimation().getCapacity();
    }
}
