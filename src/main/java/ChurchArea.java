/**
 * Background on the given sprite with fixed 694 and 1503; icon index 27.
 */
final class ChurchArea extends Background
{

    ChurchArea(TiledSprite sprite, int i, int j)
    {
        super(sprite, 694, 1503);
        iconIndex = 27;
    }
}
