final class FactionArea extends Background
{

    FactionArea(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 515, 402);
        iconIndex = 29;
    }
}
