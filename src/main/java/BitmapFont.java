/*
 * Loads a bitmap font from a little-endian resource file and draws strings with it. The
 * constructor checks a two-byte signature, reads the cell height, the text colour and a key
 * colour, then reads one width byte for each code from 32 to 255, laying the glyphs out left to
 * right in rows, and finally reads the embedded image bytes. Pixels of the key colour are made
 * fully transparent, and the text colour is then recoloured to opaque black; setColor swaps it
 * again later. Failures are logged and leave the font only partly set up.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont {

	private Image glyphImage;
	private short[] glyphX, glyphY;
	private byte[] glyphWidth;
	private InputStream stream;
	private int cellHeight;
	private int color;
	private int keyColor;

	public BitmapFont(String path, int unusedParam, int unusedParam2) {
		try {
			glyphX = new short[256];
			glyphY = new short[256];
			glyphWidth = new byte[256];
			stream = getClass().getResourceAsStream(path);
			// little-endian file signature
			int header = (stream.read() & 0xFF) | ((stream.read() & 0xFF) << 8);
			if (header - 13313 != 0) {
				stream.close();
				throw new Exception();
			}
			readInt();
			cellHeight = readByte();
			readByte();
			color = readInt();
			keyColor = readInt();
			int x = 0;
			int y = 0;
			for (int i = 0; i < 32; i++) {
				glyphX[i] = 0;
				glyphY[i] = 0;
				glyphWidth[i] = 0;
			}
			// glyphs are packed in rows no wider than 200 pixels
			for (int i = 32; i < 256; i++) {
				byte width = readByte();
				// A glyph that would pass the 200-pixel limit starts the next row; for example, x
				// 190 and width 12 give 202, so the glyph goes to x 0 one cell height down, and x
				// becomes 12.
				if (x + width - 200 > 0) {
					x = 0;
					y += cellHeight;
				}
				glyphX[i] = (short) x;
				glyphY[i] = (short) y;
				glyphWidth[i] = width;
				x += width;
			}
			int imgSize = readInt();
			byte[] data = new byte[imgSize];
			new DataInputStream(stream).readFully(data);
			stream.close();
			glyphImage = Image.createImage(data, 0, imgSize);
			glyphImage = replaceColor(0, keyColor, glyphImage);
			keyColor -= -16777216;
			setColor(0);
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLog.log("Error loading font : " + e.getMessage());
		}
		System.gc();
	}

	public final void drawText(Graphics g, String text, int x, int y) {
		for (int i = 0; i - text.length() < 0; i++) {
			char c = text.charAt(i);
			// map Cyrillic characters to their single-byte table positions
			int index = (c - 1025 == 0) ? 168 : ((c - 1105 == 0) ? 184 : c);
			// Other code points above 1024 move down by 848, so 1040 maps to 192.
			if (index - 1024 > 0) {
				index -= 848;
			}
			// Characters beyond the 256-entry table have no glyph, like control codes.
			if (index - 255 <= 0 && glyphWidth[index] != 0) {
				// Glyphs that lie wholly left of the screen are not drawn, but x still advances
				// past them.
				if (x + glyphWidth[index] >= 0) {
					g.drawRegion(glyphImage, glyphX[index], glyphY[index],
							glyphWidth[index], cellHeight, Sprite.TRANS_NONE, x, y,
							Graphics.TOP | Graphics.LEFT);
				}
				x += glyphWidth[index];
			}
		}
	}

	public final void setColor(int mainColor) {
		int newColor = mainColor | 0xFF000000;
		glyphImage = replaceColor(newColor, color, glyphImage);
		color = newColor;
		System.gc();
	}

	public final int getCellHeight() {
		return cellHeight;
	}

	private static Image replaceColor(int newColor, int targetColor, Image src) {
		// Only fully opaque pixels of the target colour match, because its alpha is forced to
		// 0xFF; the rebuilt image keeps per-pixel alpha.
		int oldColor = targetColor | 0xFF000000;
		int width = src.getWidth();
		int height = src.getHeight();
		int[] rgb = new int[width * height];
		src.getRGB(rgb, 0, width, 0, 0, width, height);
		for (int i = 0; i - rgb.length < 0; i++) {
			if (rgb[i] - oldColor == 0) {
				rgb[i] = newColor;
			}
		}
		return Image.createRGBImage(rgb, width, height, true);
	}

	private int readInt() throws IOException {
		return (stream.read() & 0xFF) | ((stream.read() & 0xFF) << 8)
				| (((stream.read() & 0xFF) | ((stream.read() & 0xFF) << 8)) << 16);
	}

	private byte readByte() throws IOException {
		return (byte) stream.read();
	}
}
