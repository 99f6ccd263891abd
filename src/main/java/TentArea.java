final class TentArea extends Background
{

    TentArea(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 880, 158);
        iconIndex = 2;
    }
}
