/*
 * Holds a single public Image field that callers set and read directly.
 */
import javax.microedition.lcdui.Image;

public class Picture {
    public Image image;

}
