/*
 * Keeps the scene objects of one level in a static list, built from a named binary resource and
 * drawn in list order. loadLevel reads a short count, then one fixed-layout record per object: it
 * replaces size sentinels with the viewport size, prepares each object and appends it. drawAll
 * draws the objects with one exception while the world tint is on. The level number and the ready
 * and active flags are plain static get/set state.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneRegistry {
    private static boolean ready;
    private static int level;
    private static boolean active;
    private static String currentLevel;
    public static Vector objects = new Vector(1);
    public static boolean loaded;

    public static void setReady(boolean value) {
        ready = value;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void drawAll(Graphics graphics) {
        for(int index = 0; index - objects.size() < 0; ++index) {
            // Only the object whose index equals World's current level is skipped, and only while
            // the tint is active; otherwise every object is drawn.
            if(index - World.getCurrentLevel() != 0 || !World.tintActive) {
                ((SceneObject)objects.elementAt(index)).draw(graphics);
            }
        }

    }

    public static void loadLevel(String name) {
        // Asking for the level that is already loaded returns at once and leaves the list
        // untouched.
        if (!name.equals(currentLevel)) {
            currentLevel = name;
            try {
                ByteArrayInputStream input = new ByteArrayInputStream(World.resources.getData(name));
                DataInputStream data = new DataInputStream(input);
                // The count is a signed short, so zero or a negative count builds an empty list
                // and leaves loaded unchanged.
                short count = data.readShort();
                // The old list is replaced only after the resource opens and the count is read, so
                // an earlier failure keeps the previous objects.
                objects = new Vector();
                for(int i = 0; i - count < 0; ++i) {
                    SceneObject object;
                    (object = new SceneObject()).values = new int[data.readShort()];

                    for(int j = 0; j - object.values.length < 0; ++j) {
                        // Each value is stored as a long and narrowed to int, keeping only its low
                        // 32 bits.
                        object.values[j] = (int)data.readLong();
                    }

                    object.width = data.readShort();
                    object.height = data.readShort();
                    // -1 and 700 stand for the viewport size
                    if (object.width + 1 == 0 || object.width - 700 == 0) {
                        // For example, a stored width of 700 on a 240-pixel-wide viewport becomes
                        // 240.
                        object.width = (short)World.viewportWidth;
                    }

                    if (object.height + 1 == 0 || object.height - 700 == 0) {
                        object.height = (short)World.viewportHeight;
                    }

                    object.depth = data.readShort();
                    object.visible = data.readBoolean();
                    object.tiled = data.readBoolean();
                    if (!object.tiled) {
                        object.repeatX = true;
                    }

                    object.repeatX = false;
                    object.seed = (int)data.readLong();
                    object.flipped = data.readBoolean();
                    object.scaleX = data.readInt();
                    object.scaleY = data.readInt();
                    object.tag = data.readLong();
                    object.hidden = data.readBoolean();
                    object.mask = data.readLong();
                    object.sequence = data.readLong();
                    object.group = data.readInt();
                    object.priority = data.readInt();
                    object.zone = data.readInt();
                    object.order = data.readInt();
                    // Each anchor is read as a short but kept as a byte, so a stored 200 becomes
                    // -56.
                    object.anchorX = (byte) data.readShort();
                    object.anchorY = (byte) data.readShort();
                    object.rotation = data.readShort();
                    object.zOrder = data.readShort();
                    object.extra = data.readShort();
                    // A trailing block whose length is given by one byte is skipped, so the next
                    // record starts where it should.
                    data.skip(data.readByte());
                    // Each object is prepared before it joins the list that drawAll walks.
                    object.prepare();
                    objects.addElement(object);
                    System.gc();
                }

                data.close();
                input.close();
                if (!objects.isEmpty()) {
                    // loaded only ever becomes true here; an empty result does not set it back to
                    // false.
                    loaded = true;
                }
            } catch (Exception e) {
                // Any read error is printed, and the objects already parsed stay in the list.
                e.printStackTrace();
            }

            System.gc();
        }
    }

    public static void setLevel(int value) {
        level = value;
    }

    public static int getLevel() {
        return level;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }
}
