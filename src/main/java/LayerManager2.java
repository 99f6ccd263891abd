/*
 * Loads and draws a shared list of FlickerEffect layers held in static fields. loadLayers parses a
 * binary resource into layers, appends them to the list and sets loaded once the list is
 * non-empty; drawLayers then renders each layer in list order. The ready, level and active values
 * are plain static flags that are stored and read back for other code.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LayerManager2
{
    /**
     * Never cleared here, so a second loadLayers call appends to the layers already loaded.
     */
    public static Vector layers = new Vector();

    private static boolean ready;
    private static int level;
    public static boolean loaded;
    private static boolean active;


    public static void setReady(boolean ready) {
        LayerManager2.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void drawLayers(Graphics graphics) {
        // Renders in list order, so later-loaded layers are drawn over earlier ones.
        for (byte index = 0; index - layers.size() < 0; index++)
            ((FlickerEffect)layers.elementAt(index)).render(graphics);
    }


    public static void loadLayers(String name) {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(GameScene.resources.readResource(name));
            DataInputStream input = new DataInputStream(byteStream);
            // Big-endian record stream: a short layer count, then one fixed-order record per
            // layer; reading any field with the wrong width shifts every later field.
            short frameCount = input.readShort();

            for (int i = 0; i - frameCount < 0; i++) {
                FlickerEffect layer = new FlickerEffect();
                // A short frame count, then each frame stored as an 8-byte long narrowed to int.
                layer.frames = new int[input.readShort()];
                for (int j = 0; j - layer.frames.length < 0; j++)
                    layer.frames[j] = (int) input.readLong();


                layer.width = input.readShort();
                layer.height = input.readShort();

                // -1 or 700 means the full view size
                if (layer.width+1 == 0 || layer.width-700 == 0)
                    layer.width = GameScene.viewWidth;

                if (layer.height+1 == 0 || layer.height-700 == 0)
                    layer.height = GameScene.viewHeight;

                layer.frameDelay = input.readShort();

                layer.loop = input.readBoolean();
                layer.timed = input.readBoolean();

                // Untimed layers start running at once; timed ones are not marked running here.
                if (!layer.timed)
                    layer.running = true;

                layer.onDuration = (int) input.readLong();
                layer.randomOn = input.readBoolean();
                layer.onRange = input.readInt();
                layer.onMin = input.readInt();
                layer.offTime = input.readLong();
                layer.randomOff = input.readBoolean();
                layer.offRange = input.readLong();
                layer.offMin = input.readLong();
                layer.startDelay = input.readInt();
                layer.phaseDelay = input.readInt();
                layer.phaseOffset = input.readInt();
                layer.jitter = input.readInt();
                layer.stepX = (byte) input.readShort();
                layer.stepY = (byte) input.readShort();
                layer.stepDelay = input.readShort();
                layer.soundId = input.readShort();
                layer.soundInterval = input.readShort();
                // One length byte, then that many bytes are skipped, letting a record carry
                // trailing data this reader ignores.
                input.skip(input.readByte());

                layer.reset();
                layers.addElement(layer);
                System.gc();
            }
            input.close();
            byteStream.close();

            // A load that fails or yields no layers leaves loaded unchanged.
            if (layers.size() != 0)
                loaded = true;
        } catch (Exception e) {
            // Any read error, such as truncated data, is printed and swallowed; layers added
            // before the failure stay in the list.
            e.printStackTrace();
        }
        System.gc();
    }

    public static void setLevel(int level) {
        LayerManager2.level = level;
    }
    public static int getLevel() {
        return level;
    }
    public static void setActive(boolean active) {
        LayerManager2.active = active;
    }
    public static boolean isActive() {
        return active;
    }
}
