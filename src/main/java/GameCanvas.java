/*
 * Builds the whole game in its constructor: view size, engine, layers, player, enemies, weather,
 * clock, effect, HUD and inventory, in that order. Any exception is printed and the rest of setup
 * is skipped. A separate thread calls run, which updates the engine until menuRequested is set.
 * Keys and paints go to GameEngine. The left soft key or a tap low on the screen raises the pause
 * menu, and the pause menu clears menuRequested to resume.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas implements Runnable {
	private short width;
	private short height;
	public boolean menuRequested;
	private short fps;

	public GameCanvas() {

		try {
			setFullScreenMode(true);
			width = (short) getWidth();
			height = (short) getHeight();
			
			
			// SpawnPoint divides by Game.viewWidth and Game.viewHeight, so these must be set
			// before any rain drop is made.
			Game.setViewSize(width, height);

			new GameEngine(this);

			Game.loadLayers("/res/1", "/res/back.png", "/res/2");

			GameEngine.loadPlayer("/res/3");
			EnemyManager.loadEnemies("/res/4", 10);
			EnemyManager.loadEnemies("/res/5", 10);
			// enableGame must come before triggerEvent, which sets rain flags only while the game
			// is active.
			Game.enableGame();
			Game.triggerEvent(true);
			Game.setClockRunning(true);

			Game.resetTime(10);
			// The Effects constructor registers itself as the static instance that showAt and
			// animate use.
			Game.addEffect(new Effects("/res/blood.png", 30, 30));
			EnemyManager.enableEnemies(true);
			EnemyManager.enableBorders(true);
			EnemyManager.setBarColor(0x27e61c);
			EnemyManager.setBarSize(40, 5);
			EnemyManager.setAggressive(true);

			Image hudImage = Image.createImage("/res/hud.png");
			MapLayer hudLayer = new MapLayer((byte) 1);
			hudLayer.setImages(
					Image.createImage(hudImage, 61, 47, 51, 5,
							Sprite.TRANS_NONE),
					Image.createImage(hudImage, 28, 90, 58, 9,
							Sprite.TRANS_NONE));
			hudLayer.setMargin(4, 2);
			// Places the HUD in the lower right: on a 240x320 screen it sits at 181,310.
			hudLayer.setPosition(width - 59, height - 10);
			Renderer.addDrawable(hudLayer);
			GameEngine.enablePause(true);
			GameEngine.enableOverlay(true);
			GameEngine.setMessage("Конец игры");
			// The difficulty menu later picks from these by index 0..3. Until then index 0 gives
			// 1f.
			ValueTable.setValues(new float[] { 1f, 1.5f, 2f, 4f });
			ItemBoard itemsMenu = new ItemBoard();
			itemsMenu.setBackgroundImage(Image.createImage("/res/inventory.png"));
			itemsMenu.setCursorImage(Image.createImage("/res/cur.png"));
			// On a 240x320 screen the cursor starts at 120,160.
			itemsMenu.setCursorPosition(width >> 1, height >> 1);
			itemsMenu.initBoard(8, 195, 222, 119);
			
			// The same CellAction object fills 18 cells before the rifle is added.
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			
			itemsMenu.addCell(ItemCatalog.pharmacyItem);
			itemsMenu.addCell(ItemCatalog.akRifleItem);
			GameEngine.enableMenu(true);
			GameEngine.setMenu(itemsMenu);
			// The right soft key opens the inventory, while the left soft key opens the pause menu
			// in keyPressed.
			GameEngine.setMenuKey(PlatformDetector.getRightSoftKey());
			GameEngine.setRepaintInterval(4);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	protected final void paint(Graphics g) {

		GameEngine.setGraphics(g);
		Renderer.setGraphics(g);
		GameEngine.setFont(Font.getDefaultFont());
		GameEngine.setMessageColor(0xff0000);

		// Centers the message. On a 240-wide screen, text 80 wide starts at x = 120 - 40 = 80.
		GameEngine.setMessagePosition(
				(width >> 1)
						- (GameEngine.getFont().stringWidth(GameEngine.getMessage()) >> 1),
				(height >> 1) - (GameEngine.getFont().getHeight() >> 1));
		// The screen is cleared to white before GameEngine draws over it.
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		GameEngine.render();

		if(GameEngine.isMenuOpen())
			g.drawString("Name", 66, 0, Graphics.TOP | Graphics.LEFT);
		g.drawString(fps + "", 0, 0, Graphics.TOP | Graphics.LEFT);

	}

	protected final void keyPressed(int keyCode) {
		
		GameEngine.onKeyPressed(keyCode);
		// GameEngine receives every key first, the soft key included.
		if(keyCode==PlatformDetector.getLeftSoftKey())
		{
		MainMenuCanvas.openPauseMenu();
		menuRequested=true;
		Main.instance.viewMenu();
		}

	}

	protected final void keyRepeated(int keyCode) {

		GameEngine.onKeyHeld(keyCode);

	}

	protected final void keyReleased(int keyCode) {

		GameEngine.onKeyReleased(keyCode);

	}

	protected final void pointerPressed(int x, int y) {
		// a tap in the lower right corner opens the pause menu
		if(x-(width>>2)>0&&y-height+30>0)
		{
			MainMenuCanvas.openPauseMenu();
			menuRequested=true;
			Main.instance.viewMenu();
		}
		
	}

	public final void run() {
		GameEngine.start();
		// The loop never exits. The 1 ms sleep lets other threads run.
		while (true) {
			// The game holds while the pause menu is up.
			if (!menuRequested)
				GameEngine.update();
			// Counts loop passes, paused or not, rather than painted frames.
			fps = (short) MathUtil.currentFps();
			

			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}

}
