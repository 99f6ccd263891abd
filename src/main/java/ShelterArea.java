final class ShelterArea extends Background
{

    ShelterArea(TiledSprite aspritecut, int i, int j)
    {
        // Position is fixed here; i and j do not affect it.
        super(aspritecut, 75, 858);
        iconIndex = 29;
    }
}
