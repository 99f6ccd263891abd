final class BoltShot extends CombatUnit {

    BoltShot(Debug debug, CombatUnit animation, float f) {
        // The second super argument is fixed at 80F; f does not reach it.
        super(animation, 80F);
        setStats(new UnitStats(getAnimation().getAmmo(0), getAnimation().getCapacity() * 3));
        progress = (short) getAnimation().getCapacity();
    }
}
