/**
 * Background on the given sprite with fixed 1028 and 705; icon index 8.
 */
final class CampArea extends Background
{

    CampArea(TiledSprite sprite, int i, int j)
    {
        super(sprite, 1028, 705);
        iconIndex = 8;
    }
}
