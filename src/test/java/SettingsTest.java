import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Settings from the pause menu: weather, day/night and difficulty are applied on "Назад". */
public class SettingsTest {
	static final int GROUND = 0x3a6b35, TEXT = 0xcccc00, HUD_FRAME = 0x303030;

	@BeforeClass
	public static void start() {
		Host.start();
		Host.sendEnemiesAway();
	}

	/** Rain drops and lightning are the only light pixels under the FPS counter. */
	static int light() {
		int count = 0;
		int[] screen = Host.screen();
		for (int i = 240 * 20; i < screen.length; i++)
			if ((screen[i] >> 16) > 0x90 && (screen[i] >> 8 & 0xff) > 0x90 && (screen[i] & 0xff) > 0x90)
				count++;
		return count;
	}

	/** Ground with no tint over it. */
	static int bareGround() {
		int count = 0;
		for (int colour : Host.screen())
			if (colour == GROUND)
				count++;
		return count;
	}

	/** The colour most pixels of the frame have: the ground under the tint. */
	static int commonColour() {
		Map<Integer, Integer> counts = new HashMap<>();
		for (int colour : Host.screen())
			counts.merge(colour, 1, Integer::sum);
		return Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
	}

	/** Pause menu, "Настройки", on its first row. */
	static void openSettings() {
		Host.press(Host.LEFT_SOFT);
		Host.waitFor("the pause menu", () -> Host.current() instanceof MainMenuCanvas);
		Host.times(6, Host.UP);
		Host.times(3, Host.DOWN);
		Host.press(Host.FIRE);
		Host.times(3, Host.UP);
	}

	/** From the given settings row: "Назад", then "Продолжить" back to the game. */
	static void closeSettings(int row) {
		Host.times(3 - row, Host.DOWN);
		Host.press(Host.FIRE);
		Host.times(3, Host.UP);
		Host.press(Host.FIRE);
		Host.waitFor("the game", () -> Host.current() instanceof GameCanvas
				&& Host.pixel(183, 318) == HUD_FRAME);
	}

	/** Right presses on each of the three rows. */
	static void settings(int weather, int dayNight, int difficulty) {
		openSettings();
		Host.times(weather, Host.RIGHT);
		Host.press(Host.DOWN);
		Host.times(dayNight, Host.RIGHT);
		Host.press(Host.DOWN);
		Host.times(difficulty, Host.RIGHT);
		closeSettings(2);
	}

	@Test
	public void settingsApplyOnBack() {
		Host.press(Host.FIRE);
		Host.waitFor("rain under the day's tint", () -> light() > 0 && bareGround() == 0);
		for (Object drop : ((Vector) Host.field(RainEffect.class, "drops", null)).toArray())
			assertTrue("a drop's ground line on the screen", ((SpawnPoint) drop).spawnY >= 0);

		// While it rains, the rain's grey and the morning's shade are averaged into a light veil.
		RainEffect.addFlags(RainEffect.FLAG_RAINING);
		Game.setClockRunning(true);
		Host.pause(300);
		assertTrue("the ground shows through the veil", (commonColour() >> 8 & 0xff) > 0x50);
		RainEffect.toggleFlags(RainEffect.FLAG_RAINING);
		Game.setClockRunning(true);

		// The value shows beside the row: "< Выкл >" reaches further right than "< Вкл >".
		openSettings();
		Host.waitFor("the weather row's value", () -> Host.pixel(205, 111) != TEXT);
		Host.press(Host.RIGHT);
		Host.waitFor("the weather row's value \"Выкл\"", () -> Host.pixel(205, 111) == TEXT);
		Host.press(Host.LEFT);
		closeSettings(0);
		assertTrue(Game.isGameActive());

		settings(1, 0, 3);
		assertFalse(Game.isGameActive());
		assertTrue(Game.isClockRunning());
		assertEquals(4f, ValueTable.getCurrentValue(), 0);
		for (int i = 0; i < 10; i++) {
			assertEquals("no rain or lightning", 0, light());
			assertEquals("the day's tint", 0, bareGround());
			Host.pause(100);
		}

		settings(1, 1, 1);
		assertTrue(Game.isGameActive());
		assertFalse(Game.isClockRunning());
		assertEquals(1f, ValueTable.getCurrentValue(), 0);
		Host.waitFor("rain over untinted ground", () -> light() > 0 && bareGround() > 10000);
	}
}
