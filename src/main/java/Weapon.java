/**
 * Background placed at fixed position 1634, 394 with scene index 11.
 */
final class Weapon extends Background
{
	Weapon(final TiledSprite tiledSprite, final int x, final int y) {
		super(tiledSprite, 1634, 394);
		this.sceneIndex = 11;
	}
}
