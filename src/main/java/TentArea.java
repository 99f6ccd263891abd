/**
 * Background on the given sprite with fixed 880 and 158; icon index 2.
 */
final class TentArea extends Background
{

    TentArea(TiledSprite sprite, int i, int j)
    {
        super(sprite, 880, 158);
        iconIndex = 2;
    }
}
