import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The item board: the right soft key opens it over the paused game; FIRE on a medkit uses it. */
public class ItemBoardTest {
	static final int BOARD = 0x4a3a2a, CURSOR = 0xffff00, RIFLE = 0x606060;

	@BeforeClass
	public static void start() {
		Host.start();
	}

	/** Holds a key until the 12×12 cursor covers the given screen pixel. */
	static void moveCursor(int key, int x, int y) {
		Host.press(key);
		Host.waitFor("the cursor over " + x + "," + y, () -> Host.pixel(x, y) == CURSOR);
		Host.release(key);
	}

	@Test
	public void medkitHealsUpToTheMaximumAndLeavesTheBoard() {
		Host.press(Host.FIRE);
		Host.waitFor("the game canvas", () -> Host.current() instanceof GameCanvas);
		Host.press(Host.RIGHT_SOFT);
		Host.waitFor("the board", () -> Host.pixel(5, 100) == BOARD);
		Combat.health = (short) (Combat.maxHealth - 2);

		// The first medkit lies at (9..41, 196..211) on the screen; the cursor starts at (120,160).
		moveCursor(Host.DOWN, 125, 207);
		moveCursor(Host.LEFT, 40, 207);
		Host.press(Host.FIRE);
		Host.waitFor("the medkit used", () -> Combat.health != Combat.maxHealth - 2);
		Host.release(Host.FIRE);
		assertEquals(Combat.maxHealth, Combat.health);
		// 17 medkits are left, six to a row, so the rifle moves up beside the last five.
		Host.waitFor("the rifle in the fourth row", () -> Host.pixel(8 + 210, 195 + 40) == RIFLE);
	}
}
