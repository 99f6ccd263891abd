/**
 * Background built with the fixed values 1273 and 355, tagged as stage 15.
 */
final class Stage15 extends Background {
     Stage15(TiledSprite sprite, int x, int y) {
 	   super(sprite,1273,355);
 	   this.stage = (short)15;

    }

}
