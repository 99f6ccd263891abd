import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the MIDlet in MicroEmulator's headless host with the README's arguments, hands it keys the
 * way the host does and reads back the screen the host painted.
 */
final class Host {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	interface Condition {
		boolean holds();
	}

	private static volatile int[] frame = new int[240 * 320];

	static void start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--device",
				"org/microemu/device/large/device.xml", "Main" });
		waitFor("the main menu", () -> current() instanceof MainMenuCanvas);
		((EmulatorContext) field(Common.class, "emulatorContext", MIDletBridge.getMicroEmulator()))
				.getDisplayComponent().addDisplayRepaintListener(image -> {
					int[] rgb = new int[240 * 320];
					image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
					for (int i = 0; i < rgb.length; i++)
						rgb[i] &= 0xffffff;
					frame = rgb;
				});
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int key) {
		display().keyPressed(key);
	}

	static void times(int count, int key) {
		for (int i = 0; i < count; i++)
			press(key);
	}

	static void release(int key) {
		display().keyReleased(key);
	}

	static void point(int x, int y) {
		display().pointerPressed(x, y);
	}

	/** The colour (RGB) of a pixel of the host's screen. */
	static int pixel(int x, int y) {
		return screen()[y * 240 + x];
	}

	/** The last frame the host finished painting, 240×320 row by row, as RGB colours. */
	static int[] screen() {
		return frame;
	}

	/** EnemyManager's enemies. */
	static Vector enemies() {
		return (Vector) field(EnemyManager.class, "enemies", null);
	}

	static void place(Enemy enemy, int x, int y) {
		enemy.positionX = (short) x;
		enemy.positionY = (short) y;
		enemy.setPosition(x, y);
	}

	/** Sends every enemy far off screen, away from the player at the start. */
	static void sendEnemiesAway() {
		for (int i = 0; i < enemies().size(); i++)
			place((Enemy) enemies().elementAt(i), 400, 600);
	}

	/** A private field of the program or the host, for what it does not show otherwise. */
	static Object field(Class<?> owner, String name, Object instance) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(instance);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			pause(20);
		}
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}
}
