/**
 * Background placed at fixed position 407, 141 with scene index 5.
 */
final class MedKit extends Background
{
	MedKit(final TiledSprite tiledSprite, final int x, final int y) {
		super(tiledSprite, 407, 141);
		this.sceneIndex = 5;
	}
}
