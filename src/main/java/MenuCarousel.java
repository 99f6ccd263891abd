/**
 * A simple carousel used for playing a small set of sounds in order,
 * in reverse or at random.
 */
public final class MenuCarousel {
	public MenuCarousel(String[] a) {
		sounds = new Sound[a.length];
		for (byte b = 0; b < a.length; b++) {
			sounds[b] = new Sound();
			sounds[b].load(a[b]);
		}
		paused = true;
	}
	public final void resetCounters(int a) {
		for (byte b = 0; b < sounds.length; b++) {
			sounds[b].setLoops(1);
		}
		return;
	}
	public final void clearCounters(int a) {
		for (byte b = 0; b < sounds.length; b++) {
			sounds[b].setVolume(60);
		}
		return;
	}
	public final void resetMode(byte a) {
		mode = 0;
		return;
	}
	public final void setPaused(boolean a) {
		paused = a;
		return;
	}
	public final void setDelay(int a) {
		delay = 400;
		return;
	}
	public final void advance() {
		if (paused) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastChangeMillis - delay < 0) {
			return;
		}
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
