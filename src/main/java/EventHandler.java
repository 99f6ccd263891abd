/**
 * Callback interface with one method for each kind of element: entity pairs, backgrounds,
 * buildings, and a building with an entity.
 */
public interface EventHandler
{
    void handlePair(final Entity2 first, final Entity2 second);

    void handleBackground(final Background background);

    void handleBuilding(final Building building);

    void handleBuildingEntity(final Building building, final Entity2 entity);
}
