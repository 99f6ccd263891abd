/**
 * Extends Behavior with public per-axis direction and speed fields that callers read and write
 * directly.
 */
final class Projectile extends Behavior {
    public byte dirX;
    public byte dirY;
	public short speedX;
	public short speedY;
    
    private Projectile(SpriteLayouter layouter, byte dir) {
	}

    Projectile(SpriteLayouter layouter) {
    	this(layouter, (byte) 0);
    }
}
