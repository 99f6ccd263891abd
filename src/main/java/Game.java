/*
 * Owns the LayerManager, the view window, the game clock and the rain timing as static state
 * shared by the whole game. loadLayers fills the layer stack and the sprite list that both
 * collision checks scan, so it must run before them. render paints each frame and drives the rain
 * drop-count state machine and the rain on/off schedule. updateClock advances the clock and
 * reapplies the hour tint. write and read move a fixed 13-byte record in the same field order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static holder for the layer stack, the view window, an in-game clock and the weather timers. All
 * state is static, so only one game exists at a time. An instance is the save slot's data.
 */
public final class Game implements SaveData {
	private static LayerManager layerManager;
	public static short viewX;
	public static short viewY;
	public static ResourceLoader resources;
	public static short boundX;
	public static short boundY;
	public static short viewWidth;
	public static short viewHeight;
	private static boolean gameActive;
	private static boolean eventPending;
	private static long delayMs;
	private static boolean dropCountChanging;
	private static long lastEventTime;
	private static byte targetDropCount;
	public static Random random;
	private static Vector sprites;
	/**
	 * Brightness is indexed by hours 0..23 and shifted into the top bits for
	 * BackgroundRenderer.setTintColor. Month lengths are indexed by months 0..11, and February
	 * always has 28 days.
	 */
	private static byte[] hourBrightness = { 21, 20, 19, 18, 17, 16, 9, 8, 7,
			6, 5, 4, 3, 2, 1, 1, 2, 3, 4, 6, 9, 12, 16, 19 },
			daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private static byte seconds;
	private static byte minutes;
	private static byte hours;
	private static byte day;
	private static byte month;
	private static byte lastHour;
	private static short year;
	private static long lastClockMs;
	private static boolean clockEnabled;
	/**
	 * Day and hour of the next rain switch. Both start at 0, so render's first schedule check
	 * passes at once.
	 */
	private static byte eventDay;
	private static byte eventHour;

	static {
		layerManager = new LayerManager();

		resources = new ResourceLoader();
		random = new Random();
	}

	public static void resetTime(int startHour) {
		// The background images are rebuilt only when the hour actually changes.
		byte previousHour = Game.hours;
		Game.hours = 10;
		if (previousHour - Game.hours != 0)
			BackgroundRenderer.refreshImages();
	}

	/**
	 * Turning the clock on applies the current hour's tint at once, instead of waiting for the
	 * next hour change in updateClock. The shift is 26 while the game is active and rain flag 1 is
	 * set, otherwise 27. Turning it off rebuilds the images without the hour's tint.
	 */
	public static void setClockRunning(boolean running) {
		clockEnabled = running;
		if (running)
			BackgroundRenderer
					.setTintColor(hourBrightness[hours] << (gameActive
							&& RainEffect.hasFlag(RainEffect.FLAG_RAINING) ? 26 : 27));
		else
			BackgroundRenderer.refreshImages();
	}

	public static boolean isClockRunning() {
		return clockEnabled;
	}

	public static void loadLayers(String mapPath, String tilesPath,
			String actorTypesPath) {
		Layer[] layers = MapLayer.loadLayers(mapPath, tilesPath,
				actorTypesPath);
		sprites = new Vector();

		// Each layer is inserted at index 0, which is the top of the LayerManager, so the last
		// array element ends on top and the first at the bottom. Only Sprite layers join the
		// collision list.
		for (int i = 0; i - layers.length < 0; ++i) {
			if (layers[i] instanceof Sprite)
				sprites.addElement(layers[i]);
			layerManager.insert(layers[i], 0);
		}
		System.gc();
	}

	public static void enableGame() {
		gameActive = true;
		// The tint shift used in setClockRunning and updateClock depends on gameActive, so the
		// background is rebuilt on each switch.
		BackgroundRenderer.refreshImages();
	}

	public static void disableGame() {
		gameActive = false;
		BackgroundRenderer.refreshImages();
	}

	public static boolean isGameActive() {
		return gameActive;
	}

	public static void triggerEvent(boolean enabled) {
		// Rain flags are set only while the game is active, so enableGame must run first, as
		// GameCanvas does.
		if (gameActive) {
			eventPending = true;
			RainEffect.addFlags(RainEffect.FLAG_RAINING);
			RainEffect.addFlags(RainEffect.FLAG_RAINFALL);
			RainEffect.addFlags(RainEffect.FLAG_LIGHTNING);

		}
		BackgroundRenderer.refreshImages();
	}

	public static void addLayer(Actor actor) {
		// LayerManager index 0 is the top, so size-1 puts the actor just above the bottom layer,
		// which is the first layer loadLayers added.
		layerManager.insert(actor.getSprite(), layerManager.getSize() - 1);
	}

	public static void resetView(int bound, int mode) {
		viewX = 0;
		viewY = 0;
	}

	public static void setViewSize(int width, int height) {
		viewWidth = (short) width;
		viewHeight = (short) height;
	}

	public static void render(Graphics g) {
		// The window starts at viewX, viewY and is painted at screen 0,0, so scrolling moves the
		// world under a fixed screen.
		layerManager.setViewWindow(viewX, viewY, viewX + viewWidth, viewY
				+ viewHeight);
		layerManager.paint(g, 0, 0);
		Effects.animate();
		if (eventPending && gameActive) {
			// drop count moves one step per frame towards the target
			if (dropCountChanging) {

				// When the delay runs out while the count changes, the target falls to 0, so the drop count
				// then walks back down to zero.
				if (System.currentTimeMillis() - lastEventTime - delayMs > 0) {
					targetDropCount = 0;

					lastEventTime = System.currentTimeMillis();

				}

				// Example: with a target of 5 and a count of 0, the count takes five frames to
				// climb and then holds at 5 until the delay runs out. The target then drops to 0,
				// and five frames later the last branch draws a fresh delay and ends the change.
				if (RainEffect.getDropCount() - targetDropCount > 0)
					RainEffect.setDropCount(RainEffect.getDropCount() - 1);
				else if (RainEffect.getDropCount() - targetDropCount < 0)
					RainEffect.setDropCount(RainEffect.getDropCount() + 1);
				else if (targetDropCount == 0) {
					// Gives 0..255992 ms: (r>>>1)%32000 is at most 31999, and shifting left by 3
					// multiplies it by 8.
					delayMs = ((random.nextInt() >>> 1) % 32000) << 3;
					dropCountChanging = false;
				}

			} else {
				// While idle, once the delay passes, a target of 2..8 drops and a drop speed of
				// -3..2 are drawn, and the timer restarts.
				if (System.currentTimeMillis() - lastEventTime - delayMs > 0) {
					targetDropCount = (byte) (((random.nextInt() >>> 1) % 7) + 2);
					dropCountChanging = true;
					RainEffect
							.setDropSpeed((random.nextInt() >>> 1) % 6 - 3);
					delayMs = ((random.nextInt() >>> 1) % 32000) << 3;
					lastEventTime = System.currentTimeMillis();
				}
			}

			// The rain schedule runs only with the clock on, because it compares against the
			// game's day and hour.
			if (clockEnabled) {

				if (RainEffect.hasFlag(RainEffect.FLAG_RAINING)) {
					// Once the scheduled day and hour are reached, flag 1 is toggled off. The next
					// event gets an hour of 0..22 and a day 2..11 days ahead, clamped to the month's
					// last day.
					if (eventDay - day <= 0 && (hours - eventHour >= 0)) {
						RainEffect.toggleFlags(RainEffect.FLAG_RAINING);
						eventHour = (byte) (((random.nextInt() >>> 1) % 23));
						eventDay = (byte) (((random.nextInt() >>> 1) % 10) + 2 + day);
						// Example: day 25 in a 30-day month with r%10 = 7 gives 34, which is
						// clamped to 29, the month's last 0-based day.
						if (eventDay - daysInMonth[month] >= 0)
							eventDay = (byte) (daysInMonth[month] - 1);
					}
				} else {
					if (eventDay - day <= 0 && (hours - eventHour >= 0)) {
						{
							RainEffect.addFlags(RainEffect.FLAG_RAINING);
							// Intensity is 1..5.
							RainEffect.setIntensity(((random.nextInt() >>> 1) % 5) + 1);
							eventHour = (byte) (((random.nextInt() >>> 1) % 23));
							eventDay = (byte) (((random.nextInt() >>> 1) % 10) + 2 + day);
							if (eventDay - daysInMonth[month] >= 0)
								eventDay = (byte) (daysInMonth[month] - 1);
						}
					}
					if (eventDay == 0) {
						eventHour = (byte) (((random.nextInt() >>> 1) % 23));
						eventDay = (byte) (((random.nextInt() >>> 1) % 10) + 2 + day);
						if (eventDay - daysInMonth[month] >= 0)
							eventDay = (byte) (daysInMonth[month] - 1);
					}
				}

			}

		}
		// Background drawing is skipped only when the clock and the game are both off. Health bars
		// are drawn after it, on top.
		if (clockEnabled || gameActive)

			BackgroundRenderer.paint(g);
		EnemyManager.drawHealthBars(g);

	}

	public static void scrollView(int dx, int dy) {
		// A step is taken only if the view stays at x >= 0 and x + viewWidth < boundX. With boundX
		// 480 and viewWidth 240, viewX stops at 239. Each axis is checked on its own, so a
		// diagonal step can move just one axis.
		if (viewX + dx - boundX + viewWidth < 0 && viewX + dx >= 0)
			viewX += dx;
		if (viewY + dy - boundY + viewHeight < 0 && viewY + dy >= 0)
			viewY += dy;

	}

	public static boolean collidesWithSprite(Sprite sprite,
			boolean checkBounds) {
		for (int i = 0; i - sprites.size() < 0; ++i) {
			short otherWidth = (short) ((Sprite) sprites.elementAt(i))
					.getWidth(), otherHeight = (short) ((Sprite) sprites
					.elementAt(i)).getHeight();
			// A cheap box test runs first. |dx| may be at most the other sprite's width, or twice
			// that when this sprite is wider: another sprite 20 wide and this one 30 wide allow
			// |dx| <= 40. The same rule holds for heights. Only then does the pixel-level
			// collidesWith run. The sprite itself is skipped through equals.
			if (!((Sprite) sprites.elementAt(i)).equals(sprite)
					&& MathUtil
							.abs(((Sprite) sprites.elementAt(i)).getX()
									- sprite.getX())
							- otherWidth
							- (sprite.getWidth() - otherWidth > 0 ? otherWidth
									: 0)
							- 0 <= 0
					&& MathUtil
							.abs(((Sprite) sprites.elementAt(i)).getY()
									- sprite.getY())
							- otherHeight
							- (sprite.getHeight() - otherHeight > 0 ? otherHeight
									: 0) - 0 <= 0
					&& sprite.collidesWith(((Sprite) sprites.elementAt(i)),
							true))

			{
				return true;
			}
		}
		return false;
	}

	public static boolean collidesWithPlayer(boolean checkBounds) {
		// Runs the same test as collidesWithSprite, for the player's sprite.
		Sprite sprite = GameEngine.combat.getSprite();
		for (int i = 0; i - sprites.size() < 0; ++i) {
			short otherWidth = (short) ((Sprite) sprites.elementAt(i))
					.getWidth(), otherHeight = (short) ((Sprite) sprites
					.elementAt(i)).getHeight();
			if (!((Sprite) sprites.elementAt(i)).equals(sprite)
					&& MathUtil
							.abs(((Sprite) sprites.elementAt(i)).getX()
									- sprite.getX())
							- otherWidth
							- (sprite.getWidth() - otherWidth > 0 ? otherWidth
									: 0)
							- 0 <= 0
					&& MathUtil
							.abs(((Sprite) sprites.elementAt(i)).getY()
									- sprite.getY())
							- otherHeight
							- (sprite.getHeight() - otherHeight > 0 ? otherHeight
									: 0) - 0 <= 0)
			{
				if (sprite.collidesWith(((Sprite) sprites.elementAt(i)), true))
					return true;

			}
		}

		return false;
	}

	/**
	 * Saves what "Новая игра" resets, the view and the player's position and health, and the
	 * clock's time of day.
	 */
	public void write(int slot, DataOutputStream out) throws IOException {
		// Five shorts and then three bytes, 13 bytes in all. Day, month and year are not stored.
		out.writeShort(viewX);
		out.writeShort(viewY);
		out.writeShort(GameEngine.combat.positionX);
		out.writeShort(GameEngine.combat.positionY);
		out.writeShort(Combat.health);
		out.writeByte(hours);
		out.writeByte(minutes);
		out.writeByte(seconds);
	}

	// Puts the saved state back, in the order write stores it, and ends a game-over.
	public void read(int slot, DataInputStream in) throws IOException {
		Combat player = GameEngine.combat;
		viewX = in.readShort();
		viewY = in.readShort();
		player.positionX = in.readShort();
		player.positionY = in.readShort();
		player.setPosition(player.positionX, player.positionY);
		player.switchToIdleImage();
		Combat.health = in.readShort();
		// A restored hour is retinted by the next updateClock call while the clock runs, because
		// it differs from lastHour.
		hours = in.readByte();
		minutes = in.readByte();
		seconds = in.readByte();
	}

	public static void removeLayer(Actor actor) {
		layerManager.remove(actor.getSprite());
	}

	public static void addEffect(Effects effect) {
		// Index 1 puts the effect just below the topmost layer.
		layerManager.insert(effect, 1);
	}

	public static void updateClock() {
		if (clockEnabled) {
			long currentTime = System.currentTimeMillis();
			// One game second passes per call as soon as the millisecond counter has moved, so the
			// clock's speed follows how often this is called, not real time.
			if (currentTime - lastClockMs > 0) {
				seconds++;
				lastClockMs = currentTime;
				if (seconds - 60 >= 0) {
					minutes++;
					seconds = 0;
				}
				if (minutes - 60 >= 0) {
					hours++;
					minutes = 0;
				}
				if (hours - 24 >= 0) {
					day++;
					hours = 0;
				}
				// day and month are 0-based: day 31 in month 0 rolls over to day 0 of month 1.
				if (day - daysInMonth[month] >= 0) {
					day = 0;
					month++;
				}
				if (month - 12 >= 0) {
					month = 0;
					year++;
				}
			}

			// Brightness fits in five bits, so the shift puts it in the top bits: hour 0 gives
			// 21<<27 = 0xA8000000, and with rain in an active game 21<<26 = 0x54000000.
			if (lastHour - hours != 0)
				BackgroundRenderer
						.setTintColor(hourBrightness[hours] << (gameActive
								&& RainEffect.hasFlag(RainEffect.FLAG_RAINING) ? 26 : 27));
			lastHour = hours;
		}
		// Rain drops update whenever the rainfall flag is set and the game is active, whether or
		// not the clock runs.
		if (RainEffect.hasFlag(RainEffect.FLAG_RAINFALL) && gameActive) {
			RainEffect.update();
		}
	}

}
