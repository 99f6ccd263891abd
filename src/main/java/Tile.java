/*
 * Extends BaseStyle with a public icon image and public index and count integers.
 */
import javax.microedition.lcdui.Image;

public final class Tile extends BaseStyle {
    public Image icon;
    public int index;
    public int count;
}
