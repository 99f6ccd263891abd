/*
 * Builds a full-screen game canvas, and its constructor sets up the menus, HUD sprites, backpack,
 * minimap, weather and world before starting a thread on run(). That thread loops forever. While
 * `active` is true it draws the yes/no prompt, the intro slideshow or a menu. Otherwise it
 * advances the game frame, ticks three RepeatTimer-based meters that recolour HUD icons, and draws
 * the world, the trade overlay, the weapon panel and the quest hints, sometimes through an
 * off-screen buffer that is scaled for the binocular view. Key and pointer events go to whichever
 * menu the flags `active`, `busy`, `introSkipped`, `difficultyMenuActive` and `mainMenuOpen`
 * select, and menu choices return through addEntry. Quest callbacks fill hint text and reward
 * lines, which dispatch later hands to MessageBoard.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDletStateChangeException;

// =====================================================================
// DialogCanvas
//
// Main game canvas. Handles the menu commands, the settings screen and
// the quest notices with the reward lines that follow them.
// =====================================================================
// Game canvas: runs the main loop and draws the menus, the HUD meters and the trade screens.
public final class DialogCanvas extends GameCanvas implements
        EventSource, SpriteListener, StateListener, Registry, Runnable, InputListener, ItemsListener {

    /**
     * Cached as shorts right after full-screen mode is switched on, so they hold the full-screen
     * size used by every layout call below.
     */
    private short screenWidth;
    private short screenHeight;
    /**
     * True while the prompt, intro or a menu owns input and drawing; false during play. It starts
     * true, is cleared by the "Новая игра" and "Продолжить" menu choices, and is set again by the
     * left soft key or a tap in the bottom-left strip.
     */
    public boolean active;
    /**
     * Despite its name, this is a one-shot flag: the first in-game frame uses it to point
     * GameScreen2 and RenderQueue at the screen and to centre the message, then sets it. Nothing
     * shown here clears it again.
     */
    private boolean isPaused;
    /**
     * Frames 26 pixels square, cut side by side from the icon strip. They animate the cursor in
     * the trade and in-game menus.
     */
    private Image[] animationFrames;
    /**
     * Index into animationFrames. It advances at most once per 20 ms and wraps to 0 at the array
     * length.
     */
    private byte frameIndex;
    private long elapsedTime;
    /**
     * Its period is read as a meter level rather than a time. Vodka, the scientific medkit and the
     * first aid kit lower it, clamped at 0, and run() chooses the food icon tint from it. The
     * three Movers in the constructor also target it.
     */
    private RepeatTimer alertTimer;
    /**
     * Starts at 20 and loses 1 every 12 seconds of play; bread, canned food and the flask raise
     * it. run() chooses the energy icon tint from its period.
     */
    private RepeatTimer energyMeter;
    /**
     * The alertTimer period that foodSprite's tinted image was last built for. Comparing against
     * it lets run() rebuild the image only when the level changes.
     */
    private int foodLevel;
    /**
     * Source icon for foodSprite. Its pure-white pixels are replaced by the current level colour.
     */
    private Image bagIcon;
    private Actor2 foodSprite;
    private Actor2 energySprite;
    private Image energyImage;
    private Image knifeImage;
    /**
     * Time of the last energy decrement. Because it starts at 0, the first in-game frame already
     * counts as more than 12 seconds late and drops the meter by one.
     */
    private long energyDecayTime;
    /**
     * The energyMeter period that energySprite's image was last built for; it plays the same role
     * as foodLevel.
     */
    private int actionCount;
    /**
     * Toggled between 0 and 1 by the '#' key; 1 asks for the buffered binocular view.
     */
    private byte viewMode;
    /**
     * Graphics of backImage. In binocular mode the world is drawn here first and only a scaled
     * copy reaches the screen.
     */
    private Graphics bufferGraphics;
    /**
     * The canvas's own GameCanvas graphics. Each frame is drawn here and shown by flushGraphics().
     */
    private Graphics backBuffer;
    /**
     * Created at screen size in the constructor, then replaced by the result of
     * GameScreen2.scaleImage at most every 50 ms while the binocular view runs.
     */
    private Image backImage;
    /**
     * When false, the next in-game frame points GameScreen2 and RenderQueue back at the screen
     * graphics. Leaving the binocular view clears it.
     */
    private boolean infoPanelDrawn;
    private boolean binocularActive;
    private Image overlayImage;
    private Image binocularImage;
    /**
     * Time of the last rescale, so the binocular image is rebuilt at most once per 50 ms.
     */
    private long lastSwitchTime;
    /**
     * Horizontal shift of the scaled binocular image, recomputed from the scale while the debug
     * view is visible.
     */
    private short previewOffset;
    /**
     * Starts at 0, gains 2 per first aid kit and loses 1 every 8 seconds, never going below 0.
     * Above 3 it starts the flicker layer and can raise Character.speedSetting.
     */
    private RepeatTimer healthMeter;
    private long healthDecayTime;
    /**
     * Position in the '*' cycle: 0 means no equipment scene, 1 means slot one and 2 means slot
     * two.
     */
    private byte weaponSwitchStep;
    /**
     * Plays the four movement sounds. run() pauses it whenever the player is not active.
     */
    private MenuCarousel soundPlayer;
    /**
     * Cached "frames/length" label for the focused weapon, rebuilt only when either number
     * changes.
     */
    private String priceText = "0/0";
    private short selectedSlot;
    /**
     * Despite its name, this caches the focused name's length for priceText. Starting at -1 makes
     * the first comparison differ from any non-negative length, so the label is built on the first
     * frame.
     */
    private short pressedKey;
    private Actor2 progressBar;
    private long lastFrameTime;
    /**
     * Set at the very start of the constructor; the static field gives other code access to the
     * single canvas.
     */
    public static DialogCanvas instance;
    public SpriteLayouter renderer;
    /**
     * Static. keyPressed uses it to send keys to gameMenu instead of mainMenu, and painting uses
     * it to show altSprite. The left soft key and a bottom-left tap set it; "Главное меню" clears
     * it.
     */
    private static boolean mainMenuOpen;
    private ItemList mainMenu;
    private ItemList difficultyMenu;
    private ItemList gameMenu;
    private ItemList confirmDialog;
    /**
     * Set by choosing "Настройки" and cleared by "Назад"; while set, both keys and painting go to
     * the settings list.
     */
    private boolean difficultyMenuActive;
    /**
     * Counts "Новая игра" selections. Only zero versus non-zero matters: the first start keeps the
     * loaded level state, and later starts reset it.
     */
    private int menuIndex;
    private static TextFormatter mainFont;
    /**
     * Set by fire or 5 during the intro. Only once it is set do keys reach the menus. Painting
     * switches on inSubmenu instead, so the slideshow may still be drawn while the menus already
     * take keys.
     */
    private boolean introSkipped;
    private SlideShow introScreen;
    private boolean promptAnswered;
    /**
     * Time the current hint began. A hint stays on screen for 4000 ms from this value.
     */
    private long hintTime;
    private String hintTop;
    private String hintBottom;
    public Actor2 ammoBar;
    private Image healthImage;
    private Image moneyIcon;
    /**
     * Header lines of the pending quest reward notice. Each one pairs with the value line at the
     * same index in effects.
     */
    private Vector entities;
    /**
     * Value lines matching entities one for one. Null means no notice is pending; dispatch sets it
     * to null after use.
     */
    private Vector effects;
    /**
     * Makes the hint strings get emptied once per hint, not on every frame after it expires.
     */
    private boolean hintCleared;
    /**
     * Key handler registered with GameScreen2. onAlertDismissed compares against it by identity.
     */
    private DataBlock exitPrompt;
    private Picture pdaView;
    /**
     * Time of the last System.gc() call; a collection runs when more than 4 seconds have passed.
     */
    private long gameTimer;
    /**
     * Passed to scaleImage for the binocular view, and drawn unscaled when scaling yields null.
     */
    private Image backBuffer2;
    /**
     * Caches the focused weapon's frame count for priceText, alongside pressedKey.
     */
    private short priceShown;
    /**
     * Time of the last progress-bar refresh, which happens at most every 2000 ms.
     */
    private long elapsedTime2;
    /**
     * The list painted in place of mainMenu when mainMenuOpen is set and menus are shown.
     */
    private ItemList altSprite;
    /**
     * Set once the intro slideshow reports it has finished; from then on painting draws a menu
     * instead of the slideshow.
     */
    private boolean inSubmenu;
    /**
     * Stays false until the yes/no prompt is answered. Until then every key goes to confirmDialog
     * and only the prompt is drawn.
     */
    private boolean busy;

    /**
     * GameCanvas(false) keeps key events flowing to keyPressed and keyReleased. All setup runs in
     * one try block, so any exception stops the rest of the setup; because the loop thread is
     * started on the last line, it never starts in that case.
     */
    public DialogCanvas() {
        super(false);
        try {
            instance = this;
            pressedKey = -1;
            // Full-screen mode is switched on before getWidth and getHeight are read, so the
            // cached size covers the whole display. It is requested again after GameScreen2 is
            // constructed.
            setFullScreenMode(true);
            screenWidth = (short) getWidth();
            screenHeight = (short) getHeight();
            GameScene.setScreenSize(screenWidth, screenHeight);
            Weather.setEnabled(true);
            LayerManager2.setEnabled(true);
            LayerManager2.setLevel(6);
            LayerManager2.setLooping(true);

            new GameScreen2(this);
            setFullScreenMode(true);

            // Both lists show one column of entries; the prompt list is filled further down.
            mainMenu = new ItemList(1);
            confirmDialog = new ItemList(1);

            mainFont = new TextFormatter("/res/stalker.mlf", 0, 0xFF000000, 0, 0);

            final Image splashImage = Image.createImage("/res/c.jpg");
            final Image menuBackground = Image.createImage("/res/logo.jpg");
            final Image cursorImage = Image.createImage("/res/cursor.png");
            final Image iconSheet = Image.createImage("/res/icon.png");
            introScreen = new SlideShow();
            introScreen.addScreen(new SlideFrame(splashImage, 18, 108, 0, 3000));

            // These labels are matched by exact text in addEntry, so renaming one here also means
            // changing the comparison there.
            mainMenu.addTextItem("Новая игра");
            mainMenu.addTextItem("Загрузить");
            mainMenu.addTextItem("Настройки");
            mainMenu.addTextItem("Об игре");
            mainMenu.addTextItem("Выход");
            mainMenu.setBackgroundImage(menuBackground);
            mainMenu.setCursorImage(cursorImage);
            mainMenu.setBackgroundOffset(0, 0, 0);
            mainMenu.setFormatter(mainFont);
            mainMenu.setTextColor(0xFFFFFF);
            mainMenu.setCursorOffset(-25, -5);
            mainMenu.setListener(this);
            mainMenu.setSpriteSheet(iconSheet, 26, 26);
            mainMenu.setSpriteOffset(0, 2);
            mainMenu.setAnimationDelay(20);
            mainMenu.setScrollStep(-1);
            // Keeps the list in the middle two thirds across and the middle third down. On a 240
            // by 320 screen this is 40, 106, 200, 214.
            mainMenu.setViewport(screenWidth / 6, screenHeight / 3, screenWidth - screenWidth / 6, screenHeight - screenHeight / 3);
            mainMenu.enableScrolling(true);

            difficultyMenu = new ItemList(1);
            // The option order matters: addEntry reads the selections back by index, 0 to 4, when
            // "Назад" is chosen.
            difficultyMenu.addItem(new OptionItem("Сложность", new String[]{"1", "2", "3", "4"}));
            difficultyMenu.addItem(new OptionItem("Погода", new String[]{"Да", "Нет"}));
            difficultyMenu.addItem(new OptionItem("Выбросы", new String[]{"Да", "Нет"}));
            difficultyMenu.addItem(new OptionItem("Ворона", new String[]{"Да", "Нет"}));
            difficultyMenu.addItem(new OptionItem("Музыка", new String[]{"Да", "Нет"}));
            // The only "Назад" entry. Choosing it applies all five option selections and leaves
            // the settings list.
            difficultyMenu.addTextItem("Назад");
            difficultyMenu.setBackgroundImage(menuBackground);
            difficultyMenu.setCursorImage(cursorImage);
            difficultyMenu.setBackgroundOffset(0, 0, 0);
            difficultyMenu.setFormatter(mainFont);
            difficultyMenu.setTextColor(0xFFFFFF);
            difficultyMenu.setCursorOffset(-25, -5);
            difficultyMenu.setListener(this);
            difficultyMenu.setSpriteSheet(iconSheet, 26, 26);
            difficultyMenu.setSpriteOffset(0, 2);
            difficultyMenu.setViewport(screenWidth / 6, screenHeight / 3, screenWidth - screenWidth / 6, screenHeight - screenHeight / 3);
            difficultyMenu.enableScrolling(true);
            // Option values are laid out 120 pixels from the right edge of the screen.
            difficultyMenu.setLabelX(screenWidth - 120);
            difficultyMenu.setScrollStep(-1);
            difficultyMenu.setAnimationDelay(20);

            gameMenu = new ItemList(1);
            gameMenu.addTextItem("Продолжить");
            gameMenu.addTextItem("Загрузить");
            gameMenu.addTextItem("Сохранить");
            gameMenu.addTextItem("Настройки");
            gameMenu.addTextItem("Помощь");
            gameMenu.addTextItem("Главное меню");
            gameMenu.addTextItem("Выход");
            gameMenu.setBackgroundImage(menuBackground);
            gameMenu.setCursorImage(cursorImage);
            gameMenu.setBackgroundOffset(0, 0, 0);
            gameMenu.setFormatter(mainFont);
            gameMenu.setTextColor(0xFFFFFF);
            gameMenu.setCursorOffset(-25, -5);
            gameMenu.setListener(this);
            gameMenu.setSpriteSheet(iconSheet, 26, 26);
            gameMenu.setSpriteOffset(0, 2);
            gameMenu.setViewport(screenWidth / 6, screenHeight / 3, screenWidth - screenWidth / 6, screenHeight - screenHeight / 3);
            gameMenu.enableScrolling(true);
            gameMenu.setLabelX(screenWidth - 120);
            gameMenu.setScrollStep(-1);
            gameMenu.setAnimationDelay(20);

            // Choosing "Да" or "Нет" here switches the option that settings index 4 controls and
            // unlocks the menus through busy.
            confirmDialog.addTextItem("Да");
            confirmDialog.addTextItem("Нет");
            confirmDialog.setCursorImage(cursorImage);
            confirmDialog.setFormatter(mainFont);
            confirmDialog.setTextColor(0xFFFFFF);
            confirmDialog.setCursorOffset(-25, -5);
            confirmDialog.setListener(this);
            confirmDialog.setSpriteSheet(iconSheet, 26, 26);
            confirmDialog.setSpriteOffset(0, 2);
            confirmDialog.setAnimationDelay(20);
            confirmDialog.setScrollStep(-1);
            // Division binds tighter than shift, so the top is (h/3)<<1, two thirds down. On a
            // 320-pixel screen the box runs from 212 to 319, because 320>>8 is 1.
            confirmDialog.setViewport(screenWidth / 6, screenHeight / 3 << 1, screenWidth - screenWidth / 6, screenHeight - (screenHeight >> 8));
            confirmDialog.enableScrolling(true);
            // Each list is laid out only after all of its items and its viewport are set.
            confirmDialog.layoutItems(false);

            mainMenu.layoutItems(false);
            gameMenu.layoutItems(false);
            difficultyMenu.layoutItems(false);

            // The canvas starts in menu mode, so run() draws the prompt first and keyPressed
            // routes keys to it.
            active = true;
            GameScreen2.setRenderer(renderer = new SpriteLayouter());
            GameScreen2.addActor(new Player2());

            GameScene.loadLevel("/res/1", "/res/back.png", "/res/2", false);
            GameScreen2.setHudFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            TextRenderer.setDefaultFont(GameScreen2.getHudFont());
            new TradeScene();
            new GameItems(this);
            new Quests(this);
            // Off-screen screen-sized image whose graphics serve as the binocular render target.
            // backBuffer is the canvas surface itself.
            backImage = Image.createImage(screenWidth, screenHeight);
            bufferGraphics = backImage.getGraphics();
            backBuffer = getGraphics();

            EntityRegistry.load("/res/4", 1);
            EntityRegistry.load("/res/5", 1);

            renderer.registerListeners();
            hintTop = "";
            hintBottom = "";
            GameScene.setStatusVisible(true);

            soundPlayer = new MenuCarousel(new String[]{
                    "/res/sound/move_0.wav",
                    "/res/sound/move_1.wav",
                    "/res/sound/move_2.wav",
                    "/res/sound/move_3.wav"
            });

            soundPlayer.setLoops(1);
            soundPlayer.setMode((byte) 0);
            soundPlayer.setVolume(60);
            soundPlayer.setInterval(400);
            MediaManager.addUpdater(soundPlayer);

            // the icon strip holds 26x26 frames side by side
            Image iconStrip = Image.createImage("/res/icon.png");
            // Integer division drops any partial frame; a 130-pixel-wide strip gives 5 frames, for
            // example.
            animationFrames = new Image[iconStrip.getWidth() / 26];
            for (int i = 0; i < animationFrames.length; i++) {
                animationFrames[i] = Image.createImage(iconStrip, i * 26, 0, 26, 26, Sprite.TRANS_NONE);
            }
            Image hud = Image.createImage("/res/hud.png");

            // Built from two regions of hud.png and used later as the backpack's main anchor.
            Actor2 healthBar = new Actor2((byte) 3);
            healthBar.setImages(Image.createImage(hud, 0, 57, 61, 6, Sprite.TRANS_NONE), Image.createImage(hud, 0, 51, 61, 6, Sprite.TRANS_NONE));
            healthBar.setPosition(138, 91);
            bagIcon = Image.createImage(hud, 61, 42, 18, 18, Sprite.TRANS_NONE);
            energyImage = Image.createImage(hud, 79, 42, 18, 18, Sprite.TRANS_NONE);

            knifeImage = Image.createImage("/res/knife.png");
            FlyerEffect.init(Image.createImage("/res/bird.png"), 39, 33, 4);
            Sound birdSound = new Sound();
            birdSound.load("/res/sound/bird.wav");
            healthImage = Image.createImage("/res/dp.png");
            moneyIcon = Image.createImage("/res/money.png");

            BackpackScreen backpack = new BackpackScreen();
            backpack.setOverlay(Image.createImage("/res/inventory.jpg"));
            pdaView = new Picture();
            pdaView.image = Image.createImage("/res/pda.jpg");

            GameScreen2.setOffsetX(57);
            GameScreen2.setPda(pdaView);
            GameScreen2.setPdaEnabled(true);
            GameScreen2.setActive(true);
            GameScreen2.setBinocular(binocularImage = Image.createImage("/res/binocular.png"));

            Minimap.setScale(0.15F);
            Minimap.setColor(11252097);
            Minimap.setVisible(true);
            Minimap.setBorder(true);
            Minimap.setActive(true);
            GameScreen2.setSyncEnabled(true);
            GameScreen2.setScaleEnabled(false);
            GameScreen2.setAlwaysSync(true);

            GameScene.setMinimapTop(9);
            GameScene.setMinimapLeft(17);
            GameScreen2.setLabelPosition(33, -4);
            GameScreen2.setLabelColor(14540253);

            Minimap.setImage(Image.createImage("/res/minimap.png"));
            Minimap.setBounds(10, 8, 48, 48);
            GameScene.addBackground(new BloodEffect("/res/blood.png", 30, 30));

            Image weatherSheet = Image.createImage("/res/w.png");
            Weather.setImages(null,
                    Image.createImage(weatherSheet, 0, 0, 10, 5, Sprite.TRANS_NONE),
                    Image.createImage(weatherSheet, 0, 9, 10, 4, Sprite.TRANS_NONE));

            Weather.setLevel(-60);
            backpack.setCursorImage(Image.createImage("/res/cur.png"));
            backpack.setSpriteSize(5);
            backpack.setSpriteHeight(4);

            ammoBar = new Actor2((byte) 1);
            progressBar = new Actor2((byte) 3);
            foodSprite = new Actor2((byte) 4);
            energySprite = new Actor2((byte) 4);
            final Actor2 hudBar = new Actor2((byte) 4);
            hudBar.setImage(Image.createImage(hud, 0, 0, 95, 42, Sprite.TRANS_NONE));
            // Places the 42-pixel-tall HUD panel flush with the bottom of the view.
            hudBar.setPosition(1, GameScene.viewHeight - 42);
            ammoBar.setImages(Image.createImage(hud, 50, 63, 50, 5, Sprite.TRANS_NONE),
                    Image.createImage(hud, 0, 42, 58, 9, Sprite.TRANS_NONE));
            progressBar.setImages(Image.createImage(hud, 0, 63, 50, 5, Sprite.TRANS_NONE),
                    Image.createImage(hud, 0, 42, 58, 9, Sprite.TRANS_NONE));

            birdSound.setLoops(1);
            birdSound.setVolume(60);
            FlyerEffect.setSound(birdSound);
            FlyerEffect.speed = 0;
            FlyerEffect.frameInterval = 3;
            FlyerEffect.setDelayRange(60000, 100000);
            FlyerEffect.setFrameCount(4);
            FlyerEffect.setFrameDelay(150);
            GameScene.setHudVisible(true);
            selectedSlot = -1;
            EntityRegistry.setMainMenu(true);
            ammoBar.setOffset(4, 2);
            // Right-aligns the bar at the view edge, 5 pixels above the bottom. run() moves it up
            // while the progress bar is shown.
            ammoBar.setPosition(GameScene.viewWidth - ammoBar.getWidth(),
                    screenHeight - ammoBar.getHeight() - 5);
            progressBar.setOffset(4, 2);
            progressBar.setPosition(GameScene.viewWidth - progressBar.getWidth(),
                    screenHeight - progressBar.getHeight() - 5);
            // Both meter icons sit on the right edge, the energy icon 25 pixels below the food
            // icon at mid-height.
            foodSprite.setPosition(screenWidth - bagIcon.getWidth(), screenHeight >> 1);
            energySprite.setPosition(screenWidth - energyImage.getWidth(), (screenHeight >> 1) + 25);
            // Each of these sprites is drawn through RenderQueue, which run() points at the
            // current graphics target.
            RenderQueue.addRenderer(foodSprite);
            RenderQueue.addRenderer(ammoBar);
            RenderQueue.addRenderer(progressBar);
            RenderQueue.addRenderer(energySprite);
            RenderQueue.addRenderer(hudBar);

            GameScreen2.setGameOverEnabled(true);
            GameScreen2.setGameOverText("Конец игры");
            ValueSelector.setTable(new float[]{1.0F, 1.5F, 2.0F, 4.0F});
            backpack.setPosition(screenWidth >> 1, screenHeight >> 1);
            backpack.setBounds(6, 116, 223, 86);
            backpack.setSize(145, 68);
            backpack.setCellSize(125, 31);
            backpack.columns = 3;
            backpack.rows = 3;
            GameScreen2.setMenuKey(true);
            backpack.enableMainActive(true);
            backpack.enableSlot2(true);
            backpack.enableSlot1(true);
            backpack.setMainAnchor(healthBar);

            // The three Movers all target alertTimer, which lets handle() recognise their vectors
            // by that target.
            Mover mover = new Mover();
            mover.setX(455, 309);
            mover.setY(120, 122);

            alertTimer = new RepeatTimer(0);
            alertTimer.setMode(1);
            alertTimer.setPeriod(700);
            alertTimer.setRatio(0.5F);
            // With a start of 20 the energy icon stays hidden; run() shows it only below 18. At
            // one step per 12 seconds, and with the first step on the very first frame, it appears
            // in the third colour band after about 24 seconds of play.
            energyMeter = new RepeatTimer(20);
            healthMeter = new RepeatTimer(0);
            mover.setTarget(alertTimer);
            mover.setRelative(true);
            mover.setStep(4);

            Mover mover2 = new Mover();
            mover2.setX(565, 309);
            mover2.setY(100, 122);
            mover2.setTarget(alertTimer);
            mover2.setRelative(true);
            mover2.setStep(8);

            Mover mover3 = new Mover();
            mover3.setX(665, 309);
            mover3.setY(340, 122);
            mover3.setTarget(alertTimer);
            mover3.setRelative(true);
            mover3.setStep(4);

            GameScene.addTrigger(mover);
            GameScene.addTrigger(mover2);
            GameScene.addTrigger(mover3);
            backpack.lockActions(false);
            backpack.enableInfo(false);
            backpack.setInfoVisible(true);
            backpack.setOrigin(12, 242, 217, 32);
            backpack.enableDescription(true);
            backpack.setInfoPosition(34, 87);
            backpack.setStatusColor(13157283);
            backpack.enableStatus(true);
            backpack.setWeightPosition(65, 207);
            backpack.enableWeight(true);
            backpack.setStatusPosition(199, 43);
            backpack.setLabelAlign(3);
            backpack.setRepeatDelay(24);
            backpack.setWeightColor(13157283);

            GameScreen2.keyState.setOverlayPosition(0);
            // Starting inventory: one item, one piece of equipment and one consumable from
            // GameItems.
            backpack.addItem(new Item(GameItems.sviAmmo, 74.0F));
            backpack.addEquipment(new Equipment(GameItems.sevaSuit, 40.0F));
            backpack.addConsumable(new Consumable(GameItems.batteries, 30));
            backpack.getInfoPanel().setBackgroundColor(14540253);
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            backpack.setFont(font);
            backpack.getInfoPanel().setFont(font);
            backpack.setScrollStep(6);

            GameScreen2.setVisible(true);
            GameScreen2.setBackpack(backpack);
            // Binds the game's menu key to the device's right soft key, while keyPressed handles
            // the left soft key itself.
            GameScreen2.setMenuKeyCode(KeyMap.getRightSoftKey());
            GameScreen2.setMenuKeyEnabled(true);
            GameScreen2.setMenuState(true);
            GameScene.setOverlayVisible(true);
            Weather.setInterval(30000L, 100000L);
            Weather.setMode(3);
            Minimap.setOrigin(55, 61 - (GameScreen2.getHudFont().getHeight() >> 1));
            Minimap.setBorderWidth(17);
            Minimap.setFont(GameScreen2.getHudFont());
            GameScreen2.setStatusVisible(false);
            GameScreen2.setDebugColor(14540253);
            GameScreen2.setDebugX(screenWidth >> 1);
            GameScreen2.setDebugY(screenHeight - (screenHeight >> 3));
            GameScreen2.setDebugAnchor(Graphics.TOP | Graphics.HCENTER);
            GameScreen2.setHudColor(14540253);
            GameScreen2.setStatusX(screenWidth >> 1);
            GameScreen2.setStatusY(screenHeight - (screenHeight >> 3));
            GameScreen2.setStatusAnchor(Graphics.TOP | Graphics.HCENTER);
            GameScreen2.setMaxScroll(512);
            GameScreen2.setMinScale(512);
            GameScreen2.setCommand("Поднять предмет - 0");
            GameScreen2.setSubtitle("Говорить - 0");
            GameScreen2.setMaxRepeat(512);
            GameScreen2.setBorderColor(14540253);
            GameScreen2.setPosition(screenWidth >> 1, screenHeight - (screenHeight >> 3), Graphics.TOP | Graphics.HCENTER);
            GameScreen2.setMessage("Обыскать труп - 0");
            GameScreen2.setAutoMode(false);
            GameScreen2.setPickupEnabled(true);
            GameScreen2.setTalkEnabled(true);
            GameScreen2.setSearchEnabled(true);
            GameScreen2.setDelay(500);
            GameScreen2.setOffset(0, 110);
            GameScreen2.setCount(6);
            GameScreen2.setRate(0.1F);
            GameScreen2.setSpeed(1.1F);
            GameScreen2.setScale(1.0F);
            GameScreen2.setEffectEnabled(true);
            GameScreen2.setSize(32);
            GameScreen2.setWidth(128);
            // The binocular image is later drawn at 39, 117, the same origin given here.
            GameScreen2.setRegion(39, 117, 163, 83);
            GameScreen2.setFont(font);
            GameScreen2.setFrameVisible(false);
            GameScreen2.setHeight(128);

            // The byte sequence is passed as it stands; onAlertDismissed reacts when this
            // handler's alert is dismissed.
            GameScreen2.addKeyHandler(exitPrompt = new DataBlock(new byte[]{0, 5, 0, 8, 6, 5, 6, 8, 9, 5}));
            GameScreen2.setSequenceEnabled(true);
            // Registers this canvas for GameScreen2 callbacks such as onSpriteEvent and
            // onAlertDismissed.
            GameScreen2.addListener(this);
            GameScreen2.setDebugMode(false);
            GameScreen2.setDemoMode(false);
            GameScreen2.setSkipIntro(false);
            GameScreen2.setAutoMode(false);

            GameScene.addListener(this);
            infoPanelDrawn = true;
            // Starts the view at the right edge of the map, and the next line marks it for redraw.
            GameScene.viewX = (short) (GameScene.mapWidth - GameScene.viewWidth);
            GameScene.markViewDirty();
            EntityRegistry.setReady(true);
            // Started last, so run() never sees a half-built canvas.
            new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routing order: the unanswered prompt, then the settings list, then the in-game menu when
     * mainMenuOpen is set, then the main menu, with only the intro's skip keys working before
     * introSkipped is set. During play, game input goes to GameScreen2 and then '#' and '*' are
     * handled here.
     */
    protected final void keyPressed(int keyCode) {
        if (active) {
            if (!busy) {
                confirmDialog.handleKey(keyCode);
                return;
            }
            if (introSkipped) {
                if (difficultyMenuActive) {
                    difficultyMenu.handleKey(keyCode);
                    return;
                }
                if (mainMenuOpen) {
                    gameMenu.handleKey(keyCode);
                    return;
                }
                mainMenu.handleKey(keyCode);
                return;
            }
            // fire key or '5' skips the intro
            if (keyCode == -5 || keyCode == KEY_NUM5) {
                introSkipped = true;
            }
            return;
        }
        // Opens the in-game menu with a white font. There is no return, so GameScreen2 still
        // receives this key below.
        if (keyCode == KeyMap.getLeftSoftKey()) {
            mainFont.setColor(0xFFFFFF);
            mainMenuOpen = true;
            active = true;
        }
        // While GameScreen2's key state is blocked, neither the game nor the '#' and '*' handling
        // sees the key.
        if (GameScreen2.keyState.isBlocked()) {
            return;
        }
        GameScreen2.handleKeyPressed(keyCode);
        // '#' toggles the view mode
        if (keyCode == KEY_POUND) {
            viewMode++;
            // Values only run 0, 1, 0, so two presses return to the normal view.
            if (viewMode > 1) {
                viewMode = 0;
            }
            // Leaving binocular mode clears infoPanelDrawn, which makes run() point drawing back
            // at the screen on the next frame.
            if (viewMode == 0) {
                GameScreen2.setOverlayMode(false);
                infoPanelDrawn = false;
                binocularActive = false;
            } else if (viewMode == 1 && !GameScreen2.isHudVisible()) {
                binocularActive = true;
                GameScreen2.setOverlayMode(true);
                // Redirects game and queue drawing to the off-screen buffer that run() scales.
                GameScreen2.setGraphics(bufferGraphics);
                RenderQueue.setGraphics(bufferGraphics);
            }
        }
        // '*' cycles through the two equipment slots and back to none
        if (keyCode == KEY_STAR || GameScreen2.getScene() != GameScreen2.getActiveScreen().getSlot2()
                && GameScreen2.getScene() != GameScreen2.getActiveScreen().getSlot1() && weaponSwitchStep != 0) {
            if (GameScreen2.getScene() != null && GameScreen2.getScene().isActive()) {
                // The current scene is deselected before another is chosen, so only one scene
                // stays selected.
                GameScreen2.getScene().setSelected(false);
            }
            weaponSwitchStep++;
            // An empty slot is skipped by bumping the step again. With slot one empty and slot two
            // filled, one press goes 0 to 1 to 2 and selects slot two; with both empty it goes to
            // 3 and resets to none.
            if (weaponSwitchStep == 1) {
                if (GameScreen2.getActiveScreen().getSlot1() == null) {
                    weaponSwitchStep++;
                } else {
                    GameScreen2.setScene(GameScreen2.getActiveScreen().getSlot1());
                }
            }
            if (weaponSwitchStep == 2) {
                if (GameScreen2.getActiveScreen().getSlot2() == null) {
                    weaponSwitchStep++;
                } else {
                    GameScreen2.setScene(GameScreen2.getActiveScreen().getSlot2());
                }
            }
            if (weaponSwitchStep > 2) {
                weaponSwitchStep = 0;
                GameScreen2.setScene((Equipment) null);
            }
        }
    }

    /**
     * Releases are ignored while menus own input and are passed to GameScreen2 only during play.
     */
    protected final void keyReleased(int keyCode) {
        if (active) {
            return;
        }
        GameScreen2.handleKeyReleased(keyCode);
    }

    /**
     * Taps only matter during play, in the bottom 30 pixels of the screen. On 240 by 320 that
     * means y above 290: x below 120 opens the menu, and x above 120 dispatches, stops repeat or
     * starts repeat depending on GameScreen2's state.
     */
    protected final void pointerPressed(int x, int y) {
        if (!active) {
            if (x - (screenWidth >> 1) < 0 && y - screenHeight + 30 > 0) {
                mainFont.setColor(0xFFFFFF);
                mainMenuOpen = true;
                active = true;
                return;
            }
            if (x - (screenWidth >> 1) > 0 && y - screenHeight + 30 > 0) {
                // While input is locked, a right-strip tap calls GameScreen.dispatch and nothing
                // else.
                if (GameScreen2.isInputLocked()) {
                    GameScreen.dispatch();
                    return;
                }
                if (GameScreen2.isInMenu()) {
                    GameScreen2.stopRepeat();
                    return;
                }
                // Repeat starts only when the HUD is hidden and keys are not blocked.
                if (!GameScreen2.isHudVisible() && !GameScreen2.keyState.isBlocked()) {
                    GameScreen2.startRepeat();
                }
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        // Runs in every mode, so releasing the pointer always clears GameScreen2's key state.
        GameScreen2.resetKeyState();
    }

    // Main game loop
    public final void run() {
        // Initialize input handling
        GameScreen2.initInput();

        while (true) {
            try {
                // One timestamp per pass serves the decay timers and the garbage-collection
                // interval.
                long loopStart = System.currentTimeMillis();

                if (!this.active) {
                    // Shift the preview by the current scale
                    if (GameScreen2.isDebugVisible()) {
                        // Shifts the preview left by a quarter of the view times the scale; a
                        // 240-wide view at scale 1.5 gives -90.
                        previewOffset = (short)((float)(-(GameScene.viewWidth >> 2)) * GameScreen2.getScale());
                    }

                    // Pause sound when player is not active
                    soundPlayer.setPaused(!GameScreen2.player.isActive());

                    // Update game frame
                    GameScreen2.updateFrame();

                    // Only tick timers when sync is disabled
                    if (!GameScreen2.isSyncEnabled()) {
                        // Alert meter update
                        alertTimer.tick();
                        // The tinted icon is rebuilt only when the level differs from the cached
                        // foodLevel, not on every frame.
                        if (alertTimer.getPeriod() - foodLevel != 0) {
                            int n = 0;
                            // Bands: above 14 gives the first colour, 7 to 14 the second, 1 to 6
                            // the third, and 0 or less leaves n at 0, which hides the icon. A
                            // level of 10, for example, takes the second band.
                            if (alertTimer.getPeriod() - 14 > 0) {
                                n = 15539236; // red
                            } else {
                                if (alertTimer.getPeriod() - 6 > 0) {
                                    n = 16773632; // yellow
                                } else {
                                    if (alertTimer.getPeriod() > 0) {
                                        n = 1228831; // green
                                    }
                                }
                            }
                            if (n == 0) {
                                foodSprite.setImage((Image) null);
                            } else {
                                // Tint the white pixels of the icon
                                int[] pixels = new int[bagIcon.getWidth() * bagIcon.getHeight()];
                                bagIcon.getRGB(pixels, 0, bagIcon.getWidth(), 0, 0, bagIcon.getWidth(), bagIcon.getHeight());
                                int i = 0;
                                while (i - pixels.length < 0) {
                                    // Matches only the value -1, which is opaque pure white. All
                                    // other pixels, including transparent ones, keep their value.
                                    if (pixels[i] - -1 == 0) {
                                        // Forcing the alpha byte makes the replacement colour
                                        // fully opaque. Doing it on n is harmless because the same
                                        // value results on every match.
                                        pixels[i] = n |= 0xFF000000;
                                    }
                                    ++i;
                                }
                                // Processing alpha keeps the icon's transparent pixels
                                // transparent.
                                foodSprite.setImage(Image.createRGBImage(pixels, bagIcon.getWidth(), bagIcon.getHeight(), true));
                            }
                            foodLevel = alertTimer.getPeriod();
                        }
                        // Energy decay
                        if (loopStart - energyDecayTime - 12000L > 0L) {
                            energyMeter.setPeriod(energyMeter.getPeriod() - 1);
                            energyDecayTime = loopStart;
                        }
                        if (energyMeter.getPeriod() - actionCount != 0) {
                            int n = 0;
                            // Bands: below 0 gives the first colour, 0 to 8 the second, 9 to 17
                            // the third, and 18 or more leaves n at 0 and hides the icon.
                            if (energyMeter.getPeriod() < 0) {
                                n = 15539236; // red
                            } else {
                                if (energyMeter.getPeriod() - 9 < 0) {
                                    n = 16773632; // yellow
                                } else {
                                    if (energyMeter.getPeriod() - 18 < 0) {
                                        n = 5558784; // green
                                    }
                                }
                            }
                            if (n == 0) {
                                energySprite.setImage((Image) null);
                            } else {
                                // Tint the white pixels of the icon
                                int[] pixels = new int[energyImage.getWidth() * energyImage.getHeight()];
                                energyImage.getRGB(pixels, 0, energyImage.getWidth(), 0, 0, energyImage.getWidth(), energyImage.getHeight());
                                int i = 0;
                                while (i - pixels.length < 0) {
                                    if (pixels[i] - -1 == 0) {
                                        pixels[i] = n |= 0xFF000000;
                                    }
                                    ++i;
                                }
                                energySprite.setImage(Image.createRGBImage(pixels, energyImage.getWidth(), energyImage.getHeight(), true));
                            }
                            actionCount = energyMeter.getPeriod();
                        }
                        // Health-related effect and speed adjustments
                        FlickerEffect glowEffect = (FlickerEffect)Layers.layers.elementAt(0);
                        // Above 3 the flicker runs. Above 8 the speed is set to 8, and 6 to 8
                        // gives 5; at 4 or 5 the speed is left as it was.
                        if (healthMeter.getPeriod() - 3 > 0) {
                            if (!glowEffect.running) {
                                glowEffect.running = true;
                            }
                            if (healthMeter.getPeriod() - 8 > 0) {
                                Character.speedSetting = (short)8L;
                            } else {
                                if (healthMeter.getPeriod() - 5 > 0) {
                                    Character.speedSetting = (short)5L;
                                }
                            }
                        } else {
                            // The speed is reset to 3 only when the flicker was running, so a
                            // meter that stays low does not rewrite it every frame.
                            if (glowEffect.running) {
                                glowEffect.running = false;
                                Character.speedSetting = (short)3L;
                            }
                        }
                        // Loses 1 every 8 seconds and is clamped at 0. Since healthDecayTime
                        // starts at 0, the first in-game frame also counts as a step.
                        if (loopStart - healthDecayTime - 8000L > 0L) {
                            healthMeter.setPeriod(healthMeter.getPeriod() - 1);
                            if (healthMeter.getPeriod() < 0) {
                                healthMeter.setPeriod(0);
                            }
                            healthDecayTime = loopStart;
                        }
                    }
                }

                // Render frame
                Graphics g = backBuffer;
                // A labelled block. The binocular path breaks out of it after drawing its own FPS
                // text, which skips the shared FPS line at the end.
                frame: {
                    if (active) {
                        // Until the prompt is answered, only the prompt list and a caption centred
                        // in the upper third of the view are drawn.
                        if (!busy) {
                            // Draw confirm dialog text
                            confirmDialog.paint(g, screenWidth, screenHeight);
                            mainFont.addEntry(g, "\u0417\u0432\u0443\u043A", GameScene.viewWidth >> 1, GameScene.viewHeight / 3, 66);
                        } else {
                            // Draw main menu or submenu
                            if (inSubmenu) {
                                if (difficultyMenuActive) {
                                    difficultyMenu.paint(g, screenWidth, screenHeight);
                                } else {
                                    if (mainMenuOpen) {
                                        altSprite.paint(g, screenWidth, screenHeight);
                                    } else {
                                        mainMenu.paint(g, screenWidth, screenHeight);
                                    }
                                }
                            } else {
                                // Show intro/slideshow
                                introScreen.paint(g);
                                if (introScreen.isFinished()) {
                                    inSubmenu = true;
                                }
                            }
                        }
                        // Menu frames flush here and again after the labelled block.
                        flushGraphics();
                    } else {
                        // Draw in-game screen
                        long currentTime = System.currentTimeMillis();
                        if (binocularActive) {
                            // Any of these states ends the binocular view; clearing infoPanelDrawn
                            // makes the normal path restore the screen target.
                            if (GameScreen2.isToggled() || GameScreen2.isTimerFlag() || GameScreen2.isInputLocked() || GameScreen2.isInMenu()) {
                                binocularActive = false;
                                GameScreen2.setStarted(false);
                                infoPanelDrawn = false;
                            }
                            // Clear background
                            bufferGraphics.setColor(11586928);
                            bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                            GameScreen2.drawScreen();
                            bufferGraphics.setColor(657930);
                            // Covers the top 110 pixels and the band from 210 down, leaving a
                            // 100-pixel strip of the world visible in the buffer.
                            bufferGraphics.fillRect(0, 0, 240, 110);
                            bufferGraphics.fillRect(0, 210, 240, 110);
                            bufferGraphics.setColor(11586928);
                            // Input locked means the trade screen: the cursor goes over whichever
                            // view holds an item, and the money lines and the selected item's
                            // price follow.
                            if (GameScreen2.isInputLocked()) {
                                long now;
                                if ((now = System.currentTimeMillis()) - elapsedTime - 20L > 0L) {
                                    frameIndex = (byte)(frameIndex + 1);
                                    if (frameIndex - animationFrames.length >= 0) {
                                        frameIndex = 0;
                                    }
                                    elapsedTime = now;
                                }
                                // Uses the primary view when it has an item and the secondary view
                                // otherwise; the 16-pixel offset places the cursor frame inside
                                // that view.
                                bufferGraphics.drawImage(animationFrames[frameIndex], (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getX() + 16, (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getY() + 16, 0);
                                bufferGraphics.drawString("\u041D\u0430\u0437\u0430\u0434", screenWidth - 10, screenHeight - 10, Graphics.BASELINE | Graphics.RIGHT);
                                bufferGraphics.drawString(GameScreen2.player.getMoney() + " RU", 146, 227, Graphics.TOP | Graphics.LEFT);
                                int n = SceneManager.getCurrentPage().getScaleX();
                                // A value of -1 is shown as "---" instead of a sum.
                                if (n + 1 != 0) {
                                    bufferGraphics.drawString(n + " RU", 23, 31, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    bufferGraphics.drawString("---", 23, 31, Graphics.TOP | Graphics.LEFT);
                                }
                                if (SceneManager.getPrimaryView().hasItem()) {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getPrimaryView().getItem()) != null) {
                                        bufferGraphics.drawString(moneyItem.getLabel(), 120, 246, Graphics.TOP | Graphics.HCENTER);
                                        // The price switches to the highlight colour when the
                                        // player's money is below the item's value.
                                        if (GameScreen2.player.getMoney() - moneyItem.getValue() < 0) {
                                            bufferGraphics.setColor(16711680);
                                        }
                                        bufferGraphics.drawString("\u0426\u0435\u043D\u0430 \u043F\u043E\u043A\u0443\u043F\u043A\u0438 : " + moneyItem.getValue() + " RU", 120, 269, Graphics.TOP | Graphics.HCENTER);
                                    }
                                } else {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getSecondaryView().getItem()) != null) {
                                        bufferGraphics.drawString(moneyItem.getLabel(), 120, 246, Graphics.TOP | Graphics.HCENTER);
                                        // The sell price is the value times the page's scaleY,
                                        // truncated. It is highlighted when the page's scaleX is
                                        // below that price and is not -1.
                                        if (SceneManager.getCurrentPage().getScaleX() - (int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY()) < 0 && SceneManager.getCurrentPage().getScaleX() + 1 != 0) {
                                            bufferGraphics.setColor(16711680);
                                        }
                                        bufferGraphics.drawString("\u0426\u0435\u043D\u0430 \u043D\u0430 \u043F\u0440\u043E\u0434\u0430\u0436\u0443 : " + (int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY()) + " RU", 120, 269, Graphics.TOP | Graphics.HCENTER);
                                    }
                                }
                            } else {
                                if (GameScreen2.isInMenu()) {
                                    long now;
                                    if ((now = System.currentTimeMillis()) - elapsedTime - 20L > 0L) {
                                        frameIndex = (byte)(frameIndex + 1);
                                        if (frameIndex - animationFrames.length >= 0) {
                                            frameIndex = 0;
                                        }
                                        elapsedTime = now;
                                    }
                                    bufferGraphics.drawImage(animationFrames[frameIndex], GameScreen2.getActiveScreen().getX() + 16, GameScreen2.getActiveScreen().getY() + 16, 0);
                                }
                            }
                            bufferGraphics.setColor(16777215);
                            bufferGraphics.drawString(String.valueOf(ImageEffects.getFps()), screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                            long now;
                            // Rescales the buffer at most every 50 ms; frames in between reuse the
                            // last scaled image.
                            if ((now = System.currentTimeMillis()) - lastSwitchTime - 50L > 0L) {
                                backImage = GameScreen2.scaleImage(backBuffer2);
                                lastSwitchTime = now;
                            }
                            if (backImage != null) {
                                // The scaled view goes at 39, 117 plus previewOffset. The
                                // letterbox bands and the binocular frame are then drawn over it
                                // directly on screen.
                                g.drawImage(backImage, 39 + previewOffset, 117, 0);
                                g.setColor(657930);
                                g.fillRect(0, 0, 240, 110);
                                g.fillRect(0, 210, 240, 110);
                                g.setColor(11586928);
                                g.drawImage(binocularImage, 0, 110, 0);
                                g.drawString(String.valueOf(ImageEffects.getFps()), screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                            } else {
                                g.drawImage(backBuffer2, 0, 0, 0);
                            }
                            break frame;
                        } else {
                            // One-time setup on the first in-game frame. The message is centred:
                            // on a 240-wide screen with text 100 pixels wide, x = 120 - 50 = 70.
                            if (!isPaused) {
                                GameScreen2.setGraphics(g);
                                RenderQueue.setGraphics(g);
                                GameScreen2.setTextRenderer(mainFont);
                                GameScreen2.setFontColor(16711680);
                                GameScreen2.setMessagePosition((screenWidth >> 1) - (GameScreen2.getTextRenderer().width(GameScreen2.getMessage()) >> 1), (screenHeight >> 1) - (GameScreen2.getTextRenderer().height() >> 1));
                                isPaused = true;
                            }
                            // Restores the screen as the drawing target after the binocular view
                            // has redirected it.
                            if (!infoPanelDrawn) {
                                GameScreen2.setGraphics(g);
                                RenderQueue.setGraphics(g);
                                infoPanelDrawn = true;
                            }
                            // Clear background
                            g.setColor(11586928);
                            g.fillRect(0, 0, screenWidth, screenHeight);
                            // Refreshes the bars every 2 seconds. The width is height / 100 * 51,
                            // so a height of 50 gives 25 pixels (25.5 truncated).
                            if (currentTime - elapsedTime2 - 2000L > 0L) {
                                // Update progress bar
                                if (GameScreen2.getActiveScreen().getFocus() != null && progressBar.height() - (int)GameScreen2.getActiveScreen().getFocus().getHeight() != 0) {
                                    // The first time the bar is shown, the ammo bar moves up above
                                    // it; hiding it moves the ammo bar back to the bottom.
                                    if (!progressBar.isAltEnabled()) {
                                        progressBar.setAltEnabled(true);
                                        ammoBar.setPosition(GameScene.viewWidth - ammoBar.width(), progressBar.y() - progressBar.offsetY() - 5);
                                    }
                                    progressBar.setRegionWidth((int)(GameScreen2.getActiveScreen().getFocus().getHeight() / 100.0f * 51.0f));
                                } else {
                                    progressBar.setRegionWidth(0);
                                    if (progressBar.isAltEnabled()) {
                                        progressBar.setAltEnabled(false);
                                        ammoBar.setPosition(GameScene.viewWidth - ammoBar.width(), GameScene.viewHeight - ammoBar.offsetY() - 5);
                                    }
                                }
                                elapsedTime2 = currentTime;
                            }
                            // The world is drawn after the background clear and before the trade,
                            // menu and hint overlays, so those appear on top.
                            GameScreen2.drawScreen();
                            if (GameScreen2.isInputLocked()) {
                                if (currentTime - elapsedTime - 20L > 0L) {
                                    frameIndex = (byte)(frameIndex + 1);
                                    if (frameIndex - animationFrames.length >= 0) {
                                        frameIndex = 0;
                                    }
                                    elapsedTime = currentTime;
                                }
                                g.drawImage(animationFrames[frameIndex], (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getX() + 16, (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getY() + 16, 0);
                                g.drawString("\u041D\u0430\u0437\u0430\u0434", screenWidth - 10, screenHeight - 10, Graphics.BASELINE | Graphics.RIGHT);
                                g.drawString(GameScreen2.player.getMoney() + " RU", 146, 227, Graphics.TOP | Graphics.LEFT);
                                int n = SceneManager.getCurrentPage().getScaleX();
                                if (n + 1 != 0) {
                                    g.drawString(n + " RU", 23, 31, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawString("---", 23, 31, Graphics.TOP | Graphics.LEFT);
                                }
                                if (SceneManager.getPrimaryView().hasItem()) {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getPrimaryView().getItem()) != null) {
                                        // The buy price is the item value times SceneManager's
                                        // scaleX, truncated. A price of 0 hides the price line,
                                        // and the weight moves up to its row.
                                        int n2 = (int)((float)moneyItem.getValue() * SceneManager.getScaleX());
                                        g.drawString(moneyItem.getLabel(), 120, 246, Graphics.TOP | Graphics.HCENTER);
                                        if (n2 != 0) {
                                            // Highlighted when the player cannot pay or the item
                                            // reports itself finished.
                                            if (GameScreen2.player.getMoney() - n2 < 0 || moneyItem.isFinished()) {
                                                g.setColor(16711680);
                                            }
                                            g.drawString("\u0426\u0435\u043D\u0430 \u043F\u043E\u043A\u0443\u043F\u043A\u0438 : " + n2 + " RU", 120, 269, Graphics.TOP | Graphics.HCENTER);
                                            g.setColor(13157283);
                                            // An Item's weight is scaled by getSpeed2; other
                                            // sprites use their plain weight.
                                            String s = String.valueOf(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight());
                                            // Keeps one digit after the dot: "12.345" gives a dot
                                            // at index 2 and becomes "12.3". A string with no dot
                                            // is kept whole.
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString("\u0412\u0435\u0441: " + s + " \u043A\u0433.", 120, 272 + g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
                                        } else {
                                            g.setColor(13157283);
                                            String s = String.valueOf(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight());
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString("\u0412\u0435\u0441: " + s + " \u043A\u0433.", 120, 269, Graphics.TOP | Graphics.HCENTER);
                                        }
                                    }
                                } else {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getSecondaryView().getItem()) != null) {
                                        // The sell price multiplies the value by both the page's
                                        // scaleY and SceneManager's scaleY, truncated.
                                        int n2 = (int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY() * SceneManager.getScaleY());
                                        g.drawString(moneyItem.getLabel(), 120, 246, Graphics.TOP | Graphics.HCENTER);
                                        if (n2 != 0) {
                                            // Highlighted when the page's scaleX is below the
                                            // price and is not -1, matching the check in the
                                            // binocular path.
                                            if (SceneManager.getCurrentPage().getScaleX() - n2 < 0 && SceneManager.getCurrentPage().getScaleX() + 1 != 0) {
                                                g.setColor(16711680);
                                            }
                                            g.drawString("\u0426\u0435\u043D\u0430 \u043D\u0430 \u043F\u0440\u043E\u0434\u0430\u0436\u0443 : " + n2 + " RU", 120, 269, Graphics.TOP | Graphics.HCENTER);
                                            g.setColor(13157283);
                                            String s = String.valueOf(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight());
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString("\u0412\u0435\u0441: " + s + " \u043A\u0433.", 120, 272 + g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
                                        } else {
                                            g.setColor(13157283);
                                            String s = String.valueOf(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight());
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString("\u0412\u0435\u0441: " + s + " \u043A\u0433.", 120, 269, Graphics.TOP | Graphics.HCENTER);
                                        }
                                    }
                                }
                            } else {
                                if (GameScreen2.isInMenu()) {
                                    if (currentTime - elapsedTime - 20L > 0L) {
                                        frameIndex = (byte)(frameIndex + 1);
                                        if (frameIndex - animationFrames.length >= 0) {
                                            frameIndex = 0;
                                        }
                                        elapsedTime = currentTime;
                                    }
                                    g.drawImage(animationFrames[frameIndex], GameScreen2.getActiveScreen().getX() + 16, GameScreen2.getActiveScreen().getY() + 16, 0);
                                } else {
                                    // The weapon panel is drawn only when neither the timer flag
                                    // nor the toggle is set. It shows the focused item's image and
                                    // a "frames/length" count, or the knife when nothing is
                                    // focused.
                                    if (!GameScreen2.isTimerFlag() && !GameScreen2.isToggled()) {
                                        if (GameScreen2.getFocus() != null) {
                                            g.drawImage(GameScreen2.getFocus().getImage(), 48, GameScene.viewHeight - 15, Graphics.HCENTER | Graphics.VCENTER);
                                            if (GameScreen2.getFocus().getName() != null) {
                                                // The label is rebuilt only when the frame count or
                                                // the name length differs from the cached values. A
                                                // focus without a name is shown as "frames/0".
                                                if (priceShown - GameScreen2.getFocus().getFrames() != 0 || pressedKey - GameScreen2.getFocus().getName().getLength() != 0) {
                                                    priceText = GameScreen2.getFocus().getFrames() + "/" + GameScreen2.getFocus().getName().getLength();
                                                    priceShown = (short)GameScreen2.getFocus().getFrames();
                                                    pressedKey = (short)GameScreen2.getFocus().getName().getLength();
                                                    g.getFont().stringWidth(priceText);
                                                }
                                            } else if (pressedKey != 0 || priceShown - GameScreen2.getFocus().getFrames() != 0) {
                                                priceText = GameScreen2.getFocus().getFrames() + "/0";
                                                priceShown = (short)GameScreen2.getFocus().getFrames();
                                                pressedKey = 0;
                                                g.getFont().stringWidth(priceText);
                                            }
                                            g.drawString(priceText, 93, GameScene.viewHeight - 5, Graphics.BASELINE | Graphics.RIGHT);
                                        } else {
                                            g.drawImage(knifeImage, 48, GameScene.viewHeight - 21, Graphics.HCENTER | Graphics.VCENTER);
                                        }
                                    }
                                }
                            }
                            // A hint shows for 4000 ms after hintTime. While a menu or the timer
                            // flag is active, hintTime keeps moving to now, so the countdown
                            // restarts once that state ends. On expiry, lock or toggle, the
                            // strings are emptied once.
                            if ((GameScreen2.isInMenu() || GameScreen2.isTimerFlag() || GameScreen2.isToggled() || GameScreen2.isInputLocked() || currentTime - hintTime - 4000L >= 0L)) {
                                if (!GameScreen2.isTimerFlag() && !GameScreen2.isInMenu()) {
                                    if (!hintCleared) {
                                        hintTop = "";
                                        hintBottom = "";
                                        hintCleared = true;
                                    }
                                } else {
                                    hintTime = currentTime;
                                }
                            } else {
                                // Draw hint text, right-aligned when it is too wide
                                g.setFont(GameScreen2.getHudFont());
                                g.setColor(10592933);
                                g.drawString(hintTop, 156, 2, Graphics.TOP | Graphics.HCENTER);
                                g.setColor(15130035);
                                // Text that would crowd the corner icon is right-aligned at the
                                // view edge. With a 240-wide view, text 200 wide and an icon 40
                                // wide, 240 - 200 - 40 - 5 = -5, so it is right-aligned.
                                if (GameScene.viewWidth - GameScreen2.getHudFont().stringWidth(hintBottom) - CornerIcon.getImage().getWidth() - 5 < 0) {
                                    g.drawString(hintBottom, GameScene.viewWidth, 4 + GameScreen2.getHudFont().getHeight(), Graphics.TOP | Graphics.RIGHT);
                                } else {
                                    g.drawString(hintBottom, 156, 4 + GameScreen2.getHudFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
                                }
                            }
                        }
                    }
                    // The shared FPS line, drawn on menu frames and normal play frames.
                    g.drawString(String.valueOf(ImageEffects.getFps()), screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                }
                flushGraphics();
                if (loopStart - gameTimer - 4000L > 0L) {
                    // Runs when more than 4 seconds have passed since gameTimer. Since gameTimer
                    // starts at 0, the first pass also collects.
                    System.gc();
                    gameTimer = loopStart;
                }
                // A 1 ms pause between frames; the frame rate is otherwise set by how long drawing
                // takes.
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Adjusts the meters for the given item
    public final void onSpriteEvent(Sprite2 sprite) {
        if (!(sprite instanceof Item)) {
            if (sprite == GameItems.vodka) {
                alertTimer.setPeriod(alertTimer.getPeriod() - 6);
                if (alertTimer.getPeriod() < 0) {
                    alertTimer.setPeriod(0);
                }
            } else if (sprite == GameItems.scientificMedkit) {
                alertTimer.setPeriod(alertTimer.getPeriod() - 10);
                if (alertTimer.getPeriod() < 0) {
                    alertTimer.setPeriod(0);
                }
            } else {
                if (sprite == GameItems.bread) {
                    energyMeter.setPeriod(energyMeter.getPeriod() + 6);
                } else if (sprite == GameItems.cannedFood) {
                    energyMeter.setPeriod(energyMeter.getPeriod() + 10);
                } else if (sprite == GameItems.childKolba) {
                    energyMeter.setPeriod(energyMeter.getPeriod() + 10);
                } else if (sprite == GameItems.firstAidKit) {
                    healthMeter.setPeriod(healthMeter.getPeriod() + 2);
                    energyMeter.setPeriod(energyMeter.getPeriod() - 2);
                    alertTimer.setPeriod(alertTimer.getPeriod() - 5);
                    if (alertTimer.getPeriod() < 0) {
                        alertTimer.setPeriod(0);
                    }
                }
            }
        }
    }

    /**
     * List callback with the chosen label. Choices are routed by exact label text, not by index,
     * except for the settings values, which are read by position.
     */
    public final void addEntry(String label, ItemList list) {

          // Answering the prompt applies the choice and mirrors it into settings index 4 (0 for
          // "Да", 1 otherwise). It then restarts the intro timer and sets busy so the menus take
          // over.
          if (list == confirmDialog) {
               Game.setOptionEnabled(label.equals("Да"));
               difficultyMenu.getItem(4).setSelected(label.equals("Да") ? 0 : 1);
               introScreen.restartTimer();
               busy = true;
               return;
          }

          if (label.equals("Новая игра")) {
               // Later new games reset the view, the food meter, the player's position and state,
               // the level counter and the finished flag. The first one only leaves the menus and
               // starts the timer.
               if (menuIndex != 0) {
                    active = false;
                    View.resetViewOrigin(0, 0);
                    alertTimer.setPeriod(0);
                    Game.player.setPosition(Level.startX, Level.startY);
                    Game.player.reset();
                    Level.counter = Level.initialCounter;
                    Game.setFinished(false);
                    Game.startTimer();
               } else {
                    active = false;
                    Game.startTimer();
               }

               // Incremented after both branches, so every start after the first takes the reset
               // branch.
               ++menuIndex;
          } else {
               if (label.equals("Настройки")) {
                    difficultyMenuActive = true;
                    return;
               }

               if (label.equals("Назад")) {
                    // In every option a selection of 0 means the first value, "Да". The difficulty
                    // index 0 to 3 goes straight to GameMode.select.
                    View.setStatusVisible(difficultyMenu.getItem(1).getSelected() == 0);
                    View.setOverlayVisible(difficultyMenu.getItem(2).getSelected() == 0);
                    View.setHudVisible(difficultyMenu.getItem(3).getSelected() == 0);
                    Game.setOptionEnabled(difficultyMenu.getItem(4).getSelected() == 0);
                    GameMode.select(difficultyMenu.getItem(0).getSelected());
                    difficultyMenuActive = false;
                    return;
               }

               // Clears the in-game menu flag so keys route back to the main menu.
               if (label.equals("Главное меню")) {
                    mainMenuOpen = false;
                    return;
               }

               if (label.equals("Продолжить")) {
                    active = false;
                    return;
               }

               if (label.equals("Выход")) {
                    try {
                         // Shuts the application down through its main instance; a state-change
                         // refusal is only printed.
                         Main.instance.destroyApp(true);
                    } catch (MIDletStateChangeException ex) {
                         ex.printStackTrace();
                    }
               }
          }
     }

     /**
      * Starts a new-quest hint from now. Clearing hintCleared lets run() empty the text again once
      * this hint expires.
      */
     public final void onAdded(Quest quest) {
          this.hintCleared = false;
          this.hintTime = System.currentTimeMillis();
          this.hintBottom = quest.getTitle();
          this.hintTop = "Новое задание:";
     }

     /**
      * Shows the completion hint. When reward notices are on, it also replaces entities and
      * effects with one header line and one value line for the money change and for each distinct
      * gained or lost item, which dispatch later posts.
      */
     public final void onRemoved(Quest quest) {
          this.hintCleared = false;
          this.hintTime = System.currentTimeMillis();
          this.hintBottom = quest.getTitle();
          this.hintTop = "Задание выполнено:";
          if (Game.hasRewardNotices()) {
               // Builds a header line and a value line for the money and for each distinct item gained or lost
               TaskReward reward;
               Sprite2[] rewards = (reward = quest.getDefinition()).getGainedItems();
               // New vectors each time, so a notice that has not yet been dispatched is dropped.
               this.entities = new Vector(0);
               this.effects = new Vector(0);
               Vector listed = new Vector();
               // The money header's text depends on the sign; the value line shows the absolute
               // amount.
               if (reward.getMoney() != 0) {
                    Tile line;
                    (line = new Tile()).icon = this.moneyIcon;
                    line.count = 2;
                    line.index = 10;
                    line.color = 16711674;
                    line.text = reward.getMoney() > 0
                        ? "Получены деньги:"
                        : "Потеряны деньги:";
                    line.visible = true;
                    line.header = true;
                    line.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    this.entities.addElement(line);
                    (line = new Tile()).color = 13154722;
                    line.visible = true;
                    line.text = "" + Math.abs(reward.getMoney());
                    line.index = 10;
                    line.count = this.moneyIcon.getWidth() + 2;
                    this.effects.addElement(line);
               }

               for(int i = 0; i - rewards.length < 0; ++i) {
                    // An entry is skipped if it is already listed: by identity for any sprite, by
                    // containsItem for TimedItem and Armor, and by containsKind for Item. So each
                    // distinct reward gets one pair of lines.
                    if (!listed.contains(rewards[i]) && (!(rewards[i] instanceof TimedItem) && !(rewards[i] instanceof Armor) || !Game.getActiveScreen().containsItem(listed, rewards[i])) && (!(rewards[i] instanceof Item) || !Game.getActiveScreen().containsKind(listed, rewards[i]))) {
                         Tile line;
                         (line = new Tile()).icon = this.healthImage;
                         line.count = 2;
                         line.index = 10;
                         line.color = 16711674;
                         line.text = "Получен предмет:";
                         line.visible = true;
                         line.header = true;
                         line.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                         this.entities.addElement(line);
                         (line = new Tile()).color = 13154722;
                         line.visible = true;
                         int count = 0;

                         for(int j = 0; j - rewards.length < 0; ++j) {
                              Sprite2 s;
                              // Matches use the same rules as the duplicate check above. For an
                              // Item, each match adds the health of rewards[i] itself, so two
                              // matching Items with health 30 give "x60"; other kinds count one
                              // per match.
                              if ((s = rewards[j]) == rewards[i] || (rewards[i] instanceof TimedItem || rewards[i] instanceof Armor) && ItemUtil.isSameItem(s, rewards[i]) || rewards[i] instanceof Item && ItemUtil.isSameKind(s, rewards[i])) {
                                   if (rewards[i] instanceof Item) {
                                        count += ((Item)rewards[i]).getHealth();
                                   } else {
                                        ++count;
                                   }
                              }
                         }

                         // A count of exactly 1 gets no suffix.
                         line.text = rewards[i].getName() + (count - 1 == 0 ? "" : " x" + count);
                         line.index = 10;
                         line.count = this.healthImage.getWidth() + 2;
                         this.effects.addElement(line);
                         listed.addElement(rewards[i]);
                    }
               }

               rewards = reward.getLostItems();
               // The listed set starts empty again, so an item that was both gained and lost
               // appears in both sections.
               listed = new Vector();

               for(int i = 0; i - rewards.length < 0; ++i) {
                    if (!listed.contains(rewards[i]) && (!(rewards[i] instanceof TimedItem) && !(rewards[i] instanceof Armor) || !Game.getActiveScreen().containsItem(listed, rewards[i])) && (!(rewards[i] instanceof Item) || !Game.getActiveScreen().containsKind(listed, rewards[i]))) {
                         Tile line;
                         (line = new Tile()).icon = this.healthImage;
                         line.count = 2;
                         line.index = 10;
                         line.color = 16711674;
                         line.text = "Потерян предмет:";
                         line.visible = true;
                         line.header = true;
                         line.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                         this.entities.addElement(line);
                         (line = new Tile()).color = 13154722;
                         line.visible = true;
                         int count = 0;

                         for(int j = 0; j - rewards.length < 0; ++j) {
                              Sprite2 s;
                              if ((s = rewards[j]) == rewards[i] || (rewards[i] instanceof TimedItem || rewards[i] instanceof Armor) && ItemUtil.isSameItem(s, rewards[i]) || rewards[i] instanceof Item && ItemUtil.isSameKind(s, rewards[i])) {
                                   if (rewards[i] instanceof Item) {
                                        count += ((Item)rewards[i]).getHealth();
                                   } else {
                                        ++count;
                                   }
                              }
                         }

                         line.text = rewards[i].getName() + (count - 1 == 0 ? "" : " x" + count);
                         line.index = 10;
                         line.count = this.healthImage.getWidth() + 2;
                         this.effects.addElement(line);
                         listed.addElement(rewards[i]);
                    }
               }

          }
     }

     /**
      * Posts each header line followed by its value line, refreshing the board after every pair.
      * It relies on entities and effects having the same length. Setting effects to null makes a
      * second call post nothing.
      */
     public final void dispatch() {
          if (this.effects != null) {
               for(int i = 0; i - this.entities.size() < 0; ++i) {
                    MessageBoard.getInstance().getLines().addElement((Tile)this.entities.elementAt(i));
                    MessageBoard.getInstance().getLines().addElement((Tile)this.effects.elementAt(i));
                    MessageBoard.getInstance().refresh();
               }
          }

          this.effects = null;
     }

     public final void onAlertDismissed(DataBlock block) {
          // Only the registered exit prompt reacts: the game is stopped and the display switches
          // to the console screen.
          if (block == this.exitPrompt) {
               Game.setStopped(true);
               Main.instance.d.setCurrent(Main.instance.console);
          }

     }

     /**
      * Casts every element to Mover and stops at the first one whose target is alertTimer; the
      * vector must therefore hold only Movers.
      */
     public final void handle(Vector vector) {
          for(short index = 0; index - vector.size() < 0; ++index) {
               if (((Mover)vector.elementAt(index)).getTarget() == this.alertTimer) {
                    return;
               }
          }

     }
}
