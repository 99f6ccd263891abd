/**
 * Background built with the fixed values 972 and 627, tagged as stage 12.
 */
final class Stage12 extends Background {
     Stage12(TiledSprite sprite, int x, int y) {
 	   super(sprite,972,627);
 	   this.stage = (short)12;

    }
}
