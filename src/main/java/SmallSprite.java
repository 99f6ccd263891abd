final class SmallSprite extends Background
{
    // The position arguments are ignored; the sprite always sits at a fixed spot.
    SmallSprite(final TiledSprite sprite, final int x, final int y) {
        super(sprite, 393, 523);
        // Level 1, the lowest of the fixed-position sprites shown.
        this.level = 1;
    }
}
