/*
 * Keeps the MapLayer items added through addDrawable and paints them in insertion order with the
 * Graphics last passed to setGraphics, which must be set before drawAll.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Renderer {
	private static Graphics currentGraphics;
	private static Vector mapLayers = new Vector();
	private static byte itemCount;

	public static void drawAll() {
		for (int i = 0; i - itemCount < 0; ++i) {
			((MapLayer) mapLayers.elementAt(i)).paint(currentGraphics);

		}

	}

	public static void setGraphics(Graphics graphics) {
		currentGraphics = graphics;
	}

	public static void addDrawable(MapLayer layer) {
		mapLayers.addElement(layer);
		itemCount++;
	}

}
