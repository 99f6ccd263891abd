final class WideSprite extends Background
{
    // The position arguments are ignored; the sprite always sits at a fixed spot.
    WideSprite(final TiledSprite sprite, final int x, final int y) {
        super(sprite, 1763, 1470);
        // Level 10, between TallSprite at 20 and MediumSprite at 5.
        this.level = 10;
    }
}
