/*
 * Runs the per-frame world logic of one scene, with all state held in static fields. A
 * LayerManager holds the map layers from loadLevel plus the actor, item and background sprites.
 * paint draws them through a view window; scrollView keeps that window inside the map, and the
 * window is pushed to the manager only when viewDirty is set. The collision passes walk actors,
 * item sprites, collidable blocks and triggers, and most first skip anything outside the view
 * through overlapsView. The block and hazard passes read collidables, which only loadLevel
 * assigns, so a level must be loaded before they run. tickClock keeps a second-to-year calendar
 * that drives clockText.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

// Game scene: manages the layer manager, actors, item sprites, collidable
// blocks, triggers and the in-game clock.
public final class GameScene {
	private static ItemsListener eventSink;
	public static void setEventSink(ItemsListener sink) { eventSink = sink; }
	public static int getState () { return 0; }
	public static boolean isActive () { return false; }
	public static boolean isLocked () { return false; }

	// Holds the layers drawn each frame.
	private static LayerManager layerManager = new LayerManager();
	/**
	 * Checks collisions between the player and all actors.  When an
	 * interaction key is pressed this triggers the appropriate action
	 * handler on the actor.  Returns true if the player's sprite collides
	 * with an unused actor.
	 */
	public static boolean checkActorCollisions(int keys) {
		boolean result = false;
		boolean flag = false;
		// The player may touch several actors in one call; result records only whether any unused
		// actor's sprite rectangle overlaps the player's.
		Sprite playerSprite = GameScreen2.player.getSprite();
		// fire is true when either mask bit is set in keys.
		boolean fire = (keys & GameScreen2.getBottomBarHeight()) != 0 || (keys & (2048)) != 0;
		for (short i = 0; i < actors.size(); i++) {
			Location location = (Location) actors.elementAt(i);
			if (location.isVisible()) location.update();
			if (GameScreen2.isHudVisible()) Highlighter.show(location.x, location.y, (byte) 0);
			if (overlapsView(location.x, location.y, ((Actor) location).getSprite().getWidth(), ((Actor) location).getSprite().getHeight())) {
				int dx;
				int dy;
				// dx and dy measure the edges on the side where the actor lies, so both fall to
				// margin or below only when the two boxes nearly meet. Example: equal widths and
				// the actor 1 px to the right gives dx = 1, and 1 - margin = 0 counts as contact.
				if (location.x - playerSprite.getX() > 0) {
					dx = location.x + location.width - playerSprite.getX() - playerSprite.getWidth();
				} else {
					dx = playerSprite.getX() + ((PlayerCharacter) GameScreen2.player).hitOffsetX - location.x - ((Actor) location).getSprite().getWidth();
				}
				if (location.y - playerSprite.getY() > 0) {
					dy = location.y + location.height - playerSprite.getY() - playerSprite.getHeight();
				} else {
					dy = playerSprite.getY() + ((PlayerCharacter) GameScreen2.player).hitOffsetY - location.y - ((Actor) location).getSprite().getHeight();
				}
				if (dx - margin <= 0 && dy - margin <= 0) {
					// statusIndex keeps the last touched actor and is reset to -1 after the loop
					// when none was touched.
					GameScreen2.statusIndex = i;
					if (location.isIdle()) {
						location.setIdle(false);
						if (location.isWaiting()) {
							location.setBlocking(true);
							location.setUsed(false);
						}
						location.setWaiting(true);
						byte dir = 0;
						// The actor turns toward the player along the axis with the larger gap:
						// horizontal when dx > dy, otherwise vertical.
						if (dx - dy > 0) {
							dir = location.x - playerSprite.getX() > 0 ? location.dirRight : location.dirLeft;
						} else {
							dir = location.y - playerSprite.getY() > 0 ? location.dirDown : location.dirUp;
						}
						location.setDirection(dir);
					}
					if (!flag) flag = true;
					// Unused actors start their screen and handler on fire, while used ones are
					// picked up only when the current key state has one of the two bits.
					if (!location.isUsed() && fire) {
						GameScreen.setCurrentScreen(location);
						if (location.getHandler() != null) location.getHandler().handle(location);
						GameScreen2.setRepaintRequested(true);
						GameScreen2.handleKeyPressed(GameScreen2.isStarted());
						GameScreen2.startTimer();
					} else if (location.isUsed() && ((GameScreen2.getKeyState() & GameScreen2.getPaused()) != 0 || (GameScreen2.getKeyState() & (2048)) != 0)) {
						GameScreen2.pickUp(location);
					}
				} else if (location.isEngaged()) {
					location.setIdle(true);
					location.setWaiting(false);
				}
				if (!location.isUsed() && playerSprite.collidesWith(((Actor) location).getSprite(), false) && !result) {
					result = true;
				}
			}
		}
		Highlighter.clear();
		if (!flag) GameScreen2.statusIndex = -1;
		return result;
	}
	/**
	 * Adds a new actor to the scene and inserts its sprite into the
	 * layer manager.  The actor will be included in collision
	 * detection and updates.
	 */
	public static void addActor(Location location) {
		// Inserting at size - 1 puts the sprite just in front of the last layer, which is usually
		// the one loadLevel added first.
		layerManager.insert(((Actor) location).getSprite(), layerManager.getSize() - 1);
		actors.addElement(location);
	}
	private static boolean statusVisible = true;
	/** Controls whether paint draws the LayerManager2 layers. */
	public static void setStatusVisible(boolean visible) { statusVisible = visible; }
	public static boolean isStatusVisible() { return statusVisible; }
	/**
	 * When the player touches a visible item sprite and the action key
	 * is pressed, updates the quests, collects the item and removes it
	 * from the scene.
	 */
	protected static void fireAtEnemies(int keys) {
		// flag becomes true when the player touches any visible item this call, and it ends up in
		// titleVisible.
		boolean flag = false;
		Sprite playerSprite = GameScreen2.player.getSprite();
		for (short i = 0; i < enemies.size(); i++) {
			ItemSprite enemy = (ItemSprite) enemies.elementAt(i);
			if (overlapsView(enemy.x, enemy.y, enemy.getSprite().getWidth(), enemy.getSprite().getHeight()) && playerSprite.collidesWith(enemy.getSprite(), false)) {
				if (!flag) flag = true;
				if ((keys & GameScreen2.getStatusBarHeight()) != 0 || (keys & (2048)) != 0) {
					Vector quests = ObjectRegistry.objects;
					for (int j = 0; j < quests.size(); j++) {
						Quest quest = (Quest) quests.elementAt(j);
						if (!quest.completed) {
							Callback callback = ((CallbackEntry) quest.callbacks.elementAt(quest.getProgress())).callback;
							if (callback instanceof EmptyEntity) {
								boolean found = true;
								for (int k = 0; k < ((Object[]) null).length; k++) {
									if (enemy == null) {
										((Vector) null).addElement(enemy);
										break;
									}
									if (!((Vector) null).contains(null)) found = false;
								}
								if (found) {
									((Vector) null).removeAllElements();
									quest.advance();
								}
							}
						}
					}
					// Only one item is collected per call; the break avoids going on with a vector
					// whose indices have just shifted.
					GameScreen2.getActiveScreen().collect(enemy.getSource());
					enemies.removeElement(enemy);
					layerManager.remove(enemy.getSprite());
					break;
				}
			}
		}
		GameScreen2.titleVisible = flag;
	}
	public static void addEnemy(ItemSprite sprite) {
		enemies.addElement(sprite);
		layerManager.insert(sprite.getSprite(), layerManager.getSize() - 1);
	}
	public static void setOverlayVisible(boolean visible) {
		overlayVisible = visible;
	}
	public static void setHudVisible(boolean visible) {
		hudVisible = visible;
	}
	public static void setMinute(int newMinute) {
		minute = (byte) newMinute;
		// Values up to 9 get a leading zero, so hour 7 and minute 5 give "07:05".
		clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
		if (selectedIndex + 1 != 0) {
			FlickerEffect effect = (FlickerEffect) LayerManager2.layers.elementAt(selectedIndex);
			// The selected layer's frames are spread over 12 hours. With 1440 frames, perHour is
			// 120 and perMinute is 2, so 15:30 gives 120 * 3 + 2 * 30 = 420. With fewer than 720
			// frames, perMinute is 0 and minutes have no effect.
			int perHour = effect.frames.length / 12;
			int perMinute = perHour / 60;
			effect.frameIndex = (short) (perHour * Math.abs(12 - hour) + perMinute * minute);
		}
	}
	public static void setHour(int newHour) {
		hour = (byte) newHour;
		clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
		if (selectedIndex + 1 != 0) {
			FlickerEffect effect = (FlickerEffect) LayerManager2.layers.elementAt(selectedIndex);
			int perHour = effect.frames.length / 12;
			int perMinute = perHour / 60;
			effect.frameIndex = (short) (perHour * Math.abs(12 - hour) + perMinute * minute);
		}
	}
	public static void loadLevel(String mapPath, String tilesPath, String spritesPath, boolean showLoading) {
		Object[] data = Quests.loadMap(mapPath, tilesPath, AnimatedSprite2.loadSprites(spritesPath), false);
		// data[0] holds the layers, data[1] the collidable blocks and data[2] the index of a layer
		// that is not matched to a block.
		Layer[] layers = (Layer[]) data[0];
		collidables = (Vector) data[1];
		int spriteIndex = 0;
		for (int i = 0; i < layers.length; i++) {
			// Each other Sprite layer is paired in order with the next collidables entry, and any
			// sized one sets alerted. That lets sized blocks join the hazard passes.
			if (i != ((Integer) data[2]).intValue() && layers[i] instanceof Sprite) {
				AnimatedSprite2 anim = (AnimatedSprite2) collidables.elementAt(spriteIndex);
				if (anim.isSized()) alerted = true;
				spriteIndex++;
			}
			// Each layer goes in at index 0, so the last layer in the array is drawn on top.
			layerManager.insert(layers[i], 0);
		}
		System.gc();
	}
	public static boolean isReady() {
		return false;
	}
	public static void addSprite(Actor actor) {
		layerManager.insert(actor.getSprite(), layerManager.getSize() - 1);
	}
	public static void resetViewOrigin(int x, int y) {
		// viewDirty is not set here, so the new origin reaches the layer manager only after a
		// scroll or markViewDirty.
		viewX = 0;
		viewY = 0;
	}
	public static void setViewSize(int width, int height) {
		viewWidth = (short) width;
		viewHeight = (short) height;
	}
	public static void paint(Graphics g) {
		// The view window is pushed to the layer manager only after a change, and the flag is
		// cleared.
		if (viewDirty) {
			layerManager.setViewWindow(viewX, viewY, viewWidth, viewHeight);
			viewDirty = false;
		}
		// Drawing order: map and sprites, then the flyer effect, the overlay, the LayerManager2
		// layers and finally the EntityRegistry, which ends up on top.
		layerManager.paint(g, 0, 0);
		AnimatedSprite.advanceAnimation();
		if (hudVisible) FlyerEffect.updateAndPaint(g);
		if (overlayVisible) {
			Overlay.advance();
			Overlay.paint(g);
		}
		if (LayerManager2.loaded && statusVisible) LayerManager2.drawLayers(g);
		EntityRegistry.paint(g);
	}
	public static void scrollView(int dx, int dy) {
		// A move along an axis is dropped entirely rather than clamped when it would leave the
		// map. Example: mapWidth 480, viewWidth 176 and viewX 300 accept dx 3 but reject dx 4,
		// since 304 + 176 - 480 is not below 0.
		if (viewX + dx - mapWidth + viewWidth < 0 && viewX + dx >= 0) {
			viewX += dx;
			if (!viewDirty) viewDirty = true;
		}
		if (viewY + dy - mapHeight + viewHeight < 0 && viewY + dy >= 0) {
			viewY += dy;
			if (!viewDirty) viewDirty = true;
		}
	}
	public static void markViewDirty() {
		viewDirty = true;
	}
	public static boolean overlapsBlock(Sprite sprite) {
		for (int i = 0; i < collidables.size(); i++) {
			AnimatedSprite2 anim = (AnimatedSprite2) collidables.elementAt(i);
			if (!anim.isSolid()) continue;
			Sprite block = anim.getSprite();
			short blockW = (short) block.getWidth();
			short blockH = (short) block.getHeight();
			// A cheap distance check on each axis, widened by one block size when the sprite is
			// larger than the block, comes before the rectangle collidesWith. A sprite never
			// counts as blocking itself.
			if (!block.equals(sprite) && Math.abs(block.getX() - sprite.getX()) - blockW - (sprite.getWidth() - blockW > 0 ? blockW : 0) <= 0 && Math.abs(block.getY() - sprite.getY()) - blockH - (sprite.getHeight() - blockH > 0 ? blockH : 0) <= 0 && sprite.collidesWith(block, false)) {
				return true;
			}
		}
		return false;
	}
	public static boolean applyHazards(Enemy enemy) {
		boolean result = false;
		Sprite sprite = enemy.getSprite();
		long now = System.currentTimeMillis();
		for (int i = 0; i < collidables.size(); i++) {
			AnimatedSprite2 anim = (AnimatedSprite2) collidables.elementAt(i);
			// A block takes part when it is solid, has an offset or, once alerted is set, is
			// sized.
			if (anim.isSolid() || anim.hasOffset || alerted && anim.isSized()) {
				Sprite block = anim.getSprite();
				if (overlapsView(anim.x, anim.y, anim.width, anim.height)) {
					boolean hit = false;
					boolean paused = anim.isReversed() || anim.isPaused();
					if (sprite.collidesWith(block, false)) {
						short damage;
						// getOffsetX is the damage and getOffsetY the wait in ms since tag, so
						// with a wait of 500 a block hits at most once every half second. Negative
						// damage raises health and shows the marker at the sprite.
						if (anim.hasOffset && (damage = (short) anim.getOffsetX()) != 0 && now - anim.tag - anim.getOffsetY() > 0) {
							enemy.health -= damage;
							if (damage < 0) AnimatedSprite.showAt(sprite.getX(), sprite.getY());
							anim.tag = now;
						}
						if (paused) hit = true;
						if (anim.isSolid()) result = true;
					} else if (paused) {
						hit = anim.isPaused() && anim.getFrameIndex() != 0;
					}
					// Unpaused blocks always animate. Paused or reversed ones animate while
					// touched, or while paused away from frame 0. A frame advances only after
					// duration ms: duration 100, ticks 1000 and now 1101 advance it.
					if (!paused) hit = true;
					if (hit && now - anim.ticks - anim.duration > 0) {
						anim.advanceFrame();
						anim.ticks = now;
					}
				}
			}
		}
		// True when the enemy overlaps any solid block in view, whether or not damage was dealt.
		return result;
	}
	public static boolean updatePlayerHazards() {
		boolean result = false;
		PlayerCharacter character = GameScreen2.player;
		Sprite sprite = character.getSprite();
		long now = System.currentTimeMillis();
		for (int i = 0; i < collidables.size(); i++) {
			AnimatedSprite2 anim = (AnimatedSprite2) collidables.elementAt(i);
			if (anim.isSolid() || anim.hasOffset || alerted && anim.isSized()) {
				Sprite block = anim.getSprite();
				if (overlapsView(anim.x, anim.y, anim.width, anim.height)) {
					// Inside the player's widened hit box, a block whose bottom is at or above the
					// player's bottom moves behind the player through setActorFront, and one that
					// is lower moves in front. The move happens only when the state changes.
					if (sprite.getX() + character.hitOffsetX + character.hitExtraX >= block.getX() && sprite.getY() + character.hitExtraY + character.hitOffsetY >= block.getY() && sprite.getX() - character.hitOffsetX <= block.getX() + block.getWidth() && sprite.getY() - character.hitOffsetY <= block.getY() + block.getHeight()) {
						if (character.y + character.getSprite().getHeight() - anim.y - anim.getSprite().getHeight() >= 0) {
							if (!anim.front) {
								setActorFront(anim, true);
							}
						} else if (anim.front) {
							setActorFront(anim, false);
						}
					}
					boolean hit = false;
					boolean paused = anim.isReversed() || anim.isPaused();
					if (sprite.collidesWith(block, false)) {
						short damage;
						if (anim.hasOffset && (damage = (short) anim.getOffsetX()) != 0 && now - anim.tag - anim.getOffsetY() > 0) {
							// The sign is flipped for changeHealth, so positive block damage
							// lowers the player's health.
							character.changeHealth(-damage);
							if (damage < 0) AnimatedSprite.showAt(sprite.getX(), sprite.getY());
							anim.tag = now;
						}
						if (paused) hit = true;
						if (anim.isSolid()) result = true;
					} else if (paused) {
						hit = anim.isPaused() && anim.getFrameIndex() != 0;
					}
					if (!paused) hit = true;
					if (hit && now - anim.ticks - anim.duration > 0) {
						anim.advanceFrame();
						anim.ticks = now;
					}
				}
			}
		}
		return result;
	}
	// Advances the in-game clock; with a selected layer it also updates that layer's frame.
	public static void tickClock() {
		// A second passes on each call whose millisecond time differs from the last, and the
		// carries run second, minute, hour, day, month, year. Days come from daysInMonth, with no
		// leap years, and day and month count from 0.
		if (selectedIndex + 1 != 0) {
			long now = System.currentTimeMillis();
			if (now - lastTickMillis > 0) {
				second++;
				lastTickMillis = now;
				if (second - 60 >= 0) {
					minute++;
					second = 0;
					clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
				}
				if (minute - 60 >= 0) {
					hour++;
					minute = 0;
					clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
				}
				if (hour - 24 >= 0) {
					day++;
					hour = 0;
					clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
				}
				if (day - daysInMonth[month] >= 0) {
					day = 0;
					month++;
				}
				if (month - 12 >= 0) {
					month = 0;
					year++;
				}
				FlickerEffect effect = (FlickerEffect) LayerManager2.layers.elementAt(selectedIndex);
				int target = Math.abs(hour - 12);
				int perHour = (effect.frames.length - effect.frames.length / 12) / 60;
				effect.frameIndex = (short) (effect.frames.length - effect.frames.length / target + perHour);
			}
		} else if (GameScreen2.isFlagT()) {
			long now = System.currentTimeMillis();
			if (now - lastTickMillis > 0) {
				second++;
				lastTickMillis = now;
				if (second - 60 >= 0) {
					minute++;
					second = 0;
					clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
				}
				if (minute - 60 >= 0) {
					hour++;
					minute = 0;
					clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
				}
				if (hour - 24 >= 0) {
					day++;
					hour = 0;
					clockText = (hour - 9 <= 0 ? "0" : "") + hour + ":" + (minute - 9 <= 0 ? "0" : "") + minute;
				}
				if (day - daysInMonth[month] >= 0) {
					day = 0;
					month++;
				}
				if (month - 12 >= 0) {
					month = 0;
					year++;
				}
			}
		}
	}
	public static void addBackground(AnimatedSprite background) {
		// Index 1 puts the background right behind the frontmost layer.
		layerManager.insert(background, 1);
	}
	// True if the given rectangle intersects the current view window.
	private static boolean overlapsView(int x, int y, int width, int height) {
		// Edges that only touch count as outside: x = viewX - width gives 0, which fails the test.
		return !(x - viewX + width <= 0 || y - viewY + height <= 0 || x - viewX - viewWidth >= 0 || y - viewY - viewHeight >= 0);
	}
	public static void addTrigger(Mover trigger) {
		triggers.addElement(trigger);
	}
	public static void checkTriggers() {
		boolean hasSink = eventSink != null;
		boolean found = false;
		for (short i = 0; i < triggers.size(); i++) {
			Mover trigger = (Mover) triggers.elementAt(i);
			// The test treats getX and getLimitX as the trigger's left and top, and getY and
			// getLimitY as its width and height.
			if (GameScreen2.player.x + GameScreen2.player.getSprite().getWidth() - trigger.getX() > 0 && GameScreen2.player.y + GameScreen2.player.getSprite().getHeight() - trigger.getLimitX() > 0 && GameScreen2.player.x - trigger.getX() - trigger.getY() < 0 && GameScreen2.player.y - trigger.getLimitX() - trigger.getLimitY() < 0) {
				trigger.move();
				if (!found) found = true;
			}
		}
		// The sink gets the whole trigger list only when a sink is set and the player was inside
		// no trigger.
		if (hasSink && !found) eventSink.handle(triggers);
	}
	private static void setActorFront(Actor actor, boolean front) {
		// The sprite is removed first so the insert cannot add it twice. Index 0 draws it above
		// everything, and size - 2 puts it behind all but the last two layers.
		layerManager.remove(actor.getSprite());
		if (front) {
			layerManager.insert(actor.getSprite(), layerManager.getSize() - 2);
		} else {
			layerManager.insert(actor.getSprite(), 0);
		}
		actor.front = front;
	}
	private static byte[] dayLengthTable = new byte[] {21, 20, 19, 18, 17, 16, 9, 8, 7, 6, 5, 4, 3, 2, 1, 1, 2, 3, 4, 6, 9, 12, 16, 19};
	private static byte[] daysInMonth = new byte[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	public static short viewX, viewY;
	public static short mapWidth, mapHeight;
	public static short viewWidth, viewHeight;
	private static byte second, minute, hour, day, month;
	private static short year;
	public static Random random = new Random();
	/**
	 * -1 means no layer is selected, and the clock code tests selectedIndex + 1 != 0.
	 */
	private static short selectedIndex = -1;
	private static boolean hudVisible;
	private static boolean overlayVisible;
	private static boolean alerted;
	private static boolean viewDirty;
	/**
	 * Pixels of slack allowed when checking actor contact.
	 */
	private static byte margin = 1;
	private static long lastTickMillis;
	private static Vector enemies = new Vector();
	private static Vector triggers = new Vector();
	public static ResourceLoader resources = new ResourceLoader();
	public static Vector actors = new Vector();
	/**
	 * Null until loadLevel runs.
	 */
	private static Vector collidables;
	public static String clockText;
}
