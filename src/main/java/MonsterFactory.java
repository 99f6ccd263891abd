/*
 * Builds template Buildings by type index and spawns copies of them into EntityManager.
 * createMonster fills one static template. The spawn methods copy that template's init values,
 * position, level, speed, strong flag and type into a new Building. Each copy is then prepared,
 * given AI and registered. A template must exist before it is copied.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MonsterFactory
{
    /**
     * Every constructor call overwrites this shared field, so the most recent MonsterFactory sets
     * it.
     */
    private static Debug owner;
    public static Building bloodsucker;
    public static Building dog;
    public static Building boar;
    public static Building pseudogiant;
    public static Building snork;
    public static Building valkyrie;
    
    public MonsterFactory(final Debug owner) {
        super();
        MonsterFactory.owner = owner;
    }
    
    /**
     * Clears only the type-0 template and requests a collection; createMonster(0) must run again
     * before that type can be copied.
     */
    public static void releaseBloodsucker() {
        MonsterFactory.bloodsucker = null;
        System.gc();
    }
    
    /**
     * Maps n to a template: 0 bloodsucker, 1 boar, 2 dog, 3 snork, 4 pseudogiant, 5 valkyrie, with
     * typeId equal to n. Any other n creates nothing, and a repeat call replaces that type's
     * template.
     */
    public static void createMonster(final int n) {
        try {
            if (n == 0) {
                (MonsterFactory.bloodsucker = new Building(new TiledSprite(Image.createImage("/res/Bloodsucker.png"), 28, 34))).typeId = 0;
                // strong is set only for types 0, 4 and 5.
                MonsterFactory.bloodsucker.strong = true;
                MonsterFactory.bloodsucker.speed = 0.4f;
                // The first two init arguments repeat the TiledSprite frame size, here 28 by 34,
                // and the same holds for every type below.
                MonsterFactory.bloodsucker.init(28, 34, 4, 1, 120, (byte)1, (byte)3, (byte)2, (byte)0, (byte)9, (byte)4, 300, "", (byte)5, (byte)0, (short)90, 2000L, 19, 20, 3L);
            }
            else if (n - 1 == 0) {
                (MonsterFactory.boar = new Building(new TiledSprite(Image.createImage("/res/kaban.png"), 30, 26))).typeId = 1;
                MonsterFactory.boar.speed = 0.5f;
                MonsterFactory.boar.init(30, 26, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)4, (byte)8, 100, "", (byte)(-1), (byte)0, (short)90, 600L, 18, 19, 5L);
            }
            else if (n - 2 == 0) {
                (MonsterFactory.dog = new Building(new TiledSprite(Image.createImage("/res/dog.png"), 18, 14))).typeId = 2;
                MonsterFactory.dog.speed = 0.3f;
                MonsterFactory.dog.init(18, 14, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)4, (byte)8, 90, "", (byte)(-1), (byte)0, (short)90, 600L, 15, 16, 2L);
            }
            else if (n - 3 == 0) {
                (MonsterFactory.snork = new Building(new TiledSprite(Image.createImage("/res/snork.png"), 30, 22))).typeId = 3;
                MonsterFactory.snork.speed = 0.4f;
                MonsterFactory.snork.init(30, 22, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)4, (byte)8, 260, "", (byte)(-1), (byte)0, (short)90, 1000L, 17, 18, 5L);
            }
            else if (n - 4 == 0) {
                (MonsterFactory.pseudogiant = new Building(new TiledSprite(Image.createImage("/res/Pseudogiant.png"), 37, 37))).typeId = 4;
                MonsterFactory.pseudogiant.strong = true;
                MonsterFactory.pseudogiant.speed = 0.5f;
                MonsterFactory.pseudogiant.init(37, 37, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)8, (byte)12, 500, "", (byte)4, (byte)0, (short)90, 2000L, 19, 20, 9L);
            }
            else if (n - 5 == 0) {
                (MonsterFactory.valkyrie = new Building(new TiledSprite(Image.createImage("/res/valkyru.png"), 55, 51))).typeId = 5;
                MonsterFactory.valkyrie.strong = true;
                MonsterFactory.valkyrie.speed = 0.6f;
                MonsterFactory.valkyrie.init(55, 51, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)8, (byte)12, 350, "", (byte)4, (byte)0, (short)90, 3000L, 20, 21, 2L);
            }
        }
        catch (IOException ex) {
            // If the image fails to load, the assignment never runs, so the field keeps its
            // earlier value, or null on a first call.
            ex.printStackTrace();
        }
    }
    
    /**
     * Copies the template into a new Building over its image, places it at (x, y) with the given
     * level, then prepares it, gives it AI and adds it to EntityManager.
     */
    public static void spawnClone(final Building building, final int x, final int y, final int level) {
        final Building entity2;
        (entity2 = new Building(new TiledSprite(building.getImage()))).init(building.frameWidth, building.frameHeight, building.frameCount, building.frameStep, (int)building.attackRange, building.idleFrame, building.walkFrame, building.hitFrame, building.attackFrame, building.deathFrame, building.corpseFrame, building.maxHealth, building.name, building.soundId, building.team, building.viewAngle, building.attackDelay, building.minDamage, building.damageSpread + building.minDamage, building.reward);
        // x, y and level are narrowed to short, so values outside -32768 to 32767 wrap.
        entity2.x = (short)x;
        entity2.y = (short)y;
        entity2.speed = building.speed;
        entity2.strong = building.strong;
        ((Entity2)entity2).level = (short)level;
        // prepare runs only after position, speed, strong and level are in place.
        entity2.prepare();
        entity2.typeId = building.typeId;
        UnitAi.initAi(entity2);
        EntityManager.addEntity(entity2);
    }
    
    /**
     * Spawns count copies, the i-th at (xs[i], ys[i]). Both arrays need at least count entries or
     * an ArrayIndexOutOfBoundsException is thrown. A count of zero or less spawns none.
     */
    public static void spawnClones(final Building building, final short[] xs, final short[] ys, final int count, final int level) {
        for (int i = 0; i - count < 0; ++i) {
            final Building entity2;
            (entity2 = new Building(new TiledSprite(building.getImage()))).init(building.frameWidth, building.frameHeight, building.frameCount, building.frameStep, (int)building.attackRange, building.idleFrame, building.walkFrame, building.hitFrame, building.attackFrame, building.deathFrame, building.corpseFrame, building.maxHealth, building.name, building.soundId, building.team, building.viewAngle, building.attackDelay, building.minDamage, building.damageSpread + building.minDamage, building.reward);
            entity2.x = xs[i];
            entity2.y = ys[i];
            ((Entity2)entity2).level = (short)level;
            entity2.strong = building.strong;
            entity2.typeId = building.typeId;
            entity2.speed = building.speed;
            entity2.prepare();
            // Each copy is registered before the next is built, so a failure part way leaves the
            // earlier copies registered.
            UnitAi.initAi(entity2);
            EntityManager.addEntity(entity2);
        }
    }
    
    /**
     * Follows the same steps as spawnClone but returns the registered Building so the caller can
     * keep adjusting it.
     */
    public static Building cloneAt(final Building building, final int x, final int y, final int level) {
        final Building entity2;
        (entity2 = new Building(new TiledSprite(building.getImage()))).init(building.frameWidth, building.frameHeight, building.frameCount, building.frameStep, (int)building.attackRange, building.idleFrame, building.walkFrame, building.hitFrame, building.attackFrame, building.deathFrame, building.corpseFrame, building.maxHealth, building.name, building.soundId, building.team, building.viewAngle, building.attackDelay, building.minDamage, building.damageSpread + building.minDamage, building.reward);
        entity2.x = (short)x;
        entity2.y = (short)y;
        entity2.speed = building.speed;
        ((Entity2)entity2).level = (short)level;
        entity2.strong = building.strong;
        entity2.typeId = building.typeId;
        entity2.prepare();
        UnitAi.initAi(entity2);
        EntityManager.addEntity(entity2);
        return entity2;
    }
}
