final class PoisonEffect2 extends CombatUnit
{
    PoisonEffect2(final Animation animation, final CombatUnit combatUnit, final float damage) {
        super(combatUnit, damage);
        // Stats hold capacity*3 and progress starts at capacity: capacity 40 gives 120 and 40.
        this.setStats(new UnitStats(this.getAnimation().getStats(0), this.getAnimation().getCapacity() * 3));
        this.progress = (short)this.getAnimation().getCapacity();
    }
}
