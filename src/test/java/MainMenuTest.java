import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start: the main menu is painted, the cursor follows the keys, FIRE runs the selected row. */
public class MainMenuTest {
	static final int BACKGROUND = 0x203040, CURSOR = 0x3c6e96, TEXT = 0xcccc00;

	@BeforeClass
	public static void start() {
		Host.start();
	}

	/** Rows are 30 px apart (the cursor image's height) from y 106; text starts at x 40. */
	static boolean rowText(int row) {
		return Host.pixel(43, 106 + 30 * row + 5) == TEXT;
	}

	/** The cursor image is drawn 15 px above its row and is wider than any row text. */
	static boolean cursorOn(int row) {
		return Host.pixel(200, 96 + 30 * row) == CURSOR;
	}

	@Test
	public void menuPaintsMovesAndSelects() {
		Host.waitFor("seven rows over the background with the cursor on the first", () -> {
			for (int row = 0; row < 7; row++)
				if (!rowText(row))
					return false;
			return Host.pixel(5, 5) == BACKGROUND && cursorOn(0) && !cursorOn(1);
		});

		Host.press(Host.DOWN);
		Host.waitFor("the cursor on the second row", () -> cursorOn(1) && !cursorOn(0));
		Host.press(Host.DOWN);
		Host.waitFor("the cursor on the third row", () -> cursorOn(2));

		// "Настройки" reaches onMenuAction, which shows the four rows of the settings menu.
		Host.press(Host.FIRE);
		Host.waitFor("the settings menu", () -> rowText(3) && !rowText(4) && cursorOn(0));
		assertTrue(Host.current() instanceof MainMenuCanvas);
		assertEquals(BACKGROUND, Host.pixel(5, 5));

		// A character beyond the font's table, a dash, is skipped like a control code.
		new BitmapFont("/res/menu.fnt", 0, 0).drawText(Image.createImage(20, 20).getGraphics(), "1—2", 0, 0);
	}
}
