import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** "Сохранить" and "Загрузить" keep the player's position and health in the RMS slot. */
public class SaveLoadTest {

	@BeforeClass
	public static void start() {
		Host.start();
		// Only the test changes the player's health.
		Host.sendEnemiesAway();
	}

	static void walk(int key) {
		short x = GameEngine.combat.positionX, y = GameEngine.combat.positionY;
		Host.press(key);
		Host.waitFor("a step", () -> GameEngine.combat.positionX != x || GameEngine.combat.positionY != y);
		Host.pause(200);
		Host.release(key);
	}

	static void openPauseMenu() {
		Host.press(Host.LEFT_SOFT);
		Host.waitFor("the pause menu", () -> Host.current() instanceof MainMenuCanvas);
	}

	/** Selects a row of the menu on the screen. */
	static void select(int row) {
		Host.times(6, Host.UP);
		Host.times(row, Host.DOWN);
		Host.press(Host.FIRE);
	}

	@Test
	public void loadRestoresWhatWasSaved() {
		// "Загрузить" in the main menu with nothing saved shows the game as it was.
		select(1);
		Host.waitFor("the game canvas", () -> Host.current() instanceof GameCanvas);
		assertEquals(0, GameEngine.combat.positionX);
		assertEquals(Combat.maxHealth, Combat.health);

		walk(Host.RIGHT);
		walk(Host.DOWN);
		openPauseMenu();
		Combat.health = 55;
		short x = GameEngine.combat.positionX, y = GameEngine.combat.positionY;
		select(2);
		select(0);
		Host.waitFor("the game canvas", () -> Host.current() instanceof GameCanvas);

		walk(Host.RIGHT);
		openPauseMenu();
		Combat.health = 20;
		assertNotEquals(x, GameEngine.combat.positionX);
		select(1);
		Host.waitFor("the game canvas", () -> Host.current() instanceof GameCanvas);
		assertEquals(x, GameEngine.combat.positionX);
		assertEquals(y, GameEngine.combat.positionY);
		assertEquals(x, GameEngine.combat.getSprite().getX());
		assertEquals(55, Combat.health);
	}
}
