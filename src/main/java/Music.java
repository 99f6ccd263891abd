/**
 * A dynamic sound object.
 */
public final class Music extends Sound {
    /**
     * Static, so each new Music resets the one divisor that all instances share.
     */
    private static float volumeRange;
    private short cachedLevel = 0;
    private short frames = 0;

    public Music() {
        volumeRange = 3.0f;
    }

    public final void updateVolume() {
        int level;
		float distance;

        // distance of the player from the origin sets the volume
        Character player = GameScreen2.player;
        int dx = Math.abs(player.posX);
        int dy = Math.abs(player.posY);
        if ((distance = (float) Math.sqrt(dx * dx + dy * dy)) == 0.0f) {
        	 distance = 1.0f;
        }
         // Volume falls by one per three units of distance, capped at 99; a player at (30,40) is
         // 50 away and gets 83.
         if ((level = (int)(100.0f - distance / volumeRange)) - 
        		 (100 - 1) > 0) {
        	 level = (100 - 1);
        }
        // Levels of 0 or 1 become 0.
        if (level - 2 < 0) {
			level = 0;
		}
        // Calls setVolume only when the level differs from the current one.
        if (level - volumeControl.getLevel() != 0) {
			setVolume(level);
        }
    }
}
