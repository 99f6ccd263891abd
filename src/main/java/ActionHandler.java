/**
 * Callback that acts on a combat unit together with a projectile.
 */
public abstract interface ActionHandler {

    public abstract void handle(CombatUnit unit, Projectile projectile);

}
