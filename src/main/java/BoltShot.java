final class BoltShot extends CombatUnit {

    BoltShot(Debug debug, CombatUnit source, float scale) {
        // The second super argument is fixed at 80F; scale does not reach it.
        super(source, 80F);
        setStats(new UnitStats(getAnimation().getAmmo(0), getAnimation().getCapacity() * 3));
        progress = (short) getAnimation().getCapacity();
    }
}
