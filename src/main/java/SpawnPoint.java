final class SpawnPoint {
	public short spawnY;
	public short spawnX;
	public short boundsWidth;
	public short boundsHeight;
	public boolean flipped;

	/**
	 * Game.viewWidth and viewHeight must be non-zero, or the modulo throws. With a drop speed, x
	 * is shifted by half the width and wrapped. For width 240, 200 becomes 320, then 80.
	 */
	public SpawnPoint() {
		short rnd = (short) (RainEffect.getRandom().nextInt() >>> 17);
		short boundsWidth = (short) (Game.viewWidth);
		short boundsHeight = (short) (Game.viewHeight);
		short rndx = (short) (rnd % boundsWidth);
		short screenHalfWidth = (short) (boundsWidth >> 1);
		
		if (RainEffect.getDropSpeed() == 0)
			spawnX = rndx;
		else {
			spawnX = (short) (rndx + screenHalfWidth);
			byte speedSign = (byte) (RainEffect.getDropSpeed() - 1 >= 0 ? 1: (RainEffect.getDropSpeed() + 1 <= 0 ? -1 : 0));
			
			if(spawnX- boundsWidth>0) {
			spawnX-=boundsWidth;
			
			if(rnd%3-2==0)
				spawnX= (short) (speedSign>0?rnd % screenHalfWidth: rndx + screenHalfWidth);
			else
			spawnX= (short) (-1*spawnX*speedSign);
			}
		}
		
		spawnY = (short) (rnd % boundsHeight);
		
		
	}
}
