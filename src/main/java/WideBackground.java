/**
 * Background built with fixed parent values and a step size of 16.
 */
final class WideBackground extends Background {
   WideBackground(TiledSprite sprite, int animSpeed, int animFrames) {
      super(sprite, 1230, 631);
      this.stepSize = (short)16;
   }
}
