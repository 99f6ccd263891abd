/*
 * Keeps static references to many game objects, such as item, sprite, panel and menu objects, plus
 * byte constants, and releases groups of them on demand. Every field is static, so all instances
 * and callers share one set of references. The constructor only swaps the shared canvas reference,
 * and clearCaches and clearDeagleItem drop references and then ask for garbage collection.
 * getDeagleItem builds one special, locked copy of the "deagle" item and keeps it until it is
 * cleared. registerSkinNames looks up a fixed list of names through getItem and hands each result
 * to a Game.
 */
import javax.microedition.lcdui.Image;

public final class SkinCache {
    /**
     * The slot, texture, effect and font groups are not nulled by either clear method, so whatever
     * they reference stays reachable from this class.
     */
    private static Entity3 slotA;
    private static Entity3 slotB;
    private static Entity3 slotC;
    private static Entity3 slotD;
    private static Entity3 slotE;
    private static Entity3 slotF;
    private static Entity3 slotG;
    private static Entity3 slotH;
    private static Entity3 slotI;
    private static Entity3 slotJ;
    private static Entity3 slotK;
    private static Entity3 slotL;
    private static Entity3 slotM;
    private static Entity3 slotN;
    private static Entity3 slotO;
    private static Entity3 slotP;
    private static Entity3 slotQ;
    private static Entity3 slotR;
    private static QuestItem textureA;
    private static QuestItem textureB;
    private static QuestItem textureC;
    private static QuestItem textureD;
    private static QuestItem textureE;
    private static QuestItem textureF;
    private static QuestItem textureG;
    private static QuestItem textureH;
    private static QuestItem textureI;
    private static QuestItem textureJ;
    private static QuestItem textureK;
    private static QuestItem textureL;
    private static QuestItem textureM;
    private static QuestItem textureN;
    private static QuestItem textureO;
    private static QuestItem textureP;
    private static QuestItem textureQ;
    private static QuestItem textureR;
    private static QuestItem textureS;
    private static QuestItem textureT;
    private static QuestItem textureU;
    private static QuestItem textureV;
    private static QuestItem textureW;
    private static QuestItem textureX;
    private static TileSprite effectA;
    private static TileSprite effectB;
    private static TileSprite effectC;
    private static TileSprite effectD;
    private static TileSprite effectE;
    private static TileSprite effectF;
    private static TileSprite effectG;
    private static TileSprite effectH;
    private static TileSprite effectI;
    private static TileSprite effectJ;
    private static TileSprite effectK;
    /**
     * All 22 sprite fields are set to null by clearCaches; sprite11 is cleared before the others,
     * but every one ends up null when the method returns.
     */
    private static CombatUnit sprite1;
    private static CombatUnit sprite2;
    private static CombatUnit sprite3;
    private static CombatUnit sprite4;
    private static CombatUnit sprite5;
    private static CombatUnit sprite6;
    private static CombatUnit sprite7;
    private static CombatUnit sprite8;
    private static CombatUnit sprite9;
    private static CombatUnit sprite10;
    private static CombatUnit sprite11;
    private static CombatUnit sprite12;
    private static CombatUnit sprite13;
    private static CombatUnit sprite14;
    private static CombatUnit sprite15;
    private static CombatUnit sprite16;
    private static CombatUnit sprite17;
    private static CombatUnit sprite18;
    private static CombatUnit sprite19;
    private static CombatUnit sprite20;
    private static CombatUnit sprite21;
    private static CombatUnit sprite22;
    /**
     * All six panel fields are released by clearCaches together with the sprites.
     */
    private static ArmorItem panelA;
    private static ArmorItem panelB;
    private static ArmorItem panelC;
    private static ArmorItem panelD;
    private static ArmorItem panelE;
    private static ArmorItem panelF;
    /**
     * The font fields are not listed in clearCaches, so releasing the other groups leaves them
     * untouched.
     */
    private static UnitStats fontA;
    private static UnitStats fontB;
    private static UnitStats fontC;
    private static UnitStats fontD;
    private static UnitStats fontE;
    private static UnitStats fontF;
    private static UnitStats fontG;
    private static UnitStats fontH;
    private static UnitStats fontI;
    private static UnitStats fontJ;
    private static UnitStats fontK;
    private static UnitStats fontL;
    private static UnitStats fontM;
    private static UnitStats fontN;
    /**
     * menuA and menuB are private, while menuC further down is public; clearCaches nulls all
     * three.
     */
    private static WeaponStats menuA;
    private static WeaponStats menuB;
    /**
     * These byte values are not final, so any code in this class can reassign them; each literal
     * lies within the byte range of -128 to 127, so none is truncated.
     */
    private static byte keyCodeY = -5;
    private static byte keyCodeZ = -4;
    private static byte keyCodeA = 47;
    private static byte keyCodeB = 48;
    private static byte keyCodeC = 49;
    private static byte keyCodeD = 50;
    private static byte keyCodeE = 51;
    private static byte keyCodeF = 52;
    private static byte keyCodeG = 53;
    private static byte keyCodeH = 54;
    private static byte keyCodeI = 55;
    private static byte keyCodeJ = 56;
    private static byte keyCodeK = 57;
    private static byte keyCodeL = 59;
    private static byte keyCodeM = 60;
    /**
     * The public colour bytes run from 68 to 92 in steps of one, except 69, which belongs to
     * keyCodeN. Because they are public and non-final, code outside this class can change them for
     * every reader.
     */
    public static byte colorA = 68;
    private static byte keyCodeN = 69;
    public static byte colorB = 70;
    public static byte colorC = 71;
    public static byte colorD = 72;
    public static byte colorE = 73;
    public static byte colorF = 74;
    public static byte colorG = 75;
    public static byte colorH = 76;
    public static byte colorI = 77;
    public static byte colorJ = 78;
    public static byte colorK = 79;
    public static byte colorL = 80;
    public static byte colorM = 81;
    public static byte colorN = 82;
    public static byte colorO = 83;
    public static byte colorP = 84;
    public static byte colorQ = 85;
    public static byte colorR = 86;
    public static byte colorS = 87;
    public static byte colorT = 88;
    public static byte colorU = 89;
    public static byte colorV = 90;
    public static byte colorW = 91;
    public static byte colorX = 92;
    private static byte keyCodeO = 0;
    private static byte keyCodeP = 33;
    private static byte keyCodeQ = 35;
    private static byte keyCodeR = 37;
    private static byte keyCodeS = 40;
    private static byte keyCodeT = 2;
    private static byte keyCodeU = 3;
    private static byte keyCodeV = 8;
    private static byte keyCodeW = 9;
    private static byte keyCodeX = 10;
    private static byte keyCodeYY = 12;
    private static byte keyCodeZZ = 14;
    private static byte keyCodeAA = 16;
    private static byte keyCodeAB = 17;
    private static byte keyCodeAC = 22;
    private static byte keyCodeAD = 23;
    private static byte keyCodeAE = 24;
    private static byte keyCodeAF = 25;
    private static byte keyCodeAG = 26;
    private static byte keyCodeAH = 27;
    private static byte keyCodeAI = 28;
    private static byte keyCodeAJ = 29;
    private static byte keyCodeAK = 30;
    private static byte keyCodeAL = 31;
    private static byte keyCodeAM = 33;
    /**
     * Being public, menuC can be set from outside this class, but clearCaches still resets it to
     * null.
     */
    public static WeaponStats menuC;
    private static Entity3 rootItem;
    private static byte keyCodeAN = 20;
    private static byte keyCodeAO = 40;
    private static byte keyCodeAP = 60;
    private static byte keyCodeAQ = 80;
    private static Entity3 itemA;
    private static Entity3 itemB;
    private static Entity3 itemC;
    /**
     * logoImage and the sound fields are not released by either clear method.
     */
    private static Image logoImage;
    private static Debug gameCanvas;
    private static Profile soundA;
    private static Profile soundB;
    private static Profile soundC;
    private static Profile soundD;
    private static Profile soundE;
    /**
     * Holds the single copy built by getDeagleItem; null means it has not been built yet or was
     * released by clearDeagleItem.
     */
    private static CombatUnit deagleItem;

    /**
     * Nulls the menu, panel and sprite groups so that their objects can be collected once nothing
     * else refers to them. Callers that read these fields afterwards get null until something
     * assigns them again.
     */
    public static void clearCaches() {
        menuA = null;
        menuB = null;
        menuC = null;
        sprite11 = null;
        panelA = null;
        panelB = null;
        panelC = null;
        panelD = null;
        panelE = null;
        panelF = null;
        sprite1 = null;
        sprite2 = null;
        sprite3 = null;
        sprite4 = null;
        sprite5 = null;
        sprite6 = null;
        sprite7 = null;
        sprite8 = null;
        sprite9 = null;
        sprite10 = null;
        sprite12 = null;
        sprite13 = null;
        sprite14 = null;
        sprite15 = null;
        sprite16 = null;
        sprite17 = null;
        sprite18 = null;
        sprite19 = null;
        sprite20 = null;
        sprite21 = null;
        sprite22 = null;
        // System.gc is only a request to the VM, and objects still referenced from elsewhere
        // survive it.
        System.gc();
    }

    /**
     * Writes the canvas into a static field, so each new instance replaces the canvas seen by
     * every other instance and by the static methods.
     */
    public SkinCache(Debug canvas) {
        gameCanvas = canvas;
    }

    /**
     * Dropping the reference makes the next getDeagleItem call build a fresh copy with its flags
     * set again.
     */
    public static void clearDeagleItem() {
        deagleItem = null;
        System.gc();
    }

    /**
     * The result of getItem is cast to CombatUnit, so a non-CombatUnit result throws
     * ClassCastException and a null result passes null to the constructor. Repeated calls return
     * the same object until clearDeagleItem runs.
     */
    public static CombatUnit getDeagleItem() {
        if (deagleItem == null) {
            // Lazily builds a separate copy of the "deagle" item
            deagleItem = new CombatUnit((CombatUnit) getItem("deagle"));
            // The special and locked flags are set only when the copy is created, so later changes
            // made to the returned object persist across calls.
            deagleItem.setSpecial(true);
            deagleItem.setLocked(true);
        }
        return deagleItem;
    }

    /**
     * Makes 61 getItem lookups in a fixed order and passes each result straight to game.addItem.
     * No null check is made, so whatever getItem returns for a name is what the game receives.
     */
    public static void registerSkinNames(Game game) {
        game.addItem(getItem("meduza"));
        game.addItem(getItem("stoned_clr"));
        game.addItem(getItem("night_star"));
        game.addItem(getItem("vivert"));
        game.addItem(getItem("gravi"));
        game.addItem(getItem("gold_fish"));
        game.addItem(getItem("blood_stone"));
        game.addItem(getItem("kusok_meat"));
        game.addItem(getItem("dusha"));
        game.addItem(getItem("kolobok"));
        game.addItem(getItem("puzir"));
        game.addItem(getItem("lighter"));
        game.addItem(getItem("fired_sphere"));
        game.addItem(getItem("kristall"));
        game.addItem(getItem("mother_busi"));
        game.addItem(getItem("glaz"));
        game.addItem(getItem("fire_art"));
        game.addItem(getItem("beng_fire"));
        game.addItem(getItem("vspishka"));
        game.addItem(getItem("mond_light"));
        game.addItem(getItem("battery"));
        game.addItem(getItem("pust"));
        game.addItem(getItem("sneg"));
        game.addItem(getItem("kompas"));
        game.addItem(getItem("clearsky"));
        game.addItem(getItem("exoskelet"));
        game.addItem(getItem("kurtka"));
        game.addItem(getItem("bandit_kurtka"));
        game.addItem(getItem("strazh_svobody"));
        game.addItem(getItem("bulat"));
        game.addItem(getItem("p9x18"));
        game.addItem(getItem("p9x18P"));
        game.addItem(getItem("p9x19"));
        game.addItem(getItem("p9x19P"));
        game.addItem(getItem("p45ACP"));
        game.addItem(getItem("p45ACPH"));
        game.addItem(getItem("p12x70"));
        game.addItem(getItem("p12x76"));
        game.addItem(getItem("p5x39"));
        game.addItem(getItem("p5x39P"));
        game.addItem(getItem("p5x45"));
        game.addItem(getItem("p5x45P"));
        game.addItem(getItem("p9x39"));
        game.addItem(getItem("p9x39P"));
        game.addItem(getItem("abakan"));
        game.addItem(getItem("ak74"));
        game.addItem(getItem("akmu"));
        game.addItem(getItem("il86"));
        game.addItem(getItem("tpc301"));
        game.addItem(getItem("pm"));
        game.addItem(getItem("spas12"));
        game.addItem(getItem("chaser12"));
        game.addItem(getItem("kolt1919"));
        game.addItem(getItem("walther"));
        game.addItem(getItem("marta"));
        // This adds the object getItem returns for "deagle". The copy from getDeagleItem is a
        // separate object created with new, so its special and locked flags are not applied here.
        game.addItem(getItem("deagle"));
        game.addItem(getItem("mp5"));
        game.addItem(getItem("sgi50k"));
        game.addItem(getItem("gp37"));
        game.addItem(getItem("gromc14"));
        // "val" is the last of the 61 names, so it is the final item handed to the game by this
        // method.
        game.addItem(getItem("val"));
    }

}
