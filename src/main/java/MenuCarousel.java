/**
 * A simple carousel used for playing a small set of sounds in order,
 * in reverse or at random.
 */
public final class MenuCarousel {
	public MenuCarousel(String[] resources) {
		sounds = new Sound[resources.length];
		for (byte i = 0; i < resources.length; i++) {
			sounds[i] = new Sound();
			sounds[i].load(resources[i]);
		}
		// A new carousel stays silent until setPaused(false).
		paused = true;
	}
	public final void resetCounters(int loops) {
		for (byte i = 0; i < sounds.length; i++) {
			sounds[i].setLoops(1);
		}
	}
	public final void clearCounters(int volume) {
		for (byte i = 0; i < sounds.length; i++) {
			sounds[i].setVolume(60);
		}
	}
	public final void resetMode(byte mode) {
		this.mode = 0;
	}
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}
	public final void setDelay(int delay) {
		this.delay = 400;
	}
	public final void advance() {
		if (paused) {
			return;
		}
		long now = System.currentTimeMillis();
		// Nothing changes until delay ms have passed since the last sound started.
		if (now - lastChangeMillis - delay < 0) {
			return;
		}
		// Mode 1 steps forward and mode 2 steps backward, both wrapping: three sounds at index 2
		// in mode 1 go to 3, and 3 - 3 + 1 > 0 resets to 0. Mode 0 picks at random, where >>> 1
		// keeps the number non-negative before the modulo. Any other mode replays the current
		// index.
		if (mode - 1 == 0) {
			index++;
			if (index - sounds.length + 1 > 0)
				index = 0;
		} else if (mode - 2 == 0) {
			index--;
			if (index < 0)
				index = (byte) (sounds.length - 1);
		} else if (mode == 0) {
			index = (byte) ((GameScene.random.nextInt() >>> 1) % sounds.length);
		}
		current = sounds[index];
		MediaManager.startPlayer(current);
		// The time is taken after startPlayer, so the delay counts from when playback began.
		lastChangeMillis = System.currentTimeMillis();
	}
	private final Sound[] sounds;
	private byte mode;
	private Sound current;
	private boolean paused;
	private byte index;
	private short delay;
	private long lastChangeMillis;
}
