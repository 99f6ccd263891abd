/*
 * Builds a two-panel trade screen and holds eight lazily loaded tinted sprites. The constructor
 * slices one background into halves for two Game lists. It hands those lists to SceneManager2 as
 * scene and overlay, split at half the viewport width. It also configures GameView and Dialog's
 * message box, registers Collision groups, and builds the shared tradeList Stage. Each getter
 * loads one PNG into a static cache on first use. clearCache drops those caches, after which the
 * getters reload.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TradeScreen
{
    /**
     * These are the caches behind the eight getters; each stays null until its getter first loads
     * successfully and becomes null again after clearCache.
     */
    private static TiledSprite spriteDuty;
    private static TiledSprite spriteFreedom;
    private static TiledSprite spriteScience;
    private static TiledSprite spriteStalker;
    private static TiledSprite spriteClearsky;
    private static TiledSprite spriteBandit;
    private static TiledSprite spriteMercenary;
    private static TiledSprite spriteMonolit;
    /**
     * These are public static Animation slots; clearCache sets each one it lists back to null so
     * the objects they held can be reclaimed.
     */
    public static Animation slotA2;
    public static Animation slotB2;
    public static Animation slotC2;
    public static Animation slotD2;
    public static Animation slotE3;
    public static Animation slotF2;
    public static Animation slotG2;
    public static Animation slotH2;
    public static Animation slotLowI;
    public static Animation slotLowJ;
    public static Animation slotLowK;
    public static Animation slotLowL;
    public static Animation slotLowM;
    public static Animation slotLowN;
    public static Animation slotLowO;
    public static Animation slotLowP;
    public static Animation slotLowQ;
    public static Animation slotLowR;
    public static Animation slotLowS;
    public static Animation slotLowT;
    public static Animation slotLowU;
    public static Animation slotLowV;
    public static Animation slotLowW;
    public static Animation slotLowX;
    public static Animation slotLowY;
    public static Animation slotLowZ;
    public static Animation slotUpA;
    public static Animation slotUpB;
    public static Animation slotUpC;
    public static Animation slotUpD;
    public static Animation slotUpE;
    public static Animation slotUpF;
    public static Animation slotUpG;
    public static Animation slotUpH;
    public static Animation slotUpI;
    public static Animation slotUpJ;
    public static Animation slotUpK;
    public static Animation slotUpL;
    public static Animation slotUpM;
    public static Animation slotUpN;
    public static Animation slotUpO;
    public static Animation slotUpP;
    public static Animation slotUpQ;
    public static Animation slotUpR;
    public static Animation slotUpS;
    public static Animation slotUpT;
    public static Animation slotUpU;
    public static Animation slotUpV;
    public static Animation slotUpW;
    public static Animation slotUpX;
    public static Animation slotUpY;
    public static Animation slotUpZ;
    public static Animation slotAa;
    public static Animation slotAb;
    public static Animation slotAc;
    public static Animation slotAd;
    public static Animation slotAe;
    public static Animation slotAf;
    public static Animation slotAg;
    public static Animation slotAh;
    public static Animation slotAi;
    public static Animation slotAj;
    public static Animation slotAk;
    public static Animation slotAl;
    public static Animation slotAm;
    public static Animation slotAn;
    public static Animation slotAo;
    public static Animation slotAp;
    public static Animation slotAq;
    public static Animation slotAr;
    public static Animation slotAs;
    public static Animation slotAt;
    public static Animation slotAu;
    public static Animation slotAv;
    public static Animation slotAw;
    public static Animation slotAx;
    public static Animation slotAy;
    public static Animation slotAz;
    public static Animation slotAUpA;
    public static Animation slotAUpB;
    public static Animation slotAUpC;
    public static Animation slotAUpD;
    public static Animation slotAUpE;
    public static Animation slotAUpF;
    public static Animation slotAUpG;
    public static Animation slotAUpH;
    public static Animation slotAUpI;
    public static Animation slotAUpJ;
    public static Animation slotAUpK;
    public static Animation slotAUpL;
    public static Animation slotAUpM;
    /**
     * The constructor creates tradeList and points activeTradeList at the same object, so changes
     * made through either field show through both until one is reassigned.
     */
    public static Stage tradeList;
    public static Stage activeTradeList;

    /**
     * On the first call, loads /res/monolit.png, tinted through World.tintImage and cut into
     * 29-by-39 frames, and caches it in spriteMonolit; later calls return the cached sprite.
     */
    public static TiledSprite getDuty() {
        if (TradeScreen.spriteMonolit == null) {
            try {
                TradeScreen.spriteMonolit = new TiledSprite(World.tintImage(Image.createImage("/res/monolit.png")), 29, 39);
                // All eight getters use the same 29-by-39 frame size and setRegion(6, 26, 12, 13)
                // arguments, so a layout change has to be made in each of them.
                TradeScreen.spriteMonolit.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                // A failed load only prints the trace: the field stays null, null is returned, and
                // the next call tries again.
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteMonolit;
    }

    /**
     * Follows the same lazy pattern, loading /res/Mercenary.png into spriteMercenary.
     */
    public static TiledSprite getFreedom() {
        if (TradeScreen.spriteMercenary == null) {
            try {
                TradeScreen.spriteMercenary = new TiledSprite(World.tintImage(Image.createImage("/res/Mercenary.png")), 29, 39);
                TradeScreen.spriteMercenary.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteMercenary;
    }

    /**
     * Follows the same lazy pattern, loading /res/Bandit.png into spriteBandit.
     */
    public static TiledSprite getScience() {
        if (TradeScreen.spriteBandit == null) {
            try {
                TradeScreen.spriteBandit = new TiledSprite(World.tintImage(Image.createImage("/res/Bandit.png")), 29, 39);
                TradeScreen.spriteBandit.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteBandit;
    }

    /**
     * Follows the same lazy pattern, loading /res/Freedom.png into spriteFreedom.
     */
    public static TiledSprite getStalker() {
        if (TradeScreen.spriteFreedom == null) {
            try {
                TradeScreen.spriteFreedom = new TiledSprite(World.tintImage(Image.createImage("/res/Freedom.png")), 29, 39);
                TradeScreen.spriteFreedom.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteFreedom;
    }

    /**
     * Follows the same lazy pattern, loading /res/Clearsky.png into spriteClearsky.
     */
    public static TiledSprite getClearsky() {
        if (TradeScreen.spriteClearsky == null) {
            try {
                TradeScreen.spriteClearsky = new TiledSprite(World.tintImage(Image.createImage("/res/Clearsky.png")), 29, 39);
                TradeScreen.spriteClearsky.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteClearsky;
    }

    /**
     * Follows the same lazy pattern, loading /res/Stalker.png into spriteStalker.
     */
    public static TiledSprite getBandit() {
        if (TradeScreen.spriteStalker == null) {
            try {
                TradeScreen.spriteStalker = new TiledSprite(World.tintImage(Image.createImage("/res/Stalker.png")), 29, 39);
                TradeScreen.spriteStalker.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteStalker;
    }

    /**
     * Follows the same lazy pattern, loading /res/Duty.png into spriteDuty.
     */
    public static TiledSprite getMercenary() {
        if (TradeScreen.spriteDuty == null) {
            try {
                TradeScreen.spriteDuty = new TiledSprite(World.tintImage(Image.createImage("/res/Duty.png")), 29, 39);
                TradeScreen.spriteDuty.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteDuty;
    }

    /**
     * Follows the same lazy pattern, loading /res/science.png into spriteScience.
     */
    public static TiledSprite getMonolit() {
        if (TradeScreen.spriteScience == null) {
            try {
                TradeScreen.spriteScience = new TiledSprite(World.tintImage(Image.createImage("/res/science.png")), 29, 39);
                TradeScreen.spriteScience.setRegion(6, 26, 12, 13);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TradeScreen.spriteScience;
    }

    /**
     * Nulls the eight sprite caches and the listed Animation slots, then requests a collection.
     * tradeList and activeTradeList are kept, and each getter reloads its image on its next call.
     */
    public static void clearCache() {
        TradeScreen.spriteDuty = null;
        TradeScreen.spriteFreedom = null;
        TradeScreen.spriteScience = null;
        TradeScreen.spriteStalker = null;
        TradeScreen.spriteClearsky = null;
        TradeScreen.spriteBandit = null;
        TradeScreen.spriteMercenary = null;
        TradeScreen.slotG2 = null;
        TradeScreen.slotLowO = null;
        TradeScreen.slotLowP = null;
        TradeScreen.spriteMonolit = null;
        TradeScreen.slotUpO = null;
        TradeScreen.slotUpP = null;
        TradeScreen.slotLowV = null;
        TradeScreen.slotLowU = null;
        TradeScreen.slotLowM = null;
        TradeScreen.slotUpE = null;
        TradeScreen.slotUpQ = null;
        TradeScreen.slotLowT = null;
        TradeScreen.slotLowS = null;
        TradeScreen.slotB2 = null;
        TradeScreen.slotLowN = null;
        TradeScreen.slotLowI = null;
        TradeScreen.slotC2 = null;
        TradeScreen.slotD2 = null;
        TradeScreen.slotE3 = null;
        TradeScreen.slotLowJ = null;
        TradeScreen.slotF2 = null;
        TradeScreen.slotLowL = null;
        TradeScreen.slotLowK = null;
        TradeScreen.slotUpN = null;
        TradeScreen.slotUpR = null;
        TradeScreen.slotUpS = null;
        TradeScreen.slotUpT = null;
        TradeScreen.slotLowR = null;
        TradeScreen.slotLowQ = null;
        TradeScreen.slotLowX = null;
        TradeScreen.slotLowY = null;
        TradeScreen.slotLowZ = null;
        TradeScreen.slotUpU = null;
        TradeScreen.slotUpW = null;
        TradeScreen.slotUpV = null;
        TradeScreen.slotUpF = null;
        TradeScreen.slotUpX = null;
        TradeScreen.slotUpY = null;
        TradeScreen.slotUpZ = null;
        TradeScreen.slotAa = null;
        TradeScreen.slotAb = null;
        TradeScreen.slotLowW = null;
        TradeScreen.slotAc = null;
        TradeScreen.slotAd = null;
        TradeScreen.slotAe = null;
        TradeScreen.slotAf = null;
        TradeScreen.slotUpD = null;
        TradeScreen.slotAg = null;
        TradeScreen.slotAh = null;
        TradeScreen.slotAj = null;
        TradeScreen.slotAi = null;
        TradeScreen.slotAk = null;
        TradeScreen.slotAl = null;
        TradeScreen.slotAm = null;
        TradeScreen.slotUpM = null;
        TradeScreen.slotUpH = null;
        TradeScreen.slotUpI = null;
        TradeScreen.slotUpJ = null;
        TradeScreen.slotUpA = null;
        TradeScreen.slotA2 = null;
        TradeScreen.slotUpB = null;
        TradeScreen.slotUpC = null;
        TradeScreen.slotUpG = null;
        TradeScreen.slotUpL = null;
        TradeScreen.slotUpK = null;
        TradeScreen.slotAn = null;
        TradeScreen.slotAo = null;
        TradeScreen.slotAp = null;
        TradeScreen.slotAq = null;
        TradeScreen.slotAr = null;
        TradeScreen.slotAs = null;
        TradeScreen.slotAt = null;
        TradeScreen.slotAu = null;
        TradeScreen.slotAv = null;
        TradeScreen.slotAw = null;
        TradeScreen.slotAx = null;
        TradeScreen.slotAy = null;
        TradeScreen.slotAz = null;
        TradeScreen.slotAUpA = null;
        TradeScreen.slotAUpB = null;
        TradeScreen.slotAUpC = null;
        TradeScreen.slotAUpD = null;
        TradeScreen.slotAUpE = null;
        TradeScreen.slotAUpF = null;
        TradeScreen.slotAUpG = null;
        TradeScreen.slotH2 = null;
        TradeScreen.slotAUpH = null;
        TradeScreen.slotAUpM = null;
        TradeScreen.slotAUpI = null;
        TradeScreen.slotAUpJ = null;
        TradeScreen.slotAUpK = null;
        TradeScreen.slotAUpL = null;
        // System.gc is only a request, and an object is reclaimed only when no other reference
        // still holds it.
        System.gc();
    }

    /**
     * One try block covers every step, so an IOException from trade.jpg, cur.png or talk.jpg skips
     * all later steps. For example, a missing talk.jpg leaves the collision groups and tradeList
     * neither registered nor rebuilt.
     */
    public TradeScreen() {
        try {
            CommandRegistry commands;
            (commands = new CommandRegistry()).register("0", new DefaultSprite(this));
            // The full image lives only in this local variable; the two slices cut from it are
            // separate images, so the whole picture can be reclaimed once the constructor returns.
            final Image tradeImage = Image.createImage("/res/trade.jpg");
            // The bold small font serves titles, the menu and the message box; the plain small
            // font serves list text and labels.
            final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            final Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // leftList and rightList get the same colours, fonts, spacing, item height and three
            // columns. They differ only in list position, icon bounds, mirroring and background
            // slice.
            Game leftList = new Game();
            final Image cursorImage = Image.createImage("/res/cur.png");
            leftList.setFont(plainFont);
            leftList.setBounds(23, 243, 204, 40);
            leftList.setTextColor(14540253);
            leftList.setRowGap(5);
            leftList.setPadding(4);
            leftList.setCursorImage(cursorImage);
            leftList.setItemFont(plainFont);
            leftList.setCursorEnabled(true);
            leftList.scrollable = true;
            leftList.setSelectionColor(13078615);
            leftList.setListPosition(74, 213);
            // The centre is half the viewport on each axis; for example, a 240-by-320 viewport
            // gives (120, 160).
            leftList.setCenter(World.viewportWidth >> 1, World.viewportHeight >> 1);
            leftList.setIconsVisible(true);
            leftList.setIconBounds(22, 112, 100, 100);
            leftList.setCountVisible(true);
            leftList.setItemHeight(20);
            leftList.setOverlayColor(1616146236);
            leftList.setOverlayEnabled(true);
            leftList.getLabel().setFont(plainFont);
            leftList.getLabel().setEnabled(true);
            leftList.columns = 3;
            leftList.getLabel().setTextColor(14540253);
            leftList.setPriceVisible(true);
            // Both lists are built hidden, and nothing in this constructor shows them.
            leftList.setVisible(false);
            // Left half of the trade background
            leftList.setBackgroundImage(Image.createImage(tradeImage, 0, 0, 127, 320, Sprite.TRANS_NONE));
            Game rightList;
            (rightList = new Game()).setBounds(23, 243, 204, 40);
            rightList.setTextColor(14540253);
            rightList.setCursorImage(cursorImage);
            rightList.scrollable = true;
            rightList.setOverlayColor(1616146236);
            rightList.setOverlayEnabled(true);
            rightList.setSelectionColor(13078615);
            rightList.setItemFont(plainFont);
            rightList.setItemHeight(20);
            rightList.getLabel().setTextColor(14540253);
            rightList.setCountVisible(true);
            rightList.setListPosition(181, 213);
            rightList.setCursorEnabled(true);
            rightList.setVisible(false);
            rightList.columns = 3;
            rightList.getLabel().setEnabled(true);
            rightList.setCenter(World.viewportWidth >> 1, World.viewportHeight >> 1);
            rightList.setRowGap(5);
            rightList.setPadding(4);
            rightList.setPriceVisible(true);
            rightList.getLabel().setFont(plainFont);
            rightList.setFont(plainFont);
            rightList.setIconsVisible(true);
            // Only rightList is mirrored, and its icon bounds start at x 2 instead of 22.
            rightList.setMirrored(true);
            rightList.setIconBounds(2, 112, 100, 100);
            // Right half of the trade background, drawn at its original offset
            rightList.setBackgroundImage(Image.createImage(tradeImage, 127, 0, 113, 320, Sprite.TRANS_NONE));
            rightList.setBackgroundOffset(127, 0);
            // The split threshold is half the viewport width, the same value both lists use for
            // their centre x.
            SceneManager2.setThreshold(World.viewportWidth >> 1);
            SceneManager2.setActive(true);
            // The lists are handed over only once both are fully configured: leftList as the scene
            // and rightList as the overlay.
            SceneManager2.setScene(leftList);
            SceneManager2.setOverlay(rightList);
            GameView.getScreen().setSize(216, 153, true);
            GameView.getScreen().setEnabled(true);
            GameView.setOffset(10, 82);
            GameView.setTextPosition(0, 12);
            GameView.setTitleFont(boldFont);
            GameView.setLabelPrefix("\u0413\u0440\u0443\u043f\u043f\u0438\u0440\u043e\u0432\u043a\u0430 ");
            GameView.setInfoFont(plainFont);
            GameView.setLabelColor(9473392);
            GameView.setInfoColor(9211281);
            GameView.setTextVisible(true);
            GameView.setImageVisible(true);
            GameView.setInfoVisible(true);
            // Info text sits 10 pixels plus one bold line from the top; for example, a 13-pixel
            // bold font places it at y 23.
            GameView.setInfoPosition(0, 10 + boldFont.getHeight());
            GameView.resetImagePosition(0, 0);
            GameView.getScreen().setTextColor(7829367);
            GameView.getScreen().setFont(boldFont);
            GameView.initOffscreen(true, true);
            GameView.getScreen().setSpacing(10);
            GameView.getScreen().setCommands(commands);
            GameView.getMenu().setFont(boldFont);
            // setSize reads the menu's own font height, so the setFont call above must come first.
            GameView.getMenu().setSize(221, GameView.getMenu().getFont().getHeight());
            GameView.getMenu().setBackgroundColor(-864838469);
            // talk.jpg is the last image loaded; if it fails, the menu colour, message box,
            // collision groups and tradeList below are all skipped.
            GameView.getMenu().backgroundImage = Image.createImage("/res/talk.jpg");
            GameView.getMenu().setBounds(8, 254, 221, 55);
            GameView.getMenu().setTextColor(16776960);
            // The message box uses the bold font, with its line height set to that font's height.
            Dialog.messageBox.setTextColor(16776960);
            Dialog.messageBox.setFont(boldFont);
            Dialog.messageBox.setSize(215, 55, true);
            Dialog.messageBox.setLineHeight(boldFont.getHeight());
            Dialog.messageBox.setEnabled(true);
            // Each group is registered with its own new byte array, so no two groups share one.
            // addNeutralGroup registers a name with no list.
            Collision.addGroup("\u0414\u043e\u043b\u0433", new byte[] { 4, 6, 7, 8 });
            Collision.addGroup("\u0411\u0430\u043d\u0434\u0438\u0442", new byte[] { 0, 2, 4, 5, 6, 8, 9, 10 });
            Collision.addGroup("\u0412\u043e\u043b\u044c\u043d\u044b\u0439 \u0441\u0442\u0430\u043b\u043a\u0435\u0440", new byte[] { 1, 6, 7, 8 });
            Collision.addGroup("\u0412\u043e\u0435\u043d\u043d\u044b\u0439", new byte[] { 6, 7, 8, 1, 4, 5, 0, 10 });
            Collision.addGroup("\u0421\u0432\u043e\u0431\u043e\u0434\u0430", new byte[] { 0, 6, 7, 8 });
            Collision.addGroup("\u041d\u0430\u0451\u043c\u043d\u0438\u043a", new byte[] { 1, 6, 7, 8 });
            Collision.addGroup("\u041c\u043e\u043d\u043e\u043b\u0438\u0442", new byte[] { 0, 2, 3, 4, 5, 7, 8, 9, 10 });
            Collision.addNeutralGroup("\u0423\u0447\u0451\u043d\u044b\u0439");
            Collision.addGroup("\u0417\u043e\u043c\u0431\u0438\u0440\u043e\u0432\u0430\u043d\u043d\u044b\u0439", new byte[] { 0, 2, 3, 4, 5, 6, 7, 9, 10 });
            Collision.addGroup("\u0427\u0438\u0441\u0442\u043e\u0435 \u043d\u0435\u0431\u043e", new byte[] { 1, 3, 6, 8 });
            Collision.addGroup("\u041e\u0434\u0438\u043d\u043e\u0447\u043a\u0430", new byte[] { 1, 3, 6, 8 });
            Collision.addNeutralGroup("\u0422\u043e\u0440\u0433\u043e\u0432\u0435\u0446");
            Collision.addNeutralGroup("\u0411\u0430\u043d\u0434\u0438\u0442");
            // A new Stage is built on every constructor run, with two options whose UnitSpec
            // values are (0, -2) and (0, -1) and a single greeting phrase.
            TradeScreen.tradeList = new Stage();
            TradeScreen.tradeList.addOption(new UnitSpec("\u0422\u043e\u0440\u0433\u043e\u0432\u043b\u044f", 0, -2));
            TradeScreen.tradeList.addOption(new UnitSpec("\u0414\u043e \u0432\u0441\u0442\u0440\u0435\u0447\u0438!", 0, -1));
            TradeScreen.tradeList.setPhrases(new String[] { "\u041f\u0440\u0438\u0432\u0435\u0442!" });
            // This replaces any Stage left in activeTradeList by an earlier construction.
            TradeScreen.activeTradeList = TradeScreen.tradeList;
            System.gc();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
