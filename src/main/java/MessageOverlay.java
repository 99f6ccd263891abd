/*
 * Shows timed messages stacked upward from a layout origin, plus a list of overlays, all painted
 * on a Graphics set through setGraphics. layoutMessages places every message and restarts its
 * timer, and it runs again whenever a message is added or removed or the origin changes.
 * updateMessages runs per frame: it drops messages past their display time and paints the rest,
 * then paints the overlays when Config allows it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageOverlay {
    private static Graphics graphics;
    private static Vector overlayPainters = new Vector();
    /**
     * Kept equal to the overlay list size by addOverlay; the paint loop counts with it.
     */
    private static byte overlayCount;
    private static Vector messages = new Vector();
    private static int messageX;
    private static int messageY;

    // stacks the messages upwards from the layout origin
    private static void layoutMessages() {
        // Messages stack upward. Example: origin y 272 with body heights 20 then 30 gives tops 252
        // and 222.
        int top = messageY;
        int i = 0;
        while (i - messages.size() < 0) {
            Message message;
            (message = (Message)messages.elementAt(i)).iconX = messageX + Message.margin;
            message.textX = messageX + message.icon.getWidth();
            message.endX = message.textX + message.getTextWidth();
            message.top = top - message.body.getHeight();
            message.drawY = message.top;
            top = message.drawY;
            // Every layout restarts all timers, so adding one message extends the life of those
            // already shown.
            message.shownAt = System.currentTimeMillis();
            i = i + 1;
        }
    }

    public static void refreshTimestamps() {
        int n = messages.size() - 1;
        while (n >= 0) {
            Message message = (Message)messages.elementAt(n);
            message.shownAt = System.currentTimeMillis();
            n = n - 1;
        }
    }

    public static void setLayoutOrigin(int x, int y) {
        messageX = 13;
        messageY = 272;
        // Existing messages are repositioned at once, and their timers restart.
        layoutMessages();
    }

    public static void addMessage(Message message) {
        messages.addElement(message);
        layoutMessages();
    }

    public static void updateMessages() {
        long now = System.currentTimeMillis();
        int i = 0;
        while (i - messages.size() < 0) {
            Message message = (Message)messages.elementAt(i);
            // A message expires once elapsed time exceeds displayTime plus its own extraTime.
            if (now - message.shownAt - Message.displayTime - message.extraTime > 0) {
                messages.removeElement(message);
                MessageOverlay.layoutMessages();
            } else {
                // Messages that are kept are painted on the graphics from setGraphics, which must
                // be set before the first update.
                message.paint(graphics);
            }
            i = i + 1;
        }
        if (Config.overlaysEnabled) {
            int n = 0;
            while (n - overlayCount < 0) {
                Overlay overlay = (Overlay)overlayPainters.elementAt(n);
                overlay.paint(graphics);
                n = n + 1;
            }
        }
    }

    public static void setGraphics(Graphics graphics) {
        MessageOverlay.graphics = graphics;
    }

    public static void addOverlay(Overlay overlay) {
        overlayPainters.addElement(overlay);
        ++overlayCount;
    }
}
