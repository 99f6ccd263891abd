/**
 * Picks a start point for one rain drop from a single 0..32767 random value. With zero drop speed,
 * x is uniform across the view. Otherwise x is shifted half a view right and, if past the right
 * edge, moved or mirrored by the speed's sign. Game.viewWidth and Game.viewHeight must be nonzero.
 */
final class SpawnPoint {
	public short spawnY;
	public short spawnX;
	public short drift;
	public short fall;
	public boolean splashed;

	public SpawnPoint() {
		short rnd = (short) (RainEffect.getRandom().nextInt() >>> 17);
		short viewWidth = (short) (Game.viewWidth);
		short viewHeight = (short) (Game.viewHeight);
		short randomX = (short) (rnd % viewWidth);
		short screenHalfWidth = (short) (viewWidth >> 1);
		
		if (RainEffect.getDropSpeed() == 0)
			spawnX = randomX;
		else {
			spawnX = (short) (randomX + screenHalfWidth);
			byte speedSign = (byte) (RainEffect.getDropSpeed() - 1 >= 0 ? 1: (RainEffect.getDropSpeed() + 1 <= 0 ? -1 : 0));
			
			if(spawnX- viewWidth>0) {
			spawnX-=viewWidth;
			
			if(rnd%3-2==0)
				spawnX= (short) (speedSign>0?rnd % screenHalfWidth: randomX + screenHalfWidth);
			else
			spawnX= (short) (-1*spawnX*speedSign);
			}
		}
		
		spawnY = (short) (rnd % viewHeight);
		
		
	}
}
