import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Enemies from /res/4 (health 30, 2..5 damage a hit) against the player (5..9 damage a hit). */
public class FightTest {
	static Vector enemies;

	@BeforeClass
	public static void start() {
		Host.start();
		// The game loop has not started yet: this test runs the enemies' updates itself. All
		// enemies go off screen, far from the player at (0,0), until the test needs one.
		enemies = Host.enemies();
		Host.sendEnemiesAway();
	}

	static int hitBy(Enemy enemy) {
		Host.place(enemy, 2, 2);
		int before = Combat.health;
		enemy.update();
		return before - Combat.health;
	}

	@Test
	public void enemiesHurtThePlayerByDifficultyAndDieOfHisBlows() {
		Enemy first = (Enemy) enemies.elementAt(0), second = (Enemy) enemies.elementAt(1),
				third = (Enemy) enemies.elementAt(2);
		ValueTable.setIndex(0);
		int damage = hitBy(first);
		assertTrue(damage >= 2 && damage <= 5);
		ValueTable.setIndex(3);
		damage = hitBy(second);
		assertTrue("difficulty 4 scales the hit by 4: " + damage, damage >= 8 && damage <= 20);

		// The player's attack lands on the first enemy in the list that he overlaps.
		GameEngine.combat.moveWithKeys(0x10);
		assertTrue(first.health >= 30 - 9 && first.health <= 30 - 5);
		first.health = 1;
		Host.pause(310);
		GameEngine.combat.moveWithKeys(0x10);
		assertFalse(enemies.contains(first));

		// The player's death; then the game shows "Конец игры" in red and holds.
		Combat.health = 1;
		hitBy(third);
		Host.place(third, 400, 600);
		// A bar of 40 px over an enemy shows its health: 15 of 30 fill 20 px.
		second.health = 15;
		Host.place(second, 100, 100);

		Host.press(Host.FIRE);
		Host.waitFor("the game canvas", () -> Host.current() instanceof GameCanvas);
		Host.waitFor("the message and the enemy's bar", () -> {
			boolean red = false;
			for (int x = 60; x < 180; x++)
				red |= Host.pixel(x, 160) == 0xff0000;
			return red && Host.pixel(100 + 15, 92) == 0x27e61c && Host.pixel(100 + 25, 92) != 0x27e61c;
		});
		Host.press(Host.RIGHT);
		Host.pause(200);
		Host.release(Host.RIGHT);
		assertEquals(0, GameEngine.combat.positionX);
	}
}
