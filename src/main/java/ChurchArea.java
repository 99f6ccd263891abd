final class ChurchArea extends Background
{

    ChurchArea(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 694, 1503);
        iconIndex = 27;
    }
}
