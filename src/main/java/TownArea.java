final class TownArea extends Background
{

    TownArea(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 707, 649);
        iconIndex = 28;
    }
}
