/**
 * Background on the given sprite with fixed 515 and 402; icon index 29.
 */
final class FactionArea extends Background
{

    FactionArea(TiledSprite sprite, int i, int j)
    {
        super(sprite, 515, 402);
        iconIndex = 29;
    }
}
