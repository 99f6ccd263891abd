/**
 * currentFps counts calls and, once more than 1000 ms have passed since the window began, returns
 * that count until the next window.
 */
public final class MathUtil {
	private static short lastCount;
	private static short frameCount;
	private static long windowStartMs;

	public static int currentFps() {
		++frameCount;
		if (System.currentTimeMillis() - windowStartMs - 1000 > 0) {
			lastCount = frameCount;
			frameCount = 0;
			windowStartMs = System.currentTimeMillis();
		}
		return lastCount;
	}
	public static int abs(int a) {
		return a > 0 ? a : -a;
	}

}
