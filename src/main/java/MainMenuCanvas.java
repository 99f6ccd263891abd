/*
 * Runs the main, settings and pause menus, each drawn into an off-screen buffer. keyPressed routes
 * keys to one menu by the inSettings and inPauseMenu flags. onMenuAction acts on the chosen
 * label's text, so labels shared between menus, such as "Загрузить" and "Выход", behave the same
 * everywhere. GameCanvas sets the static pause flag through openPauseMenu, and only "Главное меню"
 * clears it. paint requests another repaint at its end, so the menu redraws continuously.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MainMenuCanvas extends Canvas implements SelectionListener {
	private TextMenu mainMenu;
	private TextMenu settingsMenu;
	private TextMenu pauseMenu;
	/**
	 * Static so GameCanvas can raise it without holding a reference to this canvas.
	 */
	private static boolean inPauseMenu;

	private Image backBuffer;
	private Graphics backGraphics;
	private int width;
	private int height;
	private boolean inSettings;
	/**
	 * Counts both "Новая игра" and "Загрузить" picks, so only the very first of either goes
	 * through viewGame.
	 */
	private int newGameCount;

	public MainMenuCanvas() {
		try {
			setFullScreenMode(true);
			mainMenu = new TextMenu(1);
			BitmapFont font = new BitmapFont("/res/menu.fnt", 0, 0);
			Image background = Image.createImage("/res/logo.png");
			Image cursorImage = Image.createImage("/res/cursor.png");
			Image animImage = Image.createImage("/res/icon.png");

			mainMenu.addText("Новая игра");
			mainMenu.addText("Загрузить");
			mainMenu.addText("Настройки");
			mainMenu.addText("Помощь");
			mainMenu.addText("Об игре");
			mainMenu.addText("На сайт");
			mainMenu.addText("Выход");
			mainMenu.setBackground(background);
			mainMenu.setRowImage(cursorImage);
			mainMenu.resetOrigin(0, 0, 0);
			mainMenu.setFont(font);
			mainMenu.setTextColor(0xcccc00);
			mainMenu.setRowIndent(-20, -15);
			mainMenu.setListener(this);
			mainMenu.setAnimation(animImage, 26, 26);
			mainMenu.setAnimOffset(0, -8);
			mainMenu.setScrollStep(7);
			width = getWidth();
			height = getHeight();
			// On a 240x320 screen this gives a viewport of 40,106 to 200,214.
			mainMenu.setViewport(width / 6, height / 3, width - width / 6,
					height - height / 3);
			mainMenu.setScrollable(true);
			settingsMenu = new TextMenu(1);
			settingsMenu
					.addItem(new MenuItem("Погода", new String[] { "Вкл", "Выкл" }));
			settingsMenu
					.addItem(new MenuItem("День/ночь", new String[] {
							"Вкл", "Выкл" }));
			settingsMenu.addItem(new MenuItem("Сложность", new String[] {
					"1", "2", "3", "4" }));
			settingsMenu.addText("Назад");
			settingsMenu.setBackground(background);
			settingsMenu.setRowImage(cursorImage);
			settingsMenu.resetOrigin(0, 0, 0);
			settingsMenu.setFont(font);
			settingsMenu.setTextColor(0xcccc00);
			settingsMenu.setRowIndent(-20, -15);
			settingsMenu.setListener(this);
			settingsMenu.setAnimation(animImage, 26, 26);
			settingsMenu.setAnimOffset(0, -8);
			settingsMenu.setViewport(width / 6, height / 3, width - width / 6,
					height - height / 3);
			settingsMenu.setScrollable(true);
			// Option values are drawn at this x, 120 pixels from the right edge.
			settingsMenu.setLabelX(width - 120);
			settingsMenu.setScrollStep(7);
			pauseMenu = new TextMenu(1);
			pauseMenu.addText("Продолжить");

			pauseMenu.addText("Загрузить");

			pauseMenu.addText("Сохранить");

			pauseMenu.addText("Настройки");

			pauseMenu.addText("Помощь");
			pauseMenu.addText("Главное меню");
			pauseMenu.addText("Выход");

			pauseMenu.setBackground(background);
			pauseMenu.setRowImage(cursorImage);
			pauseMenu.resetOrigin(0, 0, 0);
			pauseMenu.setFont(font);
			pauseMenu.setTextColor(0xcccc00);
			pauseMenu.setRowIndent(-20, -15);
			pauseMenu.setListener(this);
			pauseMenu.setAnimation(animImage, 26, 26);
			pauseMenu.setAnimOffset(0, -8);
			pauseMenu.setViewport(width / 6, height / 3, width - width / 6,
					height - height / 3);
			pauseMenu.setScrollable(true);
			pauseMenu.setLabelX(width - 120);
			pauseMenu.setScrollStep(7);
			backBuffer = Image.createImage(width, height);

			backGraphics = backBuffer.getGraphics();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public static void openPauseMenu() {
		inPauseMenu = true;

	}

	public final void keyPressed(int keyCode) {
		// Settings take precedence, since they can be opened from either the main or the pause
		// menu.
		if (inSettings)
			settingsMenu.handleKey(keyCode);
		else if (inPauseMenu)
			pauseMenu.handleKey(keyCode);
		else
			mainMenu.handleKey(keyCode);
	}

	public final void onMenuAction(String text) {
		// Separate ifs, not else-if. Each label matches only one branch, so at most one branch
		// runs.
		if (text.equals("Новая игра")) {


			// The first pick goes to viewGame, and every later pick to startGame.
			if(newGameCount!=0)
				Main.instance.startGame();
			else
			Main.instance.viewGame();
			newGameCount++;


			
		}
		if (text.equals("Настройки")) {
			inSettings = true;

		}
		if (text.equals("Сохранить"))
			SaveSlots.saveSlot(0);
		// Loading shows the game; the first game shown starts its thread. With nothing saved the
		// game stays as it was.
		if (text.equals("Загрузить")) {
			SaveSlots.loadFirstSlot(0);
			// The post-increment compares the old count and then raises it, so a load done before
			// any new game also counts as the first show.
			if (newGameCount++ == 0)
				Main.instance.viewGame();
			else {
				Main.instance.gameCanvas.menuRequested = false;
				Main.instance.showGame();
			}
		}
		if (text.equals("Назад")) {
			// Index 1 of the first item, "Погода", is "Выкл", which turns the game's weather off.
			if (settingsMenu.getItem(0).getSelectedIndex() == 1)
			{
				Game.disableGame();
			}
			else
			Game.enableGame();
			// The clock runs only when "День/ночь" is at index 0, "Вкл". The difficulty index 0..3
			// then selects from ValueTable.
			Game.setClockRunning(settingsMenu.getItem(1).getSelectedIndex() == 0);
			ValueTable.setIndex(settingsMenu.getItem(2).getSelectedIndex());
			inSettings = false;
		}
		if (text.equals("Главное меню")) {
			inPauseMenu = false;

		}
		if (text.equals("Продолжить")) {
			Main.instance.gameCanvas.menuRequested = false;
			Main.instance.showGame();
		}
		if (text.equals("Выход"))
			try {
				Main.instance.destroyApp(true);
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
	}

	protected final void paint(Graphics g) {

		// Settings are painted over whichever base menu was drawn.
		if (inPauseMenu)
			pauseMenu.paint(backGraphics, width, height);
		else
			mainMenu.paint(backGraphics, width, height);
		if (inSettings) {
			settingsMenu.paint(backGraphics, width, height);
		}

		g.drawImage(backBuffer, 0, 0, 0);
		// Calling repaint inside paint keeps the menu redrawing every frame.
		System.gc();
		repaint();
	}
}
