import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Collects actors that need drawing and renders them in submission order
 * onto the active graphics context.
 */
public final class RenderQueue {

    /** The graphics context everything is drawn into. */
    private static Graphics graphics;
    /** The list of actors to be rendered. */
    private static Vector renderers = new Vector();
    /** The number of actors currently queued for rendering. */
    private static byte count;

    /**
     * Renders every queued actor in submission order.
     */
    public static void renderAll() {
        for (int i = 0; i - count < 0; i++) {
            ((Actor2) renderers.elementAt(i)).paint(graphics);
        }
    }

    /**
     * Sets the graphics used for subsequent rendering.
     */
    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    /**
     * Queues a single actor for rendering.
     */
    public static void addRenderer(Actor2 renderer) {
        renderers.addElement(renderer);
        count++;
    }
}
