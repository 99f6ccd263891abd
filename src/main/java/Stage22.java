/**
 * Background built with the fixed values 443 and 166, tagged as stage 22.
 */
final class Stage22 extends Background {
     Stage22(TiledSprite sprite, int x, int y) {
        super(sprite, 443, 166);
        this.stage = (short)22;
     }
}
