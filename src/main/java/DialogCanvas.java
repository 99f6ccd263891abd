import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class DialogCanvas extends GameCanvas implements
        EventSource, SpriteListener, StateListener, Registry, Runnable, InputListener, ItemsListener {

    private short screenWidth;
    private short screenHeight;
    public boolean active;
    private boolean isPaused;
    private Image[] animationFrames;
    private byte frameIndex;
    private long elapsedTime;
    private RepeatTimer alertTimer;
    private RepeatTimer energyMeter;
    private int foodLevel;
    private Image bagIcon;
    private Actor2 foodSprite;
    private Actor2 energySprite;
    private Image energyImage;
    private Image knifeImage;
    private long energyDecayTime;
    private int actionCount;
    private byte viewMode;
    private Graphics bufferGraphics;
    private Graphics backBuffer;
    private Image backImage;
    private boolean infoPanelDrawn;
    private boolean binocularActive;
    private Image overlayImage;
    private Image binocularImage;
    private long lastSwitchTime;
    private short previewOffset;
    private RepeatTimer healthMeter;
    private long healthDecayTime;
    private byte weaponSwitchStep;
    private MenuCarousel soundPlayer;
    private String priceText;
    private short selectedSlot;
    private short pressedKey;
    private Actor2 progressBar;
    private long lastFrameTime;
    public static DialogCanvas instance;
    public SpriteLayouter renderer;
    private static boolean mainMenuOpen;
    private ItemList mainMenu;
    private ItemList difficultyMenu;
    private ItemList gameMenu;
    private ItemList confirmDialog;
    private boolean difficultyMenuActive;
    private int menuIndex;
    private static TextFormatter mainFont;
    private boolean introSkipped;
    private SlideShow introScreen;
    private boolean promptAnswered;
    private long hintTime;
    private String hintTop;
    private String hintBottom;
    public Actor2 ammoBar;
    private Image healthImage;
    private Image moneyIcon;
    private Vector entities;
    private Vector effects;
    private boolean hintCleared;
    private DataBlock exitPrompt;
    private Picture pdaView;
    private long gameTimer;

    public DialogCanvas() {
        super(false);
        try {
            instance = this;
            pressedKey = -1;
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

            mainMenu = new ItemList(1);
            confirmDialog = new ItemList(1);

            mainFont = new TextFormatter("/res/stalker.mlf", 0, 0xFF000000, 0, 0);

            final Image splashImage = Image.createImage("/res/c.jpg");
            final Image menuBackground = Image.createImage("/res/logo.jpg");
            final Image cursorImage = Image.createImage("/res/cursor.png");
            final Image iconSheet = Image.createImage("/res/icon.png");
            introScreen = new SlideShow();
            SlideFrame screen = new SlideFrame(splashImage, 18, 108, 0, 3000);
            introScreen.addScreen(screen);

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
            mainMenu.setViewport(screenWidth / 6, screenHeight / 3, screenWidth - screenWidth / 6, screenHeight - screenHeight / 3);
            mainMenu.enableScrolling(true);

            difficultyMenu = new ItemList(1);
            difficultyMenu.addItem(new OptionItem("Сложность", new String[]{"1", "2", "3", "4"}));
            difficultyMenu.addItem(new OptionItem("Погода", new String[]{"Да", "Нет"}));
            difficultyMenu.addItem(new OptionItem("Выбросы", new String[]{"Да", "Нет"}));
            difficultyMenu.addItem(new OptionItem("Ворона", new String[]{"Да", "Нет"}));
            difficultyMenu.addItem(new OptionItem("Музыка", new String[]{"Да", "Нет"}));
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
            confirmDialog.setViewport(screenWidth / 6, screenHeight / 3 << 1, screenWidth - screenWidth / 6, screenHeight - (screenHeight >> 8));
            confirmDialog.enableScrolling(true);
            confirmDialog.layoutItems(false);

            mainMenu.layoutItems(false);
            gameMenu.layoutItems(false);
            difficultyMenu.layoutItems(false);

            active = true;
            GameScreen2.setRenderer(renderer = new SpriteLayouter());
            GameScreen2.addActor(new Player2());

            GameScene.loadLevel("/res/1", "/res/back.png", "/res/2", false);
            GameScreen2.setHudFont(Font.getFont(32, 1, 8));
            TextRenderer.setDefaultFont(GameScreen2.getHudFont());
            new TradeScene();
            new GameItems(this);
            new Quests(this);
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
            animationFrames = new Image[iconStrip.getWidth() / 26];
            for (int i = 0; i < animationFrames.length; i++) {
                animationFrames[i] = Image.createImage(iconStrip, i * 26, 0, 26, 26, 0);
            }
            Image hud = Image.createImage("/res/hud.png");

            Actor2 healthBar = new Actor2((byte) 3);
            healthBar.setImages(Image.createImage(hud, 0, 57, 61, 6, 0), Image.createImage(hud, 0, 51, 61, 6, 0));
            healthBar.setPosition(138, 91);
            bagIcon = Image.createImage(hud, 61, 42, 18, 18, 0);
            energyImage = Image.createImage(hud, 79, 42, 18, 18, 0);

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
                    Image.createImage(weatherSheet, 0, 0, 10, 5, 0),
                    Image.createImage(weatherSheet, 0, 9, 10, 4, 0));

            Weather.setLevel(-60);
            backpack.setCursorImage(Image.createImage("/res/cur.png"));
            backpack.setSpriteSize(5);
            backpack.setSpriteHeight(4);

            ammoBar = new Actor2((byte) 1);
            progressBar = new Actor2((byte) 3);
            foodSprite = new Actor2((byte) 4);
            energySprite = new Actor2((byte) 4);
            final Actor2 hudBar = new Actor2((byte) 4);
            hudBar.setImage(Image.createImage(hud, 0, 0, 95, 42, 0));
            hudBar.setPosition(1, GameScene.viewHeight - 42);
            ammoBar.setImages(Image.createImage(hud, 50, 63, 50, 5, 0),
                    Image.createImage(hud, 0, 42, 58, 9, 0));
            progressBar.setImages(Image.createImage(hud, 0, 63, 50, 5, 0),
                    Image.createImage(hud, 0, 42, 58, 9, 0));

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
            ammoBar.setPosition(GameScene.viewWidth - ammoBar.getWidth(),
                    screenHeight - ammoBar.getHeight() - 5);
            progressBar.setOffset(4, 2);
            progressBar.setPosition(GameScene.viewWidth - progressBar.getWidth(),
                    screenHeight - progressBar.getHeight() - 5);
            foodSprite.setPosition(screenWidth - bagIcon.getWidth(), screenHeight >> 1);
            energySprite.setPosition(screenWidth - energyImage.getWidth(), (screenHeight >> 1) + 25);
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

            Mover mover = new Mover();
            mover.setX(455, 309);
            mover.setY(120, 122);

            alertTimer = new RepeatTimer(0);
            alertTimer.setMode(1);
            alertTimer.setPeriod(700);
            alertTimer.setRatio(0.5F);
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
            backpack.addItem(new Item(GameItems.sviAmmo, 74.0F));
            backpack.addEquipment(new Equipment(GameItems.sevaSuit, 40.0F));
            backpack.addConsumable(new Consumable(GameItems.batteries, 30));
            backpack.getInfoPanel().setBackgroundColor(14540253);
            Font font = Font.getFont(32, 0, 8);
            backpack.setFont(font);
            backpack.getInfoPanel().setFont(font);
            backpack.setScrollStep(6);

            GameScreen2.setVisible(true);
            GameScreen2.setBackpack(backpack);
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
            GameScreen2.setDebugAnchor(17);
            GameScreen2.setHudColor(14540253);
            GameScreen2.setStatusX(screenWidth >> 1);
            GameScreen2.setStatusY(screenHeight - (screenHeight >> 3));
            GameScreen2.setStatusAnchor(17);
            GameScreen2.setMaxScroll(512);
            GameScreen2.setMinScale(512);
            GameScreen2.setCommand("Поднять предмет - 0");
            GameScreen2.setSubtitle("Говорить - 0");
            GameScreen2.setMaxRepeat(512);
            GameScreen2.setBorderColor(14540253);
            GameScreen2.setPosition(screenWidth >> 1, screenHeight - (screenHeight >> 3), 17);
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
            GameScreen2.setRegion(39, 117, 163, 83);
            GameScreen2.setFont(font);
            GameScreen2.setFrameVisible(false);
            GameScreen2.setHeight(128);

            GameScreen2.addKeyHandler(exitPrompt = new DataBlock(new byte[]{0, 5, 0, 8, 6, 5, 6, 8, 9, 5}));
            GameScreen2.setSequenceEnabled(true);
            GameScreen2.addListener(this);
            GameScreen2.setDebugMode(false);
            GameScreen2.setDemoMode(false);
            GameScreen2.setSkipIntro(false);
            GameScreen2.setAutoMode(false);

            GameScene.addListener(this);
            infoPanelDrawn = true;
            GameScene.viewX = (short) (GameScene.mapWidth - GameScene.viewWidth);
            GameScene.markViewDirty();
            EntityRegistry.setReady(true);
            new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void keyPressed(int keyCode) {
        if (active) {
            if (!promptAnswered) {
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
            if (keyCode == -5 || keyCode == 53) {
                introSkipped = true;
            }
            return;
        }
        if (keyCode == KeyMap.getLeftSoftKey()) {
            mainFont.setColor(0xFFFFFF);
            mainMenuOpen = true;
            active = true;
        }
        if (GameScreen2.keyState.isBlocked()) {
            return;
        }
        GameScreen2.handleKeyPressed(keyCode);
        // '#' toggles the view mode
        if (keyCode == 35) {
            viewMode++;
            if (viewMode > 1) {
                viewMode = 0;
            }
            if (viewMode == 0) {
                GameScreen2.setOverlayMode(false);
                infoPanelDrawn = false;
                binocularActive = false;
            } else if (viewMode == 1 && !GameScreen2.isHudVisible()) {
                binocularActive = true;
                GameScreen2.setOverlayMode(true);
                GameScreen2.setGraphics(bufferGraphics);
                RenderQueue.setGraphics(bufferGraphics);
            }
        }
        // '*' cycles through the two equipment slots and back to none
        if (keyCode == 42 || GameScreen2.getScene() != GameScreen2.getActiveScreen().getSlot2()
                && GameScreen2.getScene() != GameScreen2.getActiveScreen().getSlot1() && weaponSwitchStep != 0) {
            if (GameScreen2.getScene() != null && GameScreen2.getScene().isActive()) {
                GameScreen2.getScene().setSelected(false);
            }
            weaponSwitchStep++;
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

    protected final void keyReleased(int keyCode) {
        if (active) {
            return;
        }
        GameScreen2.handleKeyReleased(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (!active) {
            if (x - (screenWidth >> 1) < 0 && y - screenHeight + 30 > 0) {
                mainFont.setColor(0xFFFFFF);
                mainMenuOpen = true;
                active = true;
                return;
            }
            if (x - (screenWidth >> 1) > 0 && y - screenHeight + 30 > 0) {
                if (GameScreen2.isInputLocked()) {
                    GameScreen.dispatch();
                    return;
                }
                if (GameScreen2.isInMenu()) {
                    GameScreen2.stopRepeat();
                    return;
                }
                if (!GameScreen2.isHudVisible() && !GameScreen2.keyState.isBlocked()) {
                    GameScreen2.startRepeat();
                }
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        GameScreen2.resetKeyState();
    }
}
