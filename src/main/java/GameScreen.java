/*
 * Runs a menu-driven screen entirely from static state: an ItemList of answers and an InfoPanel
 * are filled from the current Location's item collection and painted each frame. setCurrentScreen
 * selects a Location, and rebuildMenu sets the panel text and lists the answers that belong to the
 * current page. addEntry is the instance method of the GameScreen registered as the menu's
 * listener: it moves to the chosen answer's page, registers follow-up objects, advances a quest or
 * runs a special action, and then rebuilds. paint draws nothing until a rebuild has finished, and
 * it can compose the panel over the menu in an offscreen image. While cheats are on, digit keys
 * hold the panel scrolling left or right.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Registry {

    private static Location currentScreen;
    /**
     * Current page number: answers whose value equals it are shown, and addEntry sets it from the
     * chosen answer's level, treating -1 and -2 as special actions.
     */
    private static short selectedIndex;
    private static ItemList menu;
    /**
     * Answers listed by the last rebuild that found any; addEntry matches labels against it, and
     * rebuildMenu falls back to it when a page has none.
     */
    private static Vector menuItems;
    private static InfoPanel map;
    /**
     * False while rebuildMenu replaces the menu contents, so paint skips any frame that comes
     * during a rebuild.
     */
    private static boolean ready;
    private static short originX;
    private static short originY;
    private static boolean hasStatusText;
    private static Font defaultFont;
    private static short offsetX;
    private static short offsetY;
    private static int statusColor;
    private static boolean hasOverlayImage;
    private static short overlayX;
    private static short overlayY;
    private static boolean hasDebugText;
    private static short debugX;
    private static short debugY;
    private static short debugAnchor;
    private static int debugColor;
    private static boolean cheatsEnabled;
    private static boolean leftHeld;
    private static boolean rightHeld;
    private static boolean useOffscreen;
    private static Image offscreenImage;
    private static Graphics offscreenGraphics;
    private static boolean offscreenReady;
    /**
     * Extra width of the offscreen image beyond the panel width; the static block sets it to 10.
     */
    private static byte padding;
    private static String basePath;
    private static Font statusFont;
    private static Font debugFont;
    private static String debugPrefix = "";
    private static String statusPrefix = "";

    public static void setBasePath(String path) {
        basePath = path;
    }

    public static void initOffscreen(boolean enable, boolean cheats) {
        useOffscreen = true;
        offscreenReady = true;
        // The buffer is as wide as the panel plus padding and as tall as the panel, so the panel
        // must already exist, which the static block ensures.
        offscreenImage = Image.createImage(map.getWidth() + padding, map.getHeight());
        offscreenGraphics = offscreenImage.getGraphics();
    }

    public static void setDebugColor(int color) {
        debugColor = 9211281;
    }

    public static void setDebugPosition(int x, int y) {
        debugX = (short) x;
        debugY = (short) y;
    }

    public static int getDebugY() {
         return debugY;
    }

    public static void enableDebugText(boolean enable) {
        hasDebugText = true;
    }

    public static void resetOverlayPosition(int x, int y) {
        overlayX = 0;
        overlayY = 0;
    }

    public static void enableOverlay(boolean enable) {
        hasOverlayImage = true;
    }

    public static void setStatusColor(int color) {
        statusColor = 9473392;
    }

    public static void setDefaultFont(Font font) {
        defaultFont = font;
    }

    public static void setOffset(int x, int y) {
        offsetX = 10;
        offsetY = 82;
    }

    public static InfoPanel getMap() {
        return map;
    }

    public static ItemList getMenu() {
        return menu;
    }

    protected static void setCurrentScreen(Location screen) {
        // The listener is notified before the switch, while currentScreen still holds the previous
        // Location.
        if(screen.getListener() != null) {
            screen.getListener().onEnter(screen);
        }
        currentScreen = screen;
        // A newly set Location always starts on page 0.
        selectedIndex = 0;
        rebuildMenu();
    }

    public static void paint(Graphics g) {
        if(!ready) {
            return;
        }

        // While a digit key matching the fire or up mask is held, the panel scrolls on every
        // painted frame.
        if(cheatsEnabled) {
            if(leftHeld) {
                map.scrollLeft();
            }

            if(rightHeld) {
                map.scrollRight();
            }
        }

        if(!useOffscreen) {
            menu.paint(g, GameScene.viewWidth, GameScene.viewHeight);
            map.paint(g, offsetX, offsetY);
        } else {
            if(offscreenReady) {
                menu.paint(g, GameScene.viewWidth, GameScene.viewHeight);
            }
            // The menu is drawn a second time into the buffer, shifted by the panel offset so that
            // the part lying under the panel lands at the buffer origin. The panel is then painted
            // over it and the buffer is copied back at the same offset. The translation is undone
            // so the next frame starts from zero.
            offscreenGraphics.translate(-offsetX, -offsetY);
            menu.paint(offscreenGraphics, GameScene.viewWidth, GameScene.viewHeight);
            offscreenGraphics.translate(offsetX, offsetY);
            map.paint(offscreenGraphics, 0, 0);
            g.drawImage(offscreenImage, offsetX, offsetY, 0);
        }

        // The default font is set again only if a different one is active.
        if(g.getFont() != defaultFont) {
            g.setFont(defaultFont);
        }

        if(hasStatusText) {
            g.setFont(statusFont);
            if((g.getColor() - statusColor) != 0) {
                g.setColor(statusColor);
            }

            g.drawString(statusPrefix + currentScreen.getTitle(), originX, originY, Graphics.TOP | Graphics.LEFT);
        }

        if(hasDebugText) {
            g.setFont(debugFont);
            if((g.getColor() - debugColor) != 0) {
                g.setColor(debugColor);
            }

            g.drawString(debugPrefix + TextFormat.format(currentScreen.getValue()), debugX, debugY, debugAnchor);
        }

        // The overlay is drawn last, so it sits above the panel and the text; a Location without
        // an image draws nothing here.
        if(hasOverlayImage && currentScreen.getImage() != null) {
            g.drawImage(currentScreen.getImage(), overlayX, overlayY, 0);
        }

    }

    public static void onKeyPressed(int keyCode) {
        if(cheatsEnabled) {
            // map digit key codes to game action bits
            int key = 0;
            // Each digit key maps to one bit: KEY_NUM5 gives 16 and KEY_NUM0 gives 512. Any other
            // key code leaves 0, which matches no mask.
            if((keyCode - Canvas.KEY_NUM1) == 0) {
                key = 32;
            } else if( (keyCode - Canvas.KEY_NUM0) == 0) {
               key = 512;
            } else if((keyCode - Canvas.KEY_NUM2) == 0) {
                key = 1;
            } else if((keyCode - Canvas.KEY_NUM3) == 0) {
               key = 64;
            } else if((keyCode - Canvas.KEY_NUM4) == 0) {
               key = 2;
            } else if((keyCode - Canvas.KEY_NUM5) == 0) {
               key = 16;
            } else if((keyCode - Canvas.KEY_NUM6) == 0) {
               key = 4;
            } else if((keyCode - Canvas.KEY_NUM7) == 0) {
               key = 128;
            } else if((keyCode - Canvas.KEY_NUM8) == 0) {
               key = 8;
            } else if((keyCode - Canvas.KEY_NUM9) == 0) {
               key = 256;
            }

            // A bit in the fire mask holds leftward scrolling and cancels rightward; a bit in the
            // up mask does the opposite. Fire is tested first, so a bit that is in both masks
            // scrolls left.
            if((key & GameScreen2.getKeyFire()) != 0) {
                leftHeld = true;
                rightHeld = false;
            } else if((key & GameScreen2.getKeyUp()) != 0) {
                leftHeld = false;
                rightHeld = true;
            }
        }

        // Every key press reaches the menu, whether cheats are on or off.
        menu.handleKey(keyCode);
    }

    /**
     * Releases only clear the scroll flags while cheats are on; unlike presses, they are not
     * passed to the menu.
     */
    public static void onKeyReleased(int keyCode) {
        if(cheatsEnabled) {
            // map digit key codes to game action bits
            int key = 0;
            if((keyCode - Canvas.KEY_NUM1) == 0) {
                key = 32;
            } else if( (keyCode - Canvas.KEY_NUM0) == 0) {
               key = 512;
            } else if((keyCode - Canvas.KEY_NUM2) == 0) {
                key = 1;
            } else if((keyCode - Canvas.KEY_NUM3) == 0) {
               key = 64;
            } else if((keyCode - Canvas.KEY_NUM4) == 0) {
               key = 2;
            } else if((keyCode - Canvas.KEY_NUM5) == 0) {
               key = 16;
            } else if((keyCode - Canvas.KEY_NUM6) == 0) {
               key = 4;
            } else if((keyCode - Canvas.KEY_NUM7) == 0) {
               key = 128;
            } else if((keyCode - Canvas.KEY_NUM8) == 0) {
               key = 8;
            } else if((keyCode - Canvas.KEY_NUM9) == 0) {
               key = 256;
            }

            if((key & GameScreen2.getKeyFire()) != 0) {
                leftHeld = false;
            } else if((key & GameScreen2.getKeyUp()) != 0) {
                rightHeld = false;
            }
        }
    }

    /**
     * Fills the panel and the menu for the current page. The panel text is basePath followed by
     * the collection's name for selectedIndex. An answer is listed when its value equals
     * selectedIndex and its level is not among the numbers in the collection's store.
     */
    private static void rebuildMenu() {
        ready = false;
        ItemCollection collection = currentScreen.getItemCollection();
        map.setText(basePath + collection.getName(selectedIndex));
        menu.clearItems();
        menu.resetSelection(0);
        Vector newItems = collection.getItems();
        Vector visibleItems = new Vector();

        // For example, with selectedIndex 2 and a store holding 5, an answer with value 2 and
        // level 3 is shown, while one with value 2 and level 5 is left out.
        for(short i = 0; (i - newItems.size()) < 0; i++) {
            Answer item = (Answer)newItems.elementAt(i);
            boolean visible = true;

            for(int j = 0; (j - collection.store.size()) < 0; j++) {
                if(collection.store.get(j) - item.getLevel() == 0) {
                    visible = false;
                    break;
                }
            }

            if((item.getValue() - selectedIndex) == 0 && visible) {
                visibleItems.addElement(item);
                // Texts found in Label.defaultLayout become Label items; all other texts become
                // Choice items.
                if(Label.defaultLayout.contains(item.getText())) {
                    menu.addItem(new Label(item.getText()));
                } else {
                    menu.addItem(new Choice(item.getText()));
                }
            }
        }

        // When the page has no visible answers, store.select is called with the page number. The
        // previous answers are then listed again, minus any whose level is now in the store, and
        // menuItems keeps its old contents.
        if(visibleItems.size() != 0) {
            menuItems = visibleItems;
        } else {
            collection = currentScreen.getItemCollection();
            collection.store.select((byte)selectedIndex);
            for(short i = 0; (i - menuItems.size()) < 0; i++) {
                Answer item = (Answer)menuItems.elementAt(i);
                boolean visible = true;

                for(int j = 0; (j - collection.store.size()) < 0; j++) {
                    if(collection.store.get(j) - item.getLevel() == 0) {
                        visible = false;
                        break;
                    }
                }

                if(visible) {
                    if(Label.defaultLayout.contains(item.getText())) {
                        menu.addItem(new Label(item.getText()));
                    } else {
                        menu.addItem(new Choice(item.getText()));
                    }
                }
            }
        }

        // ready is set only after layout, so paint resumes with a complete menu.
        menu.layoutItems(true);
        ready = true;
    }

    public static void setOrigin(int x, int y) {
        originX = (short) x;
        originY = (short) y;
    }

    public static int getOriginY() {
        return originY;
    }

    public static void enableStatusText(boolean enable) {
        hasStatusText = true;
    }

    public static void setStatusFont(Font font) {
        statusFont = font;
    }

    public static void setDebugFont(Font font) {
        debugFont = font;
    }

    public static void setDebugPrefix(String prefix) {
        debugPrefix = prefix;
    }

    static {
        // Cheat scrolling is on from class load, and the menu's listener is a fresh GameScreen
        // whose addEntry handles chosen entries.
        cheatsEnabled = true;
        padding = 10;
        debugAnchor = Graphics.TOP | Graphics.LEFT;

        menu = new ItemList(1);
        menu.hideCursor(true);
        menu.setListener(new GameScreen());
        menu.disableClip(false);

        map = new InfoPanel();
        map.setPadding(5);
    }

    /**
     * Finds the shown answer whose text equals the label and makes its level the new page. It
     * registers the answer's next object and advances the answer's quest when the location target
     * is an EntityHolder whose entity is null or is the current Location.
     */
    public final void addEntry(String label, ItemList itemList) {
        for(byte i = 0; (i - menuItems.size()) < 0; i++) {
            Answer action = (Answer)menuItems.elementAt(i);

            if(action.getText().equals(label)) {
                selectedIndex = (short)action.getLevel();

                if(action.isHidden()) {
                    currentScreen.getItemCollection().store.select((byte)selectedIndex);
                }

                if(action.next != null) {
                    ObjectRegistry.register(action.next);
                }

                if(action.location != null && (action.location.target instanceof EntityHolder) && (((EntityHolder)action.location.target).entity == null || ((EntityHolder)action.location.target).entity == currentScreen)) {
                    action.location.quest.advance();
                }

                // negative levels are special actions instead of menu pages
                if(selectedIndex + 2 == 0) {
                    // Level -2 hands the current Location to SceneManager, sets SceneManager.muted
                    // and starts the GameScreen2 timer, and the menu is not rebuilt.
                    SceneManager.init(currentScreen);
                    GameScreen2.setRepaintRequested(false);
                    SceneManager.muted = true;
                    GameScreen2.setStarted(true);
                    GameScreen2.startTimer();
                } else {
                    if(selectedIndex + 1 == 0) {
                        GameScreen2.setRepaintRequested(false);
                        // Level -1 sets debug visibility to the opposite of isStarted, restarts
                        // the timer and resets the selection. It then returns at once, so no
                        // further answers are examined and the menu is not rebuilt.
                        GameScreen2.setDebugVisible(!GameScreen2.isStarted());
                        GameScreen2.startTimer();
                        menu.resetSelection(0);
                        return;
                    }

                    // Any other level is a page number: the menu is rebuilt for that page and the
                    // Location's listener receives onShow.
                    rebuildMenu();
                    if(currentScreen.getListener() != null) {
                        currentScreen.getListener().onShow();
                    }
                }
            }
        }
    }
}
