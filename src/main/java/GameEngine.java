/*
 * Keeps all engine state in static fields shared by the canvas key callbacks, the loop thread and
 * painting. Key presses, holds and releases set or clear bits in keyState. update() runs the
 * enemies, moves the combat layer with those bits, passes them to the open item menu and asks the
 * canvas to repaint every repaintInterval updates. render() then draws the world, the overlay, the
 * menu and the message, in that order. The constructor must run first, since start() needs
 * instance and every key callback needs canvas, and setGraphics must come before render and
 * setFont.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Holds the key state, drives the update loop and paints the world, the item menu and the
 * on-screen message.
 */
public final class GameEngine implements Runnable {
    /**
     * Bit 0 is up (UP or 2), bit 1 left (LEFT or 4), bit 2 right (RIGHT or 6), bit 3 down (DOWN or
     * 8) and bit 4 fire (FIRE or 5); bits 5 to 8 are the 1, 3, 7 and 9 keys.
     */
    private static int keyState;
    public static Combat combat;
    private static GameEngine instance;
    private static Canvas canvas;
    private static boolean showMessage;
    private static boolean overlayEnabled;
    private static boolean allowPause;
    private static String message;
    private static Font font;
    private static boolean fontDirty;
    private static Graphics graphics;
    private static short messageX, messageY;
    private static int messageColor;
    private static boolean paused;
    private static boolean menuOpen;
    /**
     * Held as a byte, so setMenuKey(300) stores 44 and the key with code 44 then toggles the menu.
     */
    private static byte menuKey;
    private static ItemBoard menu;
    private static boolean pauseWithMenu;
    private static byte frameCounter;
    /**
     * Zero repaints after every update; a value n repaints after every n-th update.
     */
    private static byte repaintInterval;
    private static byte startState = 1;

    public GameEngine(Canvas canvas) {
        instance = this;
        GameEngine.canvas = canvas;
    }

    public static int getStartState() {
        return GameEngine.startState;
    }

    public static boolean isReady() {
        return false;
    }

    public static void setRepaintInterval(int times) {
        GameEngine.repaintInterval = (byte) times;
    }

    public static void enableMenu(boolean enable) {
        GameEngine.pauseWithMenu = enable;
    }

    public static void setMenu(ItemBoard menu) {
        GameEngine.menu = menu;
    }

    public static void setMenuKey(int key) {
        GameEngine.menuKey = (byte) key;
    }

    public static boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Must be called before update runs unpaused with no message showing, because update then
     * calls moveWithKeys on combat.
     */
    public static void loadPlayer(String file) {
        combat = Combat.load(file);
        Game.addLayer(combat);
    }

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    /**
     * Saves the current color and restores it at the end, so the message color does not carry into
     * the next frame; each later layer paints over the earlier ones.
     */
    public static void render() {
        int oldColor = graphics.getColor();
        Game.render(graphics);
        if (overlayEnabled)
            Renderer.drawAll();
        if (menuOpen)
            menu.paint(graphics);
        if (showMessage && message != null) {
            graphics.setColor(messageColor);
            graphics.drawString(message, messageX, messageY, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setColor(oldColor);
    }

    public static void enableOverlay(boolean enable) {
        GameEngine.overlayEnabled = enable;
    }

    public static void setMessage(String message) {
        GameEngine.message = message;
    }

    public static String getMessage() {
        return message;
    }

    public static void setFont(Font font) {
        GameEngine.font = font;
        fontDirty = false;
        GameEngine.graphics.setFont(GameEngine.font);
    }

    public static Font getFont() {
        return font;
    }

    public static void setMessagePosition(int x, int y) {
        messageX = (short) x;
        messageY = (short) y;
    }

    public static void setMessageColor(int color) {
        GameEngine.messageColor = color;
    }

    public static void enablePause(boolean enable) {
        GameEngine.allowPause = enable;
    }

    /**
     * With pause disabled, paused is left as it was.
     */
    public static void setShowMessage(boolean show) {
        GameEngine.showMessage = show;
        // Once pause is enabled, the game is paused while the message shows.
        if (allowPause)
            GameEngine.paused = show;
    }

    /**
     * Every call starts another thread that runs the same loop over the shared static state.
     */
    public static void start() {
        new Thread(instance).start();
    }

    //<editor-fold defaultstate="collapsed" desc=" Key Handling ">
    public static void onKeyReleased(int key) {
        // A release clears each matching bit; a key whose press the game never saw sets none.
        int ga = canvas.getGameAction(key);
        // Each subtraction test stands for equality; a key can match both its game action and its
        // digit, and each match clears one bit.
        if (ga - Canvas.UP == 0 || key - Canvas.KEY_NUM2 == 0)
            keyState &= ~1;
        if (ga - Canvas.FIRE == 0 || key - Canvas.KEY_NUM5 == 0)
            keyState &= ~(1 << 4);
        if (ga - Canvas.LEFT == 0 || key - Canvas.KEY_NUM4 == 0)
            keyState &= ~(1 << 1);
        if (ga - Canvas.RIGHT == 0 || key - Canvas.KEY_NUM6 == 0)
            keyState &= ~(1 << 2);
        if (ga - Canvas.DOWN == 0 || key - Canvas.KEY_NUM8 == 0)
            keyState &= ~(1 << 3);
        if (key - Canvas.KEY_NUM1 == 0)
            keyState &= ~(1 << 5);
        if (key - Canvas.KEY_NUM3 == 0)
            keyState &= ~(1 << 6);
        if (key - Canvas.KEY_NUM7 == 0)
            keyState &= ~(1 << 7);
        if (key - Canvas.KEY_NUM9 == 0)
            keyState &= ~(1 << 8);
    }

    /**
     * The menu key toggles the menu only when a menu is set and no message shows. It clears all
     * bits so that keys held before the toggle do not carry over, and it returns before the key is
     * mapped to any bit.
     */
    public static void onKeyPressed(int key) {
        int ga = canvas.getGameAction(key);
        if (key - menuKey == 0 && menu != null && !showMessage) {
            menuOpen = !menuOpen;
            if (pauseWithMenu)
                paused = menuOpen;
            keyState = 0;
            return;
        }
        if (ga - Canvas.UP == 0 || key - Canvas.KEY_NUM2 == 0)
            keyState |= 1;
        if (ga - Canvas.FIRE == 0 || key - Canvas.KEY_NUM5 == 0)
            keyState |= 1 << 4;
        if (ga - Canvas.LEFT == 0 || key - Canvas.KEY_NUM4 == 0)
            keyState |= 1 << 1;
        if (ga - Canvas.RIGHT == 0 || key - Canvas.KEY_NUM6 == 0)
            keyState |= 1 << 2;
        if (ga - Canvas.DOWN == 0 || key - Canvas.KEY_NUM8 == 0)
            keyState |= 1 << 3;
        if (key - Canvas.KEY_NUM1 == 0)
            keyState |= 1 << 5;
        if (key - Canvas.KEY_NUM3 == 0)
            keyState |= 1 << 6;
        if (key - Canvas.KEY_NUM7 == 0)
            keyState |= 1 << 7;
        if (key - Canvas.KEY_NUM9 == 0)
            keyState |= 1 << 8;
    }

    /**
     * Uses the same mapping as a press, but is ignored while paused and has no menu toggle, so
     * holding the menu key cannot reopen the menu.
     */
    public static void onKeyHeld(int key) {
        int ga = canvas.getGameAction(key);
        if (paused)
            return;
        if (ga - Canvas.UP == 0 || key - Canvas.KEY_NUM2 == 0)
            keyState |= 1;
        if (ga - Canvas.FIRE == 0 || key - Canvas.KEY_NUM5 == 0)
            keyState |= 1 << 4;
        if (ga - Canvas.LEFT == 0 || key - Canvas.KEY_NUM4 == 0)
            keyState |= 1 << 1;
        if (ga - Canvas.RIGHT == 0 || key - Canvas.KEY_NUM6 == 0)
            keyState |= 1 << 2;
        if (ga - Canvas.DOWN == 0 || key - Canvas.KEY_NUM8 == 0)
            keyState |= 1 << 3;
        if (key - Canvas.KEY_NUM1 == 0)
            keyState |= 1 << 5;
        if (key - Canvas.KEY_NUM3 == 0)
            keyState |= 1 << 6;
        if (key - Canvas.KEY_NUM7 == 0)
            keyState |= 1 << 7;
        if (key - Canvas.KEY_NUM9 == 0)
            keyState |= 1 << 8;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Game Mechanics ">
    public static void update() {
        // Enemies advance whenever the game is not paused; the player layer moves only when no
        // message shows.
        if (!paused) {
            EnemyManager.updateEnemies();
            if (!showMessage)
                combat.moveWithKeys(keyState);
        }
        // The menu reads keyState even while paused, so with pauseWithMenu set it still gets
        // input; a message appearing closes it.
        if (menuOpen) {
            menu.handleKey(keyState);
            if (showMessage)
                menuOpen = false;
        }
        // With repaintInterval 3 the counter runs 1, 2, 3, then repaints and resets to 0; with 0
        // the second test repaints on every call.
        if (++frameCounter - repaintInterval == 0 || repaintInterval == 0) {
            canvas.repaint();
            frameCounter = 0;
        }
    }

    /**
     * Assumes canvas is a GameCanvas, because menuRequested is read through that cast.
     */
    public final void run() {
        while (true) {
            // Runs the update with a 1 ms sleep and has no exit; it only skips updates while
            // paused or while the pause menu is up.
            if (!paused && !((GameCanvas) canvas).menuRequested)
                Game.updateClock();
            try {
                // The 1 ms sleep gives the canvas thread time between clock updates; an interrupt
                // is printed and the loop carries on.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    //</editor-fold>
}
