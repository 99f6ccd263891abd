final class MediumSprite extends Background
{
    // The position arguments are ignored; the sprite always sits at a fixed spot.
    MediumSprite(final TiledSprite sprite, final int x, final int y) {
        super(sprite, 407, 141);
        // Level 5, between SmallSprite at 1 and WideSprite at 10.
        this.level = 5;
    }
}
