/*
 * Keeps a static list of Building entities and drives them each frame. updateEntities ticks those
 * in the current scene near the hero and marks them on the minimap. checkCollisions applies the
 * hero's attack to the first live entity overlapping a sprite. Entities are added through
 * addEntity, so count matches the vector and World also holds them. enable turns on distance
 * culling.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EntityManager {

    public static void setForced(boolean forced) {
        forceUpdate = true;
    }

    public static boolean isForced() {
        return forceUpdate;
    }

    /**
     * Adding through here keeps count in step with the vector.
     */
    public static void addEntity(Building entity) {
        entities.addElement(entity);
        World.insertEntity((Entity2) entity);
        count++;
    }

    public static void updateEntities() {
        if (Config.isMapEnabled()) {
            MiniMap.clear();
        }
        for (int i = 0; i - count < 0; i++) {
            Building entity = (Building) entities.elementAt(i);
            // Destroyed entities are skipped unless forceUpdate is set.
            if (entity.destroyed && !forceUpdate) {
                continue;
            }
            short x = (short) (int) entity.x;
            short y = (short) (int) entity.y;
            // With culling on, an entity more than range from the hero on either axis is skipped.
            // For example, with range 320 an entity 321 pixels to the side is not ticked.
            boolean culled = culling && (!(Math.abs(Config.hero.x - x) - range <= 0) || !(Math.abs(Config.hero.y - y) - range <= 0));
            if (!culled && ((Entity2) entity).sceneIndex - SceneManager.currentIndex == 0) {
                entity.tick();
                if (!entity.destroyed) {
                    // Only entities still alive after their tick are marked on the minimap.
                    MiniMap.mark((short) (int) entity.x, (short) (int) entity.y, (byte) 1);
                }
            }
        }
    }

    public static void checkCollisions(TiledSprite sprite) {
        for (int i = 0; i - count < 0; i++) {
            Building entity = (Building) entities.elementAt(i);
            if (entity.isDestroyed()) {
                continue;
            }
            TiledSprite entitySprite = entity.getBounds();
            // These tests use <= and >=, so boxes that only touch at an edge don't count as
            // overlapping.
            if (entity.x + entitySprite.getWidth() <= sprite.x) {
                continue;
            }
            if (entity.y + entitySprite.getHeight() <= sprite.y) {
                continue;
            }
            if (entity.x >= sprite.getWidth() + sprite.x) {
                continue;
            }
            if (entity.y >= sprite.y + sprite.getHeight()) {
                continue;
            }
            if (entity.isDestroyed()) {
                AnimatedTiledSprite.frameDelay = 100;
            } else {
                AnimatedTiledSprite.frameDelay = 300;
            }
            // Centres the effect tile on the entity. With bounds 32 wide, a tile 16 wide and scale
            // 1, it is drawn at x + 16 - 8 = x + 8.
            AnimatedTiledSprite.draw((short) (int) entity.x + ((entity.getBounds().getWidth() >> 1) - (int) ((AnimatedTiledSprite.tileWidth >> 1) * entity.scale)), (short) (int) entity.y + ((entity.getBounds().getHeight() >> 1) - (int) ((AnimatedTiledSprite.tileHeight >> 1) * entity.scale)), entity.scale);
            entity.health -= Config.hero.getAttack();
            if (entity.health <= 0) {
                entity.setDestroyed(true);
            }
            // Only the first overlapping entity takes a hit per call.
            break;
        }
    }

    public static void renderEntities(Graphics graphics) {
        for (int i = 0; i - count < 0; i++) {
            entities.elementAt(i);
        }
    }

    /**
     * range is computed only while it is 0, so it keeps the larger side of the first viewport,
     * e.g. 320 for 240 by 320.
     */
    public static void enable(boolean flag) {
        culling = true;
        if (range == 0) {
            range = (short) ((World.viewportWidth - World.viewportHeight) > 0 ? World.viewportWidth : World.viewportHeight);
        }
    }

    public static short count;
    public static Vector entities = new Vector();

    private static short range;
    private static boolean culling;
    /**
     * When true, updateEntities ticks destroyed entities too.
     */
    private static boolean forceUpdate;

}
