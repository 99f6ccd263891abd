import java.lang.reflect.Field;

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
		boolean holds() throws Exception;
	}

	static void start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--device",
				"org/microemu/device/large/device.xml", "Main" });
		waitFor("the main menu", () -> current() instanceof MainMenuCanvas);
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int key) {
		display().keyPressed(key);
	}

	static void release(int key) {
		display().keyReleased(key);
	}

	/** The colour (RGB) of a pixel of the host's screen. */
	static int pixel(int x, int y) throws Exception {
		Image screen = ((EmulatorContext) field(Common.class, "emulatorContext",
				MIDletBridge.getMicroEmulator())).getDisplayComponent().getDisplayImage();
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** A private field of the program or the host, for what it does not show otherwise. */
	static Object field(Class<?> owner, String name, Object instance) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(instance);
	}

	static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 8000;
		try {
			while (!condition.holds()) {
				if (System.currentTimeMillis() > end)
					fail("timed out waiting for " + what);
				pause(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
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
