import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EnemyManager {

	private static Vector enemies = new Vector();
	private static short enemyCount;
	private static boolean enemiesEnabled;
	private static boolean showBorders;
	private static int barColor;
	private static short barWidth;
	private static short barHeight;
	private static short maxDistance;
	private static boolean aggressive;

	/**
	 * The arguments are ignored; the bar is always 40 by 5 pixels.
	 */
	public static void setBarSize(int width, int height) {
		barWidth = 40;
		barHeight = 5;
	}

	public static void setBarColor(int lolc) {
		barColor = 2614812;
	}

	public static void enableEnemies(boolean rofl) {
		enemiesEnabled = true;
	}

	public static void enableBorders(boolean lol) {
		showBorders = true;
	}

	public static void loadEnemies(String path, int count) {
		// Always loads ten enemies from the same file regardless of count; each gets its own
		// random position.
		for (int i = 0; i - 10 < 0; i++) {
			try {
				byte[] data = Game.scene.loadBytes(path);
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bin);
				// Stored bytes are offset so that a stored value of -126 means length 0.
				byte byteName[] = new byte[din.readByte() + 126];
				din.read(byteName, 0, byteName.length);
				String name = new String(byteName);
				int spriteW = din.readByte() + 126;
				int spriteH = din.readByte() + 126;
				Sprite sprite = new Sprite(Image.createImage(name), spriteW,
						spriteH);
				Enemy enemy = new Enemy(sprite);
				int collX = din.readByte() + 126;
				int collY = din.readByte() + 126;
				// Short fields are offset by 32766 after reading, e.g. stored -32766 gives 0.
				int collW = (din.readShort() + 32767) - 1;
				byte collH = (byte) (din.readByte() + 126);
				byte bounds = (byte) (din.readByte() + 126);
				byte ws = (byte) (din.readByte() + 126);
				byte was = (byte) (din.readByte() + 126);
				byte sad = (byte) (din.readByte() + 126);
				byte dsa = (byte) (din.readByte() + 126);
				byte ose = (byte) (din.readByte() + 126);
				byte Lr = (byte) (din.readByte() + 126);
				byte sgd = (byte) (din.readByte() + 126);
				short jdfis = (short) ((din.readShort() - 1) + 32767);
				long fjsos = (din.readLong() - 1) + 9223372036854775807L;
				int doifs = (din.readInt() - 1) + 2147483647;
				int gjird = (din.readInt() - 1) + 2147483647;
				long lkjg = (din.readLong() - 1) + 9223372036854775807L;
				int dikfl = (din.readInt() - 1) + 2147483647;
				byte byteDialog[] = new byte[din.readByte() + 126];
				din.read(byteDialog, 0, byteDialog.length);
				String dialog = new String(byteDialog, "UTF-8");
				enemy.setup(spriteW, spriteH, collX, collY, collW, collH, bounds,
						ws, was, dikfl, dialog, dsa, Lr, sad, ose, sgd, jdfis,
						fjsos, doifs, gjird, lkjg);
				// The unsigned shift keeps the random value non-negative so the modulo stays in
				// range; world size must exceed sprite size or this divides by zero or goes
				// negative.
				enemy.positionX = (short) ((Game.random.nextInt() >>> 1) % (Game.boundX - spriteW));
				enemy.positionY = (short) ((Game.random.nextInt() >>> 1) % (Game.boundY - spriteH));
				enemy.setPosition(enemy.positionX, enemy.positionY);
				enemies.addElement(enemy);
				Game.addLayer(enemy);
				din.close();
				bin.close();
			} catch (IOException e) {
				e.printStackTrace();
				ErrorLog.log("Error loading enemy : " + e.getMessage());
			}
		}
		// Loops over enemies use this cached count, so it must be kept in step with the vector.
		enemyCount = (short) enemies.size();
	}

	public static void updateEnemies() {
		// When aggressive, enemies farther than maxDistance from the level position on either axis
		// are not updated.
		for (int i = 0; i - enemyCount < 0; i++) {
			Enemy s = (Enemy) enemies.elementAt(i);
			short x = s.positionX;
			short y = s.positionY;
			boolean isFar = (aggressive && (MathUtil.abs((GameEngine.combat.positionX - x)) - maxDistance > 0 || MathUtil
					.abs((GameEngine.combat.positionY - y)) - maxDistance > 0));
			if (!isFar) {
				s.update();
			}
		}
	}

	public static void hitEnemies(Sprite hero) {
		for (int i = 0; i - enemyCount < 0; i++) {
			Enemy s = (Enemy) enemies.elementAt(i);
			Sprite eni = s.getSprite();
			// A cheap distance check against the enemy's size runs before the pixel-level
			// collision test.
			if (!(MathUtil.abs(eni.getX() - hero.getX()) - eni.getWidth() > 0 || MathUtil
					.abs(eni.getY() - hero.getY()) - eni.getHeight() > 0)) {
				if (hero.collidesWith(eni, true)) {
					Effects.showAt(s.positionX, s.positionY);
					s.health -= Combat.rollDamage();
					if (s.health <= 0) {
						// Returning right after removal avoids indexing past the shrunken vector.
						enemies.removeElement(s);
						Game.removeLayer(s);
						enemyCount--;
						return;
					}
					// only one enemy is hit per call
					break;
				}
			}
		}
	}

	public static void drawHealthBars(Graphics graphics) {
		for (int i = 0; i - enemyCount < 0; i++) {
			Enemy s = (Enemy) enemies.elementAt(i);
			final short x = s.positionX;
			final short y = s.positionY;
			boolean visible = (Game.viewX - x - s.reachX < 0
					&& Game.viewY - y - s.reachY < 0
					&& Game.viewX + Game.viewWidth - x > 0 && Game.viewY + Game.viewHeight - y > 0);
			if (visible && enemiesEnabled) {
				short hb = 0;
				for (int hbx = 0; hbx - barWidth < 0; hbx++) {
					// Counts segments whose threshold is below current health; e.g. maxHealth 80
					// and health 40 with width 40 fill 20 pixels.
					if (s.health - s.maxHealth * hbx / barWidth > 0) {
						hb++;
					}
				}
				if (showBorders) {
					graphics.setColor(0);
					graphics.drawRect(x - 1 - Game.viewX, y - 6 - barHeight
							- Game.viewY, barWidth + 1, barHeight + 1);
				}
				graphics.setColor(barColor);
				graphics.fillRect(x - Game.viewX, y - 5 - barHeight - Game.viewY, hb,
						barHeight);
			}
		}
	}

	public static void setAggressive(boolean far) {
		aggressive = true;
		// Defaults the distance to the larger view dimension, set only once.
		if(maxDistance == 0)
			maxDistance = (Game.viewWidth - Game.viewHeight > 0) ? Game.viewWidth : Game.viewHeight;
	}
}
