/*
 * Runs a two-panel item screen. The scene panel lists the current level's items with a
 * PickupHandler. The overlay panel lists loose carried items with an ItemUseHandler. setScene and
 * setOverlay must run before loadLevel, render or handleInput, which use both panels without null
 * checks. loadLevel fills and positions the panels. handleInput passes each key to both, moves
 * focus when a panel crosses switchThreshold, and keeps their positions together.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneManager2 {

    /**
     * This is the position that moves focus. It is tested on the X axis after setActive, and on
     * the Y axis otherwise.
     */
    public static void setThreshold(int threshold) {
        switchThreshold = (short) threshold;
    }

    public static void setActive(boolean active) {
        horizontal = true;
    }

    /**
     * Each call installs a new PickupHandler on the given Game.
     */
    public static void setScene(Game newScene) {
        scene = newScene;
        newScene.setHandler(new PickupHandler());
    }

    public static Game getScene() {
        return scene;
    }

    public static void setOverlay(Game newOverlay) {
        overlay = newOverlay;
        newOverlay.setHandler(new ItemUseHandler());
    }

    public static Game getOverlay() {
        return overlay;
    }

    /**
     * Checks whether item owns any of the first five armor slots, returning false without armor.
     * The armor must have at least five slots.
     */
    private static boolean containsEntity(QuestItem item) {
        if (Config.getInventory().getArmor() == null) {
            return false;
        }
        for (int i = 0; i - 5 < 0; i++) {
            Profile profile = (Profile) Config.getInventory().getArmor().slots.elementAt(i);
            if (profile.owner == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets fade and scale to 1 and rebuilds both panels from copied lists. Removing entries
     * therefore never alters the level's or the inventory's own lists.
     */
    public static void loadLevel(Background newLevel) {
        fade = 1.0f;
        scale = 1.0f;
        level = newLevel;
        Vector entities = new Vector();
        for (int i = 0; i < level.getItems().size(); i++) {
            entities.addElement(level.getItems().elementAt(i));
        }
        for (int i = 0; i - entities.size() < 0; i++) {
            Entity3 entity = (Entity3) entities.elementAt(i);
            // Hidden entities are dropped only on unexplored levels, and on armor-only levels only
            // when they are ArmorItem. All others are kept and deselected.
            if (entity.isHidden() && !level.isExplored() && (!level.armorOnly || entity instanceof ArmorItem)) {
                entities.removeElementAt(i);
                // Stepping back after a removal checks the element that slid into place. With
                // [hidden A, B], A is removed at index 0 and B is then checked at index 0.
                i--;
            } else {
                entity.setSelected(false);
            }
        }
        scene.setItems(entities);
        System.gc();
        Vector carried = new Vector();
        for (int i = 0; i < Config.getInventory().getItems().size(); i++) {
            carried.addElement(Config.getInventory().getItems().elementAt(i));
        }
        for (int i = 0; i - carried.size() < 0; i++) {
            Entity3 entity = (Entity3) carried.elementAt(i);
            // Drops equipped items, both weapons, the worn armor and quest items held in an armor
            // slot, so the overlay shows only loose items.
            if (entity.isEquipped() || (entity instanceof CombatUnit && (((CombatUnit) entity == Config.getInventory().getPrimaryWeapon() || (CombatUnit) entity == Config.getInventory().getSecondaryWeapon())))
                    || (entity instanceof ArmorItem && (ArmorItem) entity == Config.getInventory().getArmor())
                    || (entity instanceof QuestItem && containsEntity((QuestItem) entity))) {
                carried.removeElementAt(i);
                i--;
            }
        }
        scene.setItems(entities);
        overlay.setItems(carried);
        // Each panel gets its own action and switch key bits, while both share the previous and
        // next bits.
        scene.setActionKey(sceneActionKey);
        scene.setSwitchKey(sceneSwitchKey);
        overlay.setActionKey(overlayActionKey);
        overlay.setSwitchKey(overlaySwitchKey);
        overlay.setNextKey(nextKey);
        overlay.setPrevKey((int) prevKey);
        scene.setNextKey(nextKey);
        scene.setPrevKey((int) prevKey);
        scene.layout();
        overlay.layout();
        Config.updateMenu();
        // Both panels start at the viewport centre, e.g. (120, 160) for a 240 by 320 viewport.
        scene.moveTo(World.viewportWidth >> 1, World.viewportHeight >> 1);
        overlay.moveTo(World.viewportWidth >> 1, World.viewportHeight >> 1);
    }

    public static Background getLevel() {
        return level;
    }

    /**
     * The focused panel is painted last, so it draws over the other.
     */
    public static void render(Graphics g) {
        if (scene.isFocused()) {
            overlay.paint(g);
            scene.paint(g);
        } else {
            scene.paint(g);
            overlay.paint(g);
        }
    }

    public static void handleInput(int key) {
        // Key bit 0x200 skips all handling for this call.
        if ((key & 0x200) != 0) {
            return;
        }
        if ((key & Config.getMenuKey()) != 0) {
            resetScreen();
        }
        scene.handleKey(key);
        overlay.handleKey(key);
        // Example with threshold 100 on the X axis. When the focused scene moves to x 110, the
        // overlay takes focus. When the overlay drops below 100, the scene takes it back.
        if (horizontal) {
            if (scene.isFocused() && scene.getX() - switchThreshold > 0) {
                overlay.setFocused(true);
                scene.setFocused(false);
            }
            if (overlay.getX() - switchThreshold < 0) {
                scene.setFocused(true);
                overlay.setFocused(false);
            }
        } else {
            if (scene.isFocused() && scene.getY() - switchThreshold > 0) {
                overlay.setFocused(true);
                scene.setFocused(false);
            }
            if (overlay.getY() - switchThreshold < 0) {
                scene.setFocused(true);
                overlay.setFocused(false);
            }
        }
        // When the scene has focus, the overlay first follows it, so the next line leaves the
        // scene in place. Otherwise the scene follows the overlay. Either way both end at the same
        // position.
        if (scene.isFocused()) {
            overlay.moveTo(scene.getX(), scene.getY());
        }
        scene.moveTo(overlay.getX(), overlay.getY());
    }

    /**
     * Closes the menu and restores the pause state held in paused.
     */
    public static void resetScreen() {
        Config.setMenuOpen(false);
        Config.setPaused(paused);
    }

    /**
     * Sets scale to 0; loadLevel puts it back to 1.
     */
    public static void resetScale(int unused) {
        scale = 0.0f;
    }

    /**
     * Sets fade to 0; loadLevel puts it back to 1.
     */
    public static void resetFade(int unused) {
        fade = 0.0f;
    }

    public static float getFade() {
        return fade;
    }

    public static float getScale() {
        return scale;
    }

    static float currentFade() {
        return fade;
    }

    static Game currentScene() {
        return scene;
    }

    static Background currentLevel() {
        return level;
    }

    static Game currentOverlay() {
        return overlay;
    }

    static float currentScale() {
        return scale;
    }

    /**
     * Key values are bit masks tested against the key state; 128, for example, is bit 7.
     */
    private static short sceneActionKey = 128;
    private static short overlayActionKey = 256;
    private static short sceneSwitchKey = 32;
    private static short overlaySwitchKey = 64;
    private static short prevKey = 1024;
    private static short nextKey = 2048;
    private static float scale;
    private static float fade;
    private static Background level;
    private static Game overlay;
    private static Game scene;
    private static boolean horizontal;
    private static short switchThreshold;
    public static boolean paused;
    
}
