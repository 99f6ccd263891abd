final class CampArea extends Background
{

    CampArea(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 1028, 705);
        iconIndex = 8;
    }
}
