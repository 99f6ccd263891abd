import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The pause menu holds the game; "Продолжить" goes on where it was, "Выход" ends the MIDlet. */
public class PauseTest {

	@BeforeClass
	public static void start() {
		Host.start();
	}

	static int[] enemyPositions() {
		Vector enemies = Host.enemies();
		int[] positions = new int[enemies.size() * 2];
		for (int i = 0; i < enemies.size(); i++) {
			positions[2 * i] = ((Enemy) enemies.elementAt(i)).positionX;
			positions[2 * i + 1] = ((Enemy) enemies.elementAt(i)).positionY;
		}
		return positions;
	}

	@Test
	public void pauseMenuHoldsTheGameUntilContinue() {
		Host.press(Host.FIRE);
		Host.waitFor("the game canvas", () -> Host.current() instanceof GameCanvas);
		int[] start = enemyPositions();
		Host.waitFor("enemies on the move", () -> !Arrays.equals(start, enemyPositions()));

		Host.press(Host.LEFT_SOFT);
		Host.waitFor("the pause menu", () -> Host.current() instanceof MainMenuCanvas);
		Host.pause(100);
		int[] held = enemyPositions();
		Host.pause(600);
		assertArrayEquals(held, enemyPositions());

		Host.press(Host.FIRE);
		Host.waitFor("the game again", () -> Host.current() instanceof GameCanvas);
		Host.waitFor("enemies on the move again", () -> !Arrays.equals(held, enemyPositions()));
		assertEquals(0, GameEngine.combat.positionX);

		// A tap at the bottom of the screen opens the pause menu too.
		Host.point(200, 310);
		Host.waitFor("the pause menu", () -> Host.current() instanceof MainMenuCanvas);

		// "Выход", the last of seven rows, ends the MIDlet and the host forgets it.
		Host.times(6, Host.DOWN);
		Host.press(Host.FIRE);
		Host.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(Main.instance) == null);
	}
}
