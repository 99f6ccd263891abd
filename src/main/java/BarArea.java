final class BarArea extends Background
{

    BarArea(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 1277, 744);
        iconIndex = 29;
    }
}
