/**
 * Callback interface that receives a pair of colliding actors.
 */
public interface CollisionListener {

    /**
     * Called with the two actors of a collision.
     */
    void onCollide(Actor first, Actor second);
}
