/**
 * Background on the given sprite with fixed 1277 and 744; icon index 29.
 */
final class BarArea extends Background
{

    BarArea(TiledSprite sprite, int i, int j)
    {
        super(sprite, 1277, 744);
        iconIndex = 29;
    }
}
