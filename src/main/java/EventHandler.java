/**
 * Callbacks by entity kind; handleBuildingEntity pairs a building with another entity.
 */
public interface EventHandler
{
    void handlePair(final Entity2 p0, final Entity2 p1);

    void handleBackground(final Background p0);

    void handleBuilding(final Building p0);

    void handleBuildingEntity(final Building p0, final Entity2 p1);
}
