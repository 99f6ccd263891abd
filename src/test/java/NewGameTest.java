import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** "Новая игра": the player walks, the view follows, the map holds him, and a new game restarts. */
public class NewGameTest {

	@BeforeClass
	public static void start() {
		Host.start();
		// Only the test changes the player's health.
		Host.sendEnemiesAway();
	}

	static void hold(int key, long ms) {
		Host.press(key);
		Host.pause(ms);
		Host.release(key);
	}

	@Test
	public void playerWalksInsideTheMapAndANewGameRestarts() {
		// FIRE is let go once the game has the screen, as a user does; its release sets no attack.
		Host.press(Host.FIRE);
		Host.waitFor("the game canvas", () -> Host.current() instanceof GameCanvas);
		Host.release(Host.FIRE);
		Combat player = GameEngine.combat;
		assertEquals(0, player.positionX);

		Host.press(Host.RIGHT);
		Host.waitFor("the view to follow the player", () -> Game.viewX > 0);
		Host.release(Host.RIGHT);
		Host.pause(50);
		assertTrue(player.positionX - Game.viewX > Game.viewWidth / 2);

		// The top edge and the right edge of the 480×640 map stop the 16 px wide player.
		short x = player.positionX;
		hold(Host.UP, 200);
		assertEquals(0, player.positionY);
		assertEquals(x, player.positionX);
		Host.press(Host.RIGHT);
		player.positionX = (short) (Game.boundX - 20);
		Host.waitFor("the right edge", () -> player.positionX == Game.boundX - 16);
		Host.pause(200);
		Host.release(Host.RIGHT);
		assertEquals(Game.boundX - 16, player.positionX);

		// The HUD bar, 51 px from x 185 at y 312 over its frame, shows 40 of 100 health as 21 px.
		Combat.health = 40;
		Host.waitFor("the HUD bar at 40 %", () -> Host.pixel(185 + 18, 313) == 0x20e020
				&& Host.pixel(185 + 24, 313) == 0x303030);

		// Pause menu, "Главное меню", then "Новая игра" a second time.
		Host.press(Host.LEFT_SOFT);
		Host.waitFor("the pause menu", () -> Host.current() instanceof MainMenuCanvas);
		for (int i = 0; i < 5; i++)
			Host.press(Host.DOWN);
		Host.press(Host.FIRE);
		Host.press(Host.FIRE);
		Host.waitFor("the game canvas again", () -> Host.current() instanceof GameCanvas);
		assertEquals(0, player.positionX);
		assertEquals(Combat.maxHealth, Combat.health);
		Host.press(Host.DOWN);
		Host.waitFor("the restarted game to run", () -> player.positionY > 0);
		Host.release(Host.DOWN);
	}
}
