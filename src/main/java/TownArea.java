/**
 * Background on the given sprite with fixed 707 and 649; icon index 28.
 */
final class TownArea extends Background
{

    TownArea(TiledSprite sprite, int i, int j)
    {
        super(sprite, 707, 649);
        iconIndex = 28;
    }
}
