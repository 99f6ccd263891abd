final class ArmorSuit extends Background
{

    ArmorSuit(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 1686, 704);
        iconIndex = 12;
    }
}
