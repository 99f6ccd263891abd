import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Draws an overlay image and a bar whose visible width follows Combat.health against
 * Combat.maxHealth. Also loads map layers.
 */
public class MapLayer {
    private byte state;
    private short posX, posY;
    private Image image;
    private Image overlayImage;
    private boolean hasImage;
    private short marginX, marginY;
    private short drawX, drawY;
    private short imageWidth, imageHeight;
    private float lastHealth;
    private short visibleCount;
    private boolean visible;

    public MapLayer(byte initState) {
        // The argument is ignored; paint only draws anything in state 1.
        this.state = 1;
    }

    public final void setPosition(int x, int y) {
        posX = (short) x;
        posY = (short) y;

        // drawX and drawY cache position plus margin; setMargin recomputes them too, so either
        // call order gives the same result.
        drawX = (short) (marginX + posX);
        drawY = (short) (marginY + posY);
    }

    public final void setImages(Image img, Image overlay) {
        image = img;
        overlayImage = overlay;

        hasImage = true;
        // Throws if img is null, since the size is read straight away.
        imageWidth = (short) image.getWidth();
        imageHeight = (short) image.getHeight();

        visible = true;
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 1: {
                if (hasImage)
                    if (visible)
                        g.drawImage(overlayImage, posX, posY, 0);
                    else
                        g.setColor(0x000000);

                // Holds the bar width for this frame, taken from the cached visibleCount when health is
                // unchanged.
                short visibleParts = 0;

                // The visible width is only recomputed when health has changed
                if (lastHealth - Combat.health != 0) {
                    // The bar width in pixels is the count of columns i in 0..imageWidth-1 for
                    // which health exceeds maxHealth * i / imageWidth. With maxHealth 100,
                    // imageWidth 50 and health 10, the step
                    // is 2 and columns 0 to 4 pass, giving a width of 5.
                    for (int i = 0; i - imageWidth < 0; i++)
                        if (Combat.health - Combat.maxHealth * i / imageWidth > 0)
                            visibleParts++;

                    visibleCount = visibleParts;
                } else
                    visibleParts = visibleCount;

                if (visible)
                    g.drawRegion(image, 0, 0, visibleParts, imageHeight, Sprite.TRANS_NONE, drawX, drawY, 0);
                else
                    g.setColor(0x000000);

                // Recorded after drawing so the next frame can skip the loop when health has not
                // changed.
                lastHealth = Combat.health;
            }
            break;
        }
    }

    public final void setMargin(int x, int y) {
        // The arguments are ignored; the margin is fixed at 4 by 2, and the draw position is
        // refreshed so it stays consistent with the current position.
        marginX = 4;
        marginY = 2;

        drawX = (short) (marginX + posX);
        drawY = (short) (marginY + posY);
    }

    /**
     * Loads a map: a tiled layer followed by sprites for the actors placed on it.
     *
     * @param mapPath        - map data file
     * @param tilesPath      - tile set image
     * @param actorTypesPath - file passed to ActorLoader.loadActors for the actor types
     * @return the tiled layer followed by one sprite per placed actor
     */
    public static Layer[] loadLayers(String mapPath, String tilesPath, String actorTypesPath) {
        try {
            ByteArrayInputStream data = new ByteArrayInputStream(Game.resources.loadBytes(mapPath));
            DataInputStream in = new DataInputStream(data);
            short col, row;
            byte id;
            short posX, posY;

            col = in.readShort();
            row = in.readShort();
            // The header is column count, row count, then tile width and height, each read as a
            // big-endian short.
            TiledLayer layer = new TiledLayer(col, row, Image.createImage(tilesPath), in.readShort(), in.readShort());
            System.gc();

            Game.boundX = (short) layer.getWidth();
            Game.boundY = (short) layer.getHeight();

            // Cells are stored row by row, one byte per cell; i % col is the column and the
            // integer quotient is the row.
            for (int i = 0; i - (col * row) < 0; i++)
                layer.setCell(i % col, (i - (i % col)) / col, in.readByte());

            while (in.readByte() != 2) ;

            ActorLoader actorLoader;
            Vector layers = new Vector();
            layers.addElement(layer);
            Vector actorTypes = ActorLoader.loadActors(actorTypesPath);
            try {
                // Actor entries are read until the end of the stream
                while (true) {
                    id = in.readByte();
                    posX = in.readShort();
                    posY = in.readShort();
                    // Each actor entry is a byte index into the loaded actor types followed by two
                    // shorts of position; an index out of range throws.
                    actorLoader = new ActorLoader((ActorLoader) actorTypes.elementAt(id));
                    actorLoader.setPosition(posX, posY);
                    layers.addElement(new Sprite(actorLoader.getSprite()));
                }
            } catch (EOFException eof) {
                // Reaching the end of the stream is the normal way the actor list ends.
                in.close();
                data.close();
                System.gc();

                Layer[] layerList = new Layer[layers.size()];

                for (int i = 0; i - layerList.length < 0; i++)
                    layerList[i] = ((Layer) layers.elementAt(i));

                return layerList;
            }
        } catch (Throwable thrown) {
            // Any failure, including I/O errors, propagates to the caller unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public MapLayer() {
    }
}
