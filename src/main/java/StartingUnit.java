/**
 * CombatUnit copy that starts full, holding three capacities of the first stats entry in reserve,
 * e.g. capacity 10 gives 30.
 */
final class StartingUnit extends CombatUnit {

    StartingUnit(Animation animation, CombatUnit source, float scale) {
        super(source, scale);
        this.setStats(new UnitStats(this.getAnimation().getStatsAt(0), this.getAnimation().getCapacity() * 3));
        this.progress = (short) this.getAnimation().getCapacity();
    }
    
}
