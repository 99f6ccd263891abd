final class TallSprite extends Background
{
    // The position arguments are ignored; the sprite always sits at a fixed spot.
    TallSprite(final TiledSprite sprite, final int x, final int y) {
        super(sprite, 1894, 254);
        // Level 20; the other fixed sprites use 10, 5 and 1.
        this.level = 20;
    }
}
