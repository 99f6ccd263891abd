/**
 * Background placed at fixed position 1697, 702 with scene index 10.
 */
final class Vehicle extends Background
{
	Vehicle(final TiledSprite tiledSprite, final int x, final int y) {
		super(tiledSprite, 1697, 702);
		this.sceneIndex = 10;
	}
}
