/**
 * Single-method hook that receives the Session it should act on.
 */
public abstract interface Callback {

    public abstract void invoke(Session session);

}
