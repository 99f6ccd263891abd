/**
 * Background on the given sprite with fixed 75 and 858; icon index 29.
 */
final class ShelterArea extends Background
{

    ShelterArea(TiledSprite sprite, int i, int j)
    {
        super(sprite, 75, 858);
        iconIndex = 29;
    }
}
