/*
 * Runs a branching dialogue view for a Background scene. enterScene makes a scene current, then
 * rebuildMenu shows the text for the current node in a RichTextBox and fills a MenuController with
 * the options leading out of that node. selectItem, which the menu calls as its SelectionListener,
 * follows the chosen option to its target node and rebuilds. All state is static and shared. The
 * static initializer creates the menu and screen and registers a fresh GameView as listener. paint
 * draws nothing until the first rebuild finishes, and the number-key handlers turn up/down masks
 * into continuous text scrolling.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView
implements SelectionListener {
    private static Background currentScene;
    /**
     * Current dialogue node id within the scene's stage. A target of -1 exits the scene and -2
     * hands off to level loading.
     */
    private static short selectedIndex;
    private static MenuController menu;
    /**
     * Options listed by the most recent rebuild. It keeps its old contents when a rebuild finds no
     * option for the node.
     */
    private static Vector menuItems;
    private static RichTextBox screen;
    /**
     * Cleared while rebuildMenu runs, so paint skips a half-built menu.
     */
    private static boolean ready;
    private static short textX;
    private static short textY;
    private static boolean showTextLabel;
    private static CustomFont gameListener;
    private static short offsetX;
    private static short offsetY;
    private static int labelColor;
    private static boolean showImage;
    private static short imageX;
    private static short imageY;
    private static boolean showInfo;
    private static short infoX;
    private static short infoY;
    private static short infoAnchor = Graphics.TOP | Graphics.LEFT;
    private static int infoColor;
    private static boolean inputEnabled = true;
    private static boolean scrollUp;
    private static boolean scrollDown;
    private static boolean useOffscreen;
    private static Image offscreenImage;
    private static Graphics offscreenGraphics;
    private static boolean drawOffscreenBackground;
    /**
     * Extra width, in pixels, added to the offscreen image beyond the screen box.
     */
    private static byte offscreenPadding = 10;
    private static String title;
    private static Font titleFont;
    private static Font infoFont;
    private static String infoPrefix = "";
    private static String labelPrefix = "";
    private static boolean firstLoad;

    public static void setTitle(String string) {
        title = string;
    }

    public static void initOffscreen(boolean enable, boolean cheats) {
        useOffscreen = true;
        drawOffscreenBackground = true;
        offscreenImage = Image.createImage(screen.getWidth() + offscreenPadding, screen.getHeight());
        offscreenGraphics = offscreenImage.getGraphics();
    }

    public static void setInfoColor(int color) {
        infoColor = 9211281;
    }

    public static void setInfoPosition(int x, int y) {
        GameView.infoX = (short)x;
        GameView.infoY = (short)y;
    }

    public static int getInfoY() {
        return infoY;
    }

    public static void setInfoVisible(boolean visible) {
        showInfo = true;
    }

    public static void resetImagePosition(int x, int y) {
        imageX = 0;
        imageY = 0;
    }

    public static void setImageVisible(boolean visible) {
        showImage = true;
    }

    public static void setLabelColor(int color) {
        labelColor = 9473392;
    }

    public static void setGameListener(CustomFont customFont) {
        gameListener = customFont;
    }

    public static void setOffset(int x, int y) {
        offsetX = 10;
        offsetY = 82;
    }

    public static RichTextBox getScreen() {
        return screen;
    }

    public static MenuController getMenu() {
        return menu;
    }

    /**
     * A disabled scene is refused with false. Otherwise the listener's onEnter runs before the
     * scene becomes current, and firstLoad lets the rebuild fire onStateChanged once for node 0.
     */
    protected static boolean enterScene(Background background) {
        if (!background.disabled) {
            if (background.getListener() != null) {
                background.getListener().onEnter(background);
            }
            currentScene = background;
            firstLoad = true;
            selectedIndex = 0;
            GameView.rebuildMenu();
            return true;
        }
        return false;
    }

    public static Background getCurrentScene() {
        return currentScene;
    }

    public static void paint(Graphics graphics) {
        if (!ready) {
            return;
        }
        // The flags stay set while a key is held, so the text scrolls one step per painted frame.
        if (inputEnabled) {
            if (scrollUp) {
                screen.scrollUp();
            }
            if (scrollDown) {
                screen.scrollDown();
            }
        }
        if (!useOffscreen) {
            menu.paint(graphics, World.viewportWidth, World.viewportHeight);
            screen.paint(graphics, offsetX, offsetY);
        } else {
            if (drawOffscreenBackground) {
                menu.paint(graphics, World.viewportWidth, World.viewportHeight);
            }
            // The negative translate makes the menu, drawn in screen coordinates, land in image
            // coordinates. Undoing it straight after keeps the text box at the image's 0,0.
            offscreenGraphics.translate(-offsetX, -offsetY);
            menu.paint(offscreenGraphics, World.viewportWidth, World.viewportHeight);
            offscreenGraphics.translate(offsetX, offsetY);
            screen.paint(offscreenGraphics, 0, 0);
            // The composed image is drawn back at the offset, where the text box would have been
            // drawn in the direct path.
            graphics.drawImage(offscreenImage, offsetX, offsetY, 0);
        }
        // Passing null to setFont selects the default font, so the label fonts set below start
        // from a known state.
        if (graphics.getFont() != null) {
            graphics.setFont(null);
        }
        if (showTextLabel) {
            graphics.setFont(titleFont);
            // The colour is changed only when it differs from the current one.
            if (graphics.getColor() - labelColor != 0) {
                graphics.setColor(labelColor);
            }
            graphics.drawString(labelPrefix + currentScene.getLabel(), textX, textY, Graphics.TOP | Graphics.LEFT);
        }
        if (showInfo) {
            graphics.setFont(infoFont);
            if (graphics.getColor() - infoColor != 0) {
                graphics.setColor(infoColor);
            }
            Background background = currentScene;
            String string = infoPrefix + Collision.toText(background.infoValue);
            graphics.drawString(string, infoX, infoY, infoAnchor);
        }
        if (showImage && currentScene.getImage() != null) {
            graphics.drawImage(currentScene.getImage(), imageX, imageY, 0);
        }
    }

    public static void onKeyPressed(int keyCode) {
        int key;
        if (inputEnabled) {
            // map the numeric key codes '0'..'9' to game action bits
            key = 0;
            // Key mapping: 2→1, 4→2, 6→4, 8→8, 5→16, 1→32, 3→64, 7→128, 9→256, 0→512. Any other
            // key gives 0, which matches neither mask.
            if (keyCode - Canvas.KEY_NUM1 == 0) {
                key = 32;
            } else if (keyCode - Canvas.KEY_NUM0 == 0) {
                key = 512;
            } else if (keyCode - Canvas.KEY_NUM2 == 0) {
                key = 1;
            } else if (keyCode - Canvas.KEY_NUM3 == 0) {
                key = 64;
            } else if (keyCode - Canvas.KEY_NUM4 == 0) {
                key = 2;
            } else if (keyCode - Canvas.KEY_NUM5 == 0) {
                key = 16;
            } else if (keyCode - Canvas.KEY_NUM6 == 0) {
                key = 4;
            } else if (keyCode - Canvas.KEY_NUM7 == 0) {
                key = 128;
            } else if (keyCode - Canvas.KEY_NUM8 == 0) {
                key = 8;
            } else if (keyCode - Canvas.KEY_NUM9 == 0) {
                key = 256;
            }
            // Up wins when a key matches both masks, and pressing one direction cancels the other.
            if ((key & Config.getUpKeyMask()) != 0) {
                scrollUp = true;
                scrollDown = false;
            } else if ((key & Config.getDownKeyMask()) != 0) {
                scrollUp = false;
                scrollDown = true;
            }
        }
        // The menu receives every key even when text input is disabled.
        menu.keyPressed(keyCode);
    }

    public static void onKeyReleased(int keyCode) {
        int key;
        if (inputEnabled) {
            key = 0;
            if (keyCode - Canvas.KEY_NUM1 == 0) {
                key = 32;
            } else if (keyCode - Canvas.KEY_NUM0 == 0) {
                key = 512;
            } else if (keyCode - Canvas.KEY_NUM2 == 0) {
                key = 1;
            } else if (keyCode - Canvas.KEY_NUM3 == 0) {
                key = 64;
            } else if (keyCode - Canvas.KEY_NUM4 == 0) {
                key = 2;
            } else if (keyCode - Canvas.KEY_NUM5 == 0) {
                key = 16;
            } else if (keyCode - Canvas.KEY_NUM6 == 0) {
                key = 4;
            } else if (keyCode - Canvas.KEY_NUM7 == 0) {
                key = 128;
            } else if (keyCode - Canvas.KEY_NUM8 == 0) {
                key = 8;
            } else if (keyCode - Canvas.KEY_NUM9 == 0) {
                key = 256;
            }
            // Only the released direction's flag is cleared, so releasing an unrelated key leaves
            // scrolling alone.
            if ((key & Config.getUpKeyMask()) != 0) {
                scrollUp = false;
            } else if ((key & Config.getDownKeyMask()) != 0) {
                scrollDown = false;
            }
        }
    }

    private static void rebuildMenu() {
        // Cleared first so a paint during the rebuild does not draw the emptied menu.
        ready = false;
        Stage stage = currentScene.getStage();
        // Text is shown only when the stage has text for this node, prefixed with title.
        if (stage.getText(selectedIndex) != null) {
            screen.setText(title + stage.getText(selectedIndex));
            if (firstLoad) {
                firstLoad = false;
                if (currentScene.getListener() != null) {
                    currentScene.getListener().onStateChanged(currentScene, selectedIndex);
                }
            }
        }
        menu.removeAllItems();
        menu.setSelectedIndex(0);
        // These are the stage's own vectors, so the threshold edits below change the stage's
        // option list for later rebuilds too.
        Vector vector = stage.options;
        Vector events = stage.events;
        Vector<UnitSpec> listed = new Vector<UnitSpec>();
        short s = 0;
        while (s - events.size() < 0) {
            StageEvent stageEvent = (StageEvent)events.elementAt(s);
            // Type-0 events gate options on player progress. Example with threshold 5: at progress
            // 7 the reached options are re-added; at progress 3 the unreached ones are re-added. A
            // threshold of 0 always re-adds the unreached options. Removing before adding stops
            // duplicates.
            if (stageEvent.type == 0) {
                byte by = 0;
                while (by - stageEvent.reachedOptions.length < 0) {
                    if (vector.contains(stageEvent.reachedOptions[by])) {
                        vector.removeElement(stageEvent.reachedOptions[by]);
                    }
                    if (Config.player.getProgress() - stageEvent.threshold >= 0) {
                        vector.addElement(stageEvent.reachedOptions[by]);
                    }
                    by = (byte)(by + 1);
                }
                by = 0;
                while (by - stageEvent.unreachedOptions.length < 0) {
                    if (vector.contains(stageEvent.unreachedOptions[by])) {
                        vector.removeElement(stageEvent.unreachedOptions[by]);
                    }
                    if (Config.player.getProgress() - stageEvent.threshold < 0 || stageEvent.threshold == 0) {
                        vector.addElement(stageEvent.unreachedOptions[by]);
                    }
                    by = (byte)(by + 1);
                }
            }
            s = (short)(s + 1);
        }
        s = 0;
        // An option is listed when it starts at the current node and its target is not yet in the
        // visited set.
        while (s - vector.size() < 0) {
            int n;
            UnitSpec unitSpec = (UnitSpec)vector.elementAt(s);
            boolean unvisited = true;
            n = 0;
            while (n - stage.visited.count() < 0) {
                if (stage.visited.valueAt(n) - unitSpec.getTargetId() == 0) {
                    unvisited = false;
                    break;
                }
                n = n + 1;
            }
            if (unitSpec.getSourceId() - selectedIndex == 0 && unvisited) {
                listed.addElement(unitSpec);
                // Options whose text is in Dialog.registry become Dialog items; all others become
                // Placeholder2 items.
                if (Dialog.registry.contains(unitSpec.getText())) {
                    menu.addItem(new Dialog(unitSpec.getText()));
                } else {
                    menu.addItem(new Placeholder2(unitSpec.getText()));
                }
            }
            s = (short)(s + 1);
        }
        // When the node has no outgoing options, the node is marked visited and the previous
        // option list is shown again, minus targets already visited; menuItems then keeps the old
        // list.
        if (listed.size() != 0) {
            menuItems = listed;
        } else {
            Stage stage5 = currentScene.getStage();
            stage5.visited.add((byte)selectedIndex);
            s = 0;
            while (s - menuItems.size() < 0) {
                int n;
                UnitSpec unitSpec = (UnitSpec)menuItems.elementAt(s);
                boolean unvisited = true;
                n = 0;
                while (n - stage5.visited.count() < 0) {
                    if (stage5.visited.valueAt(n) - unitSpec.getTargetId() == 0) {
                        unvisited = false;
                        break;
                    }
                    n = n + 1;
                }
                if (unvisited) {
                    if (Dialog.registry.contains(unitSpec.getText())) {
                        menu.addItem(new Dialog(unitSpec.getText()));
                    } else {
                        menu.addItem(new Placeholder2(unitSpec.getText()));
                    }
                }
                s = (short)(s + 1);
            }
        }
        menu.setActive(true);
        ready = true;
    }

    public static void setTextPosition(int n, int n2) {
        textX = (short)n;
        textY = (short)n2;
    }

    public static int getTextY() {
        return textY;
    }

    public static void setTextVisible(boolean visible) {
        showTextLabel = true;
    }

    public static void setTitleFont(Font font) {
        titleFont = font;
    }

    public static void setInfoFont(Font font) {
        infoFont = font;
    }

    public static void setLabelPrefix(String string) {
        infoPrefix = string;
    }

    @Override
    public final void selectItem(String string) {
        // The scan matches by text, so the first option with that text wins; the byte counter
        // limits the scan to 127 options.
        byte by = 0;
        while (by - menuItems.size() < 0) {
            UnitSpec unitSpec = (UnitSpec)menuItems.elementAt(by);
            if (unitSpec.getText().equals(string)) {
                // The option's target becomes the current node before any callbacks run, so they
                // see the new index.
                selectedIndex = (short)unitSpec.getTargetId();
                if (unitSpec.marksVisited()) {
                    currentScene.getStage().visited.add((byte)selectedIndex);
                }
                if (unitSpec.trigger != null && unitSpec.trigger.callback != null) {
                    unitSpec.trigger.callback.onChosen(currentScene, unitSpec);
                }
                // Each listed quest is started, and its current stage's binding is looked up; if
                // that binding holds a Chest, the chest's content is inserted into the world.
                if (unitSpec.questIds.length != 0) {
                    int n = 0;
                    while (n - unitSpec.questIds.length < 0) {
                        QuestManager.startQuest(unitSpec.questIds[n]);
                        Binding binding = (Binding)QuestManager.questBook.find(unitSpec.questIds[n]).stages.elementAt(QuestManager.questBook.find(unitSpec.questIds[n]).currentStage());
                        Entity entity = binding.entity;
                        if (entity instanceof Chest) {
                            Chest chest = (Chest)binding.entity;
                            World.insertEntity(chest.content);
                        }
                        n = n + 1;
                    }
                }
                if (unitSpec.link != null && unitSpec.link.target instanceof ItemEntry) {
                    ItemEntry itemEntry = (ItemEntry)unitSpec.link.target;
                    // The linked item action runs only for items with no owner or owned by the
                    // current scene.
                    if (itemEntry.owner == null || itemEntry.owner == currentScene) {
                        unitSpec.link.action.perform();
                    }
                }
                // Target -2 ends the dialogue and starts a level transition; target -1 exits the
                // scene.
                if (selectedIndex + 2 == 0) {
                    SceneManager2.loadLevel(currentScene);
                    Config.setInDialog(false);
                    SceneManager2.paused = true;
                    Config.setTransition(true);
                    Config.applyState();
                } else {
                    if (selectedIndex + 1 == 0) {
                        GameView.exitScene();
                        return;
                    }
                    GameView.rebuildMenu();
                    if (currentScene.getListener() != null) {
                        currentScene.getListener().onStateChanged(currentScene, selectedIndex);
                    }
                }
                // The menu may have been rebuilt, so the scan ends with the chosen option.
                return;
            }
            by = (byte)(by + 1);
        }
    }

    public static void exitScene() {
        if (currentScene.getListener() != null) {
            currentScene.getListener().onExit(currentScene);
        }
        Config.setInDialog(false);
        // The paused flag is flipped rather than set, so the result depends on its state when the
        // scene was entered.
        Config.setGamePaused(!Config.isGamePaused());
        Config.applyState();
        menu.setSelectedIndex(0);
    }

    static {
        // Built once here, so the menu, screen and listener exist before any scene is entered.
        menu = new MenuController(1);
        menu.setEnabled(true);
        menu.setListener(new GameView());
        // Non-cyclic, so selection stops at the first and last item instead of wrapping.
        menu.setCyclic(false);
        screen = new RichTextBox();
        screen.setMargin(5);
    }
}
