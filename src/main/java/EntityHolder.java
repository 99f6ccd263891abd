/**
 * A stage objective that refers to a location.
 */
public final class EntityHolder extends Objective {

    /** The location this objective refers to. */
    public Location entity;

    /**
     * Creates an objective that holds the given location.
     */
    public EntityHolder(Location entity) {
        this.entity = entity;
    }
}
