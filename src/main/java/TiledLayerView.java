/*
 * Wraps an MIDP TiledLayer as a Sprite and reports its pixel size.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class TiledLayerView extends Sprite {

    public TiledLayerView(int cols, int rows, Image img, int tileW, int tileH) {
        this.layer = new TiledLayer(cols, rows, img, tileW, tileH);
    }

    /**
     * The size comes from the layer: 10 columns of 16-pixel tiles give a width of 160.
     */
    public final int getWidth() {
        return this.layer.getWidth();
    }

    public final int getHeight() {
        return this.layer.getHeight();
    }

    public TiledLayer layer;

}
