/**
 * Background on the given sprite with fixed 1686 and 704; icon index 12.
 */
final class ArmorSuit extends Background
{

    ArmorSuit(TiledSprite sprite, int i, int j)
    {
        super(sprite, 1686, 704);
        iconIndex = 12;
    }
}
