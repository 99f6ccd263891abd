import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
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
    private String priceText = "0/0";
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
    private Image backBuffer2;
    private short priceShown;
    private long elapsedTime2;
    private ItemList altSprite;
    private boolean inSubmenu;
    private boolean busy;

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

    // Main game loop
    public final void run() {
        // Initialize input handling
        GameScreen2.initInput();

        while (true) {
            try {
                long l = System.currentTimeMillis();

                if (!this.active) {
                    // Shift the preview by the current scale
                    if (GameScreen2.isDebugVisible()) {
                        previewOffset = (short)((float)(-(GameScene.viewWidth >> 2)) * GameScreen2.getScale());
                    }

                    // Pause sound when player is not active
                    soundPlayer.setPaused(!GameScreen2.player.isActive());

                    // Update game frame
                    GameScreen2.updateFrame();

                    // Only tick timers when sync is disabled
                    if (!GameScreen2.isSyncEnabled()) {
                        // Alert meter update
                        DialogCanvas canvas = this;
                        canvas.alertTimer.tick();
                        if (canvas.alertTimer.getPeriod() - canvas.foodLevel != 0) {
                            int n = 0;
                            if (canvas.alertTimer.getPeriod() - 14 > 0) {
                                n = 15539236; // red
                            } else {
                                if (canvas.alertTimer.getPeriod() - 6 > 0) {
                                    n = 16773632; // yellow
                                } else {
                                    if (canvas.alertTimer.getPeriod() > 0) {
                                        n = 1228831; // green
                                    }
                                }
                            }
                            if (n == 0) {
                                canvas.foodSprite.setImage((Image) null);
                            } else {
                                // Tint the white pixels of the icon
                                int[] pixels = new int[canvas.bagIcon.getWidth() * canvas.bagIcon.getHeight()];
                                canvas.bagIcon.getRGB(pixels, 0, canvas.bagIcon.getWidth(), 0, 0, canvas.bagIcon.getWidth(), canvas.bagIcon.getHeight());
                                int i = 0;
                                while (i - pixels.length < 0) {
                                    if (pixels[i] - -1 == 0) {
                                        pixels[i] = n |= 0xFF000000;
                                    }
                                    ++i;
                                }
                                canvas.foodSprite.setImage(Image.createRGBImage(pixels, canvas.bagIcon.getWidth(), canvas.bagIcon.getHeight(), true));
                            }
                            canvas.foodLevel = canvas.alertTimer.getPeriod();
                        }
                        long l2 = l;
                        // Energy decay
                        DialogCanvas canvas2 = this;
                        if (l2 - canvas2.energyDecayTime - 12000L > 0L) {
                            canvas2.energyMeter.setPeriod(canvas2.energyMeter.getPeriod() - 1);
                            canvas2.energyDecayTime = l2;
                        }
                        if (canvas2.energyMeter.getPeriod() - canvas2.actionCount != 0) {
                            int n = 0;
                            if (canvas2.energyMeter.getPeriod() < 0) {
                                n = 15539236; // red
                            } else {
                                if (canvas2.energyMeter.getPeriod() - 9 < 0) {
                                    n = 16773632; // yellow
                                } else {
                                    if (canvas2.energyMeter.getPeriod() - 18 < 0) {
                                        n = 5558784; // green
                                    }
                                }
                            }
                            if (n == 0) {
                                canvas2.energySprite.setImage((Image) null);
                            } else {
                                // Tint the white pixels of the icon
                                int[] pixels = new int[canvas2.energyImage.getWidth() * canvas2.energyImage.getHeight()];
                                canvas2.energyImage.getRGB(pixels, 0, canvas2.energyImage.getWidth(), 0, 0, canvas2.energyImage.getWidth(), canvas2.energyImage.getHeight());
                                int i = 0;
                                while (i - pixels.length < 0) {
                                    if (pixels[i] - -1 == 0) {
                                        pixels[i] = n |= 0xFF000000;
                                    }
                                    ++i;
                                }
                                canvas2.energySprite.setImage(Image.createRGBImage(pixels, canvas2.energyImage.getWidth(), canvas2.energyImage.getHeight(), true));
                            }
                            canvas2.actionCount = canvas2.energyMeter.getPeriod();
                        }
                        long l3 = l;
                        DialogCanvas canvas3 = this;
                        // Health-related effect and speed adjustments
                        FlickerEffect glowEffect = (FlickerEffect)Layers.layers.elementAt(0);
                        if (canvas3.healthMeter.getPeriod() - 3 > 0) {
                            if (!glowEffect.running) {
                                glowEffect.running = true;
                            }
                            if (canvas3.healthMeter.getPeriod() - 8 > 0) {
                                Character.speedSetting = (short)8L;
                            } else {
                                if (canvas3.healthMeter.getPeriod() - 5 > 0) {
                                    Character.speedSetting = (short)5L;
                                }
                            }
                        } else {
                            if (glowEffect.running) {
                                glowEffect.running = false;
                                Character.speedSetting = (short)3L;
                            }
                        }
                        if (l3 - canvas3.healthDecayTime - 8000L > 0L) {
                            canvas3.healthMeter.setPeriod(canvas3.healthMeter.getPeriod() - 1);
                            if (canvas3.healthMeter.getPeriod() < 0) {
                                canvas3.healthMeter.setPeriod(0);
                            }
                            canvas3.healthDecayTime = l3;
                        }
                    }
                }

                // Render frame
                DialogCanvas canvas = this;
                Graphics g = this.backBuffer;
                frame: {
                    if (canvas.active) {
                        if (!canvas.busy) {
                            // Draw confirm dialog text
                            canvas.confirmDialog.paint(g, canvas.screenWidth, canvas.screenHeight);
                            mainFont.addEntry(g, "\u0417\u0432\u0443\u043A", GameScene.viewWidth >> 1, GameScene.viewHeight / 3, 66);
                        } else {
                            // Draw main menu or submenu
                            if (canvas.inSubmenu) {
                                if (canvas.difficultyMenuActive) {
                                    canvas.difficultyMenu.paint(g, canvas.screenWidth, canvas.screenHeight);
                                } else {
                                    if (mainMenuOpen) {
                                        canvas.altSprite.paint(g, canvas.screenWidth, canvas.screenHeight);
                                    } else {
                                        canvas.mainMenu.paint(g, canvas.screenWidth, canvas.screenHeight);
                                    }
                                }
                            } else {
                                // Show intro/slideshow
                                canvas.introScreen.paint(g);
                                if (canvas.introScreen.isFinished()) {
                                    canvas.inSubmenu = true;
                                }
                            }
                        }
                        canvas.flushGraphics();
                    } else {
                        // Draw in-game screen
                        long currentTime = System.currentTimeMillis();
                        if (canvas.binocularActive) {
                            Graphics g2 = g;
                            DialogCanvas canvas2 = canvas;
                            if (GameScreen2.isToggled() || GameScreen2.isTimerFlag() || GameScreen2.isInputLocked() || GameScreen2.isInMenu()) {
                                canvas2.binocularActive = false;
                                GameScreen2.setStarted(false);
                                canvas2.infoPanelDrawn = false;
                            }
                            // Clear background
                            canvas2.bufferGraphics.setColor(11586928);
                            canvas2.bufferGraphics.fillRect(0, 0, canvas2.screenWidth, canvas2.screenHeight);
                            GameScreen2.drawScreen();
                            canvas2.bufferGraphics.setColor(657930);
                            canvas2.bufferGraphics.fillRect(0, 0, 240, 110);
                            canvas2.bufferGraphics.fillRect(0, 210, 240, 110);
                            canvas2.bufferGraphics.setColor(11586928);
                            if (GameScreen2.isInputLocked()) {
                                long l2;
                                if ((l2 = System.currentTimeMillis()) - canvas2.elapsedTime - 20L > 0L) {
                                    canvas2.frameIndex = (byte)(canvas2.frameIndex + 1);
                                    if (canvas2.frameIndex - canvas2.animationFrames.length >= 0) {
                                        canvas2.frameIndex = 0;
                                    }
                                    canvas2.elapsedTime = l2;
                                }
                                canvas2.bufferGraphics.drawImage(canvas2.animationFrames[canvas2.frameIndex], (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getX() + 16, (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getY() + 16, 0);
                                canvas2.bufferGraphics.drawString("\u041D\u0430\u0437\u0430\u0434", canvas2.screenWidth - 10, canvas2.screenHeight - 10, 72);
                                canvas2.bufferGraphics.drawString(new StringBuffer().append(GameScreen2.player.getMoney()).append(" RU").toString(), 146, 227, 20);
                                int n = SceneManager.getCurrentPage().getScaleX();
                                if (n + 1 != 0) {
                                    canvas2.bufferGraphics.drawString(new StringBuffer().append(n).append(" RU").toString(), 23, 31, 20);
                                } else {
                                    canvas2.bufferGraphics.drawString("---", 23, 31, 20);
                                }
                                if (SceneManager.getPrimaryView().hasItem()) {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getPrimaryView().getItem()) != null) {
                                        canvas2.bufferGraphics.drawString(moneyItem.getLabel(), 120, 246, 17);
                                        if (GameScreen2.player.getMoney() - moneyItem.getValue() < 0) {
                                            canvas2.bufferGraphics.setColor(16711680);
                                        }
                                        canvas2.bufferGraphics.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043F\u043E\u043A\u0443\u043F\u043A\u0438 : ").append(moneyItem.getValue()).append(" RU").toString(), 120, 269, 17);
                                    }
                                } else {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getSecondaryView().getItem()) != null) {
                                        canvas2.bufferGraphics.drawString(moneyItem.getLabel(), 120, 246, 17);
                                        if (SceneManager.getCurrentPage().getScaleX() - (int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY()) < 0 && SceneManager.getCurrentPage().getScaleX() + 1 != 0) {
                                            canvas2.bufferGraphics.setColor(16711680);
                                        }
                                        canvas2.bufferGraphics.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043D\u0430 \u043F\u0440\u043E\u0434\u0430\u0436\u0443 : ").append((int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY())).append(" RU").toString(), 120, 269, 17);
                                    }
                                }
                            } else {
                                if (GameScreen2.isInMenu()) {
                                    long l3;
                                    if ((l3 = System.currentTimeMillis()) - canvas2.elapsedTime - 20L > 0L) {
                                        canvas2.frameIndex = (byte)(canvas2.frameIndex + 1);
                                        if (canvas2.frameIndex - canvas2.animationFrames.length >= 0) {
                                            canvas2.frameIndex = 0;
                                        }
                                        canvas2.elapsedTime = l3;
                                    }
                                    canvas2.bufferGraphics.drawImage(canvas2.animationFrames[canvas2.frameIndex], GameScreen2.getActiveScreen().getX() + 16, GameScreen2.getActiveScreen().getY() + 16, 0);
                                }
                            }
                            canvas2.bufferGraphics.setColor(16777215);
                            canvas2.bufferGraphics.drawString(new StringBuffer().append(ImageEffects.getFps()).append("").toString(), canvas.screenWidth, 0, 24);
                            long l2;
                            if ((l2 = System.currentTimeMillis()) - canvas2.lastSwitchTime - 50L > 0L) {
                                canvas2.backImage = GameScreen2.scaleImage(canvas2.backBuffer2);
                                canvas2.lastSwitchTime = l2;
                            }
                            if (canvas2.backImage != null) {
                                g2.drawImage(canvas2.backImage, 39 + canvas2.previewOffset, 117, 0);
                                g2.setColor(657930);
                                g2.fillRect(0, 0, 240, 110);
                                g2.fillRect(0, 210, 240, 110);
                                g2.setColor(11586928);
                                g2.drawImage(canvas2.binocularImage, 0, 110, 0);
                                g2.drawString(new StringBuffer().append(ImageEffects.getFps()).append("").toString(), canvas2.screenWidth, 0, 24);
                            } else {
                                g2.drawImage(canvas2.backBuffer2, 0, 0, 0);
                            }
                            break frame;
                        } else {
                            Graphics g2;
                            if (!canvas.isPaused) {
                                GameScreen2.setGraphics(g2 = g);
                                RenderQueue.setGraphics(g2);
                                GameScreen2.setTextRenderer(mainFont);
                                GameScreen2.setFontColor(16711680);
                                GameScreen2.setMessagePosition((canvas.screenWidth >> 1) - (GameScreen2.getTextRenderer().width(GameScreen2.getMessage()) >> 1), (canvas.screenHeight >> 1) - (GameScreen2.getTextRenderer().height() >> 1));
                                canvas.isPaused = true;
                            }
                            if (!canvas.infoPanelDrawn) {
                                GameScreen2.setGraphics(g2 = g);
                                RenderQueue.setGraphics(g2);
                                canvas.infoPanelDrawn = true;
                            }
                            // Clear background
                            g.setColor(11586928);
                            g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
                            if (currentTime - canvas.elapsedTime2 - 2000L > 0L) {
                                // Update progress bar
                                if (GameScreen2.getActiveScreen().getFocus() != null && canvas.progressBar.height() - (int)GameScreen2.getActiveScreen().getFocus().getHeight() != 0) {
                                    if (!canvas.progressBar.isAltEnabled()) {
                                        canvas.progressBar.setAltEnabled(true);
                                        canvas.ammoBar.setPosition(GameScene.viewWidth - canvas.ammoBar.width(), canvas.progressBar.y() - canvas.progressBar.offsetY() - 5);
                                    }
                                    canvas.progressBar.setRegionWidth((int)(GameScreen2.getActiveScreen().getFocus().getHeight() / 100.0f * 51.0f));
                                } else {
                                    canvas.progressBar.setRegionWidth(0);
                                    if (canvas.progressBar.isAltEnabled()) {
                                        canvas.progressBar.setAltEnabled(false);
                                        canvas.ammoBar.setPosition(GameScene.viewWidth - canvas.ammoBar.width(), GameScene.viewHeight - canvas.ammoBar.offsetY() - 5);
                                    }
                                }
                                canvas.elapsedTime2 = currentTime;
                            }
                            GameScreen2.drawScreen();
                            if (GameScreen2.isInputLocked()) {
                                if (currentTime - canvas.elapsedTime - 20L > 0L) {
                                    canvas.frameIndex = (byte)(canvas.frameIndex + 1);
                                    if (canvas.frameIndex - canvas.animationFrames.length >= 0) {
                                        canvas.frameIndex = 0;
                                    }
                                    canvas.elapsedTime = currentTime;
                                }
                                g.drawImage(canvas.animationFrames[canvas.frameIndex], (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getX() + 16, (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getY() + 16, 0);
                                g.drawString("\u041D\u0430\u0437\u0430\u0434", canvas.screenWidth - 10, canvas.screenHeight - 10, 72);
                                g.drawString(new StringBuffer().append(GameScreen2.player.getMoney()).append(" RU").toString(), 146, 227, 20);
                                int n = SceneManager.getCurrentPage().getScaleX();
                                if (n + 1 != 0) {
                                    g.drawString(new StringBuffer().append(n).append(" RU").toString(), 23, 31, 20);
                                } else {
                                    g.drawString("---", 23, 31, 20);
                                }
                                if (SceneManager.getPrimaryView().hasItem()) {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getPrimaryView().getItem()) != null) {
                                        int n2 = (int)((float)moneyItem.getValue() * SceneManager.getScaleX());
                                        g.drawString(moneyItem.getLabel(), 120, 246, 17);
                                        if (n2 != 0) {
                                            if (GameScreen2.player.getMoney() - n2 < 0 || moneyItem.isFinished()) {
                                                g.setColor(16711680);
                                            }
                                            g.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043F\u043E\u043A\u0443\u043F\u043A\u0438 : ").append(n2).append(" RU").toString(), 120, 269, 17);
                                            g.setColor(13157283);
                                            String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 272 + g.getFont().getHeight(), 17);
                                        } else {
                                            g.setColor(13157283);
                                            String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 269, 17);
                                        }
                                    }
                                } else {
                                    Sprite2 moneyItem;
                                    if ((moneyItem = SceneManager.getSecondaryView().getItem()) != null) {
                                        int n2 = (int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY() * SceneManager.getScaleY());
                                        g.drawString(moneyItem.getLabel(), 120, 246, 17);
                                        if (n2 != 0) {
                                            if (SceneManager.getCurrentPage().getScaleX() - n2 < 0 && SceneManager.getCurrentPage().getScaleX() + 1 != 0) {
                                                g.setColor(16711680);
                                            }
                                            g.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043D\u0430 \u043F\u0440\u043E\u0434\u0430\u0436\u0443 : ").append(n2).append(" RU").toString(), 120, 269, 17);
                                            g.setColor(13157283);
                                            String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 272 + g.getFont().getHeight(), 17);
                                        } else {
                                            g.setColor(13157283);
                                            String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
                                            if ((n = s.indexOf(".")) + 1 != 0) {
                                                s = s.substring(0, n + 2);
                                            }
                                            g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 269, 17);
                                        }
                                    }
                                }
                            } else {
                                if (GameScreen2.isInMenu()) {
                                    if (currentTime - canvas.elapsedTime - 20L > 0L) {
                                        canvas.frameIndex = (byte)(canvas.frameIndex + 1);
                                        if (canvas.frameIndex - canvas.animationFrames.length >= 0) {
                                            canvas.frameIndex = 0;
                                        }
                                        canvas.elapsedTime = currentTime;
                                    }
                                    g.drawImage(canvas.animationFrames[canvas.frameIndex], GameScreen2.getActiveScreen().getX() + 16, GameScreen2.getActiveScreen().getY() + 16, 0);
                                } else {
                                    if (!GameScreen2.isTimerFlag() && !GameScreen2.isToggled()) {
                                        if (GameScreen2.getFocus() != null) {
                                            g.drawImage(GameScreen2.getFocus().getImage(), 48, GameScene.viewHeight - 15, 3);
                                            if (GameScreen2.getFocus().getName() != null) {
                                                if (canvas.priceShown - GameScreen2.getFocus().getFrames() != 0 || canvas.pressedKey - GameScreen2.getFocus().getName().getLength() != 0) {
                                                    canvas.priceText = new StringBuffer().append(GameScreen2.getFocus().getFrames()).append("/").append(GameScreen2.getFocus().getName().getLength()).toString();
                                                    canvas.priceShown = (short)GameScreen2.getFocus().getFrames();
                                                    canvas.pressedKey = (short)GameScreen2.getFocus().getName().getLength();
                                                    g.getFont().stringWidth(canvas.priceText);
                                                }
                                            } else if (canvas.pressedKey != 0 || canvas.priceShown - GameScreen2.getFocus().getFrames() != 0) {
                                                canvas.priceText = new StringBuffer().append(GameScreen2.getFocus().getFrames()).append("/0").toString();
                                                canvas.priceShown = (short)GameScreen2.getFocus().getFrames();
                                                canvas.pressedKey = 0;
                                                g.getFont().stringWidth(canvas.priceText);
                                            }
                                            g.drawString(canvas.priceText, 93, GameScene.viewHeight - 5, 72);
                                        } else {
                                            g.drawImage(canvas.knifeImage, 48, GameScene.viewHeight - 21, 3);
                                        }
                                    }
                                }
                            }
                            if ((GameScreen2.isInMenu() || GameScreen2.isTimerFlag() || GameScreen2.isToggled() || GameScreen2.isInputLocked() || currentTime - canvas.hintTime - 4000L >= 0L)) {
                                if (!GameScreen2.isTimerFlag() && !GameScreen2.isInMenu()) {
                                    if (!canvas.hintCleared) {
                                        canvas.hintTop = "";
                                        canvas.hintBottom = "";
                                        canvas.hintCleared = true;
                                    }
                                } else {
                                    canvas.hintTime = currentTime;
                                }
                            } else {
                                // Draw hint text, right-aligned when it is too wide
                                g.setFont(GameScreen2.getHudFont());
                                g.setColor(10592933);
                                g.drawString(canvas.hintTop, 156, 2, 17);
                                g.setColor(15130035);
                                if (GameScene.viewWidth - GameScreen2.getHudFont().stringWidth(canvas.hintBottom) - CornerIcon.getImage().getWidth() - 5 < 0) {
                                    g.drawString(canvas.hintBottom, GameScene.viewWidth, 4 + GameScreen2.getHudFont().getHeight(), 24);
                                } else {
                                    g.drawString(canvas.hintBottom, 156, 4 + GameScreen2.getHudFont().getHeight(), 17);
                                }
                            }
                        }
                    }
                    g.drawString(new StringBuffer().append(ImageEffects.getFps()).append("").toString(), canvas.screenWidth, 0, 24);
                }
                canvas.flushGraphics();
                if (l - gameTimer - 4000L > 0L) {
                    System.gc();
                    gameTimer = l;
                }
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

    public final void addEntry(String label, ItemList list) {

          if (list == confirmDialog) {
               Game.setOptionEnabled(label.equals("Да"));
               difficultyMenu.getItem(4).setSelected(label.equals("Да") ? 0 : 1);
               introScreen.restartTimer();
               busy = true;
               return;
          }

          if (label.equals("Новая игра")) {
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

               ++menuIndex;
          } else {
               if (label.equals("Настройки")) {
                    difficultyMenuActive = true;
                    return;
               }

               if (label.equals("Назад")) {
                    View.setStatusVisible(difficultyMenu.getItem(1).getSelected() == 0);
                    View.setOverlayVisible(difficultyMenu.getItem(2).getSelected() == 0);
                    View.setHudVisible(difficultyMenu.getItem(3).getSelected() == 0);
                    Game.setOptionEnabled(difficultyMenu.getItem(4).getSelected() == 0);
                    GameMode.select(difficultyMenu.getItem(0).getSelected());
                    difficultyMenuActive = false;
                    return;
               }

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
                         Main.instance.destroyApp(true);
                    } catch (MIDletStateChangeException ex) {
                         ex.printStackTrace();
                    }
               }
          }
     }

     public final void onAdded(Quest quest) {
          this.hintCleared = false;
          this.hintTime = System.currentTimeMillis();
          this.hintBottom = quest.getTitle();
          this.hintTop = "Новое задание:";
     }

     public final void onRemoved(Quest quest) {
          this.hintCleared = false;
          this.hintTime = System.currentTimeMillis();
          this.hintBottom = quest.getTitle();
          this.hintTop = "Задание выполнено:";
          if (Game.hasRewardNotices()) {
               // Builds a header line and a value line for the money and for each distinct item gained or lost
               TaskReward taskreward;
               Sprite2[] rewards = (taskreward = quest.getDefinition()).getGainedItems();
               this.entities = new Vector(0);
               this.effects = new Vector(0);
               Vector vector = new Vector();
               if (taskreward.getMoney() != 0) {
                    Tile mui;
                    (mui = new Tile()).icon = this.moneyIcon;
                    mui.count = 2;
                    mui.index = 10;
                    mui.color = 16711674;
                    mui.text = taskreward.getMoney() > 0
                        ? "Получены деньги:"
                        : "Потеряны деньги:";
                    mui.visible = true;
                    mui.header = true;
                    mui.font = Font.getFont(32, 1, 8);
                    this.entities.addElement(mui);
                    (mui = new Tile()).color = 13154722;
                    mui.visible = true;
                    mui.text = "" + Math.abs(taskreward.getMoney());
                    mui.index = 10;
                    mui.count = this.moneyIcon.getWidth() + 2;
                    this.effects.addElement(mui);
               }

               for(int ki = 0; ki - rewards.length < 0; ++ki) {
                    if (!vector.contains(rewards[ki]) && (!(rewards[ki] instanceof TimedItem) && !(rewards[ki] instanceof Armor) || !Game.getActiveScreen().containsItem(vector, rewards[ki])) && (!(rewards[ki] instanceof Item) || !Game.getActiveScreen().containsKind(vector, rewards[ki]))) {
                         Tile mui;
                         (mui = new Tile()).icon = this.healthImage;
                         mui.count = 2;
                         mui.index = 10;
                         mui.color = 16711674;
                         mui.text = "Получен предмет:";
                         mui.visible = true;
                         mui.header = true;
                         mui.font = Font.getFont(32, 1, 8);
                         this.entities.addElement(mui);
                         (mui = new Tile()).color = 13154722;
                         mui.visible = true;
                         int bx = 0;

                         for(int b = 0; b - rewards.length < 0; ++b) {
                              Sprite2 s;
                              if ((s = rewards[b]) == rewards[ki] || (rewards[ki] instanceof TimedItem || rewards[ki] instanceof Armor) && ItemUtil.isSameItem(s, rewards[ki]) || rewards[ki] instanceof Item && ItemUtil.isSameKind(s, rewards[ki])) {
                                   if (rewards[ki] instanceof Item) {
                                        bx += ((Item)rewards[ki]).getHealth();
                                   } else {
                                        ++bx;
                                   }
                              }
                         }

                         mui.text = rewards[ki].getName() + (bx - 1 == 0 ? "" : " x" + bx);
                         mui.index = 10;
                         mui.count = this.healthImage.getWidth() + 2;
                         this.effects.addElement(mui);
                         vector.addElement(rewards[ki]);
                    }
               }

               rewards = taskreward.getLostItems();
               vector = new Vector();

               for(int ki = 0; ki - rewards.length < 0; ++ki) {
                    if (!vector.contains(rewards[ki]) && (!(rewards[ki] instanceof TimedItem) && !(rewards[ki] instanceof Armor) || !Game.getActiveScreen().containsItem(vector, rewards[ki])) && (!(rewards[ki] instanceof Item) || !Game.getActiveScreen().containsKind(vector, rewards[ki]))) {
                         Tile mui;
                         (mui = new Tile()).icon = this.healthImage;
                         mui.count = 2;
                         mui.index = 10;
                         mui.color = 16711674;
                         mui.text = "Потерян предмет:";
                         mui.visible = true;
                         mui.header = true;
                         mui.font = Font.getFont(32, 1, 8);
                         this.entities.addElement(mui);
                         (mui = new Tile()).color = 13154722;
                         mui.visible = true;
                         int bx = 0;

                         for(int b = 0; b - rewards.length < 0; ++b) {
                              Sprite2 s;
                              if ((s = rewards[b]) == rewards[ki] || (rewards[ki] instanceof TimedItem || rewards[ki] instanceof Armor) && ItemUtil.isSameItem(s, rewards[ki]) || rewards[ki] instanceof Item && ItemUtil.isSameKind(s, rewards[ki])) {
                                   if (rewards[ki] instanceof Item) {
                                        bx += ((Item)rewards[ki]).getHealth();
                                   } else {
                                        ++bx;
                                   }
                              }
                         }

                         mui.text = rewards[ki].getName() + (bx - 1 == 0 ? "" : " x" + bx);
                         mui.index = 10;
                         mui.count = this.healthImage.getWidth() + 2;
                         this.effects.addElement(mui);
                         vector.addElement(rewards[ki]);
                    }
               }

          }
     }

     public final void dispatch() {
          if (this.effects != null) {
               for(int ki = 0; ki - this.entities.size() < 0; ++ki) {
                    MessageBoard.getInstance().getLines().addElement((Tile)this.entities.elementAt(ki));
                    MessageBoard.getInstance().getLines().addElement((Tile)this.effects.elementAt(ki));
                    MessageBoard.getInstance().refresh();
               }
          }

          this.effects = null;
     }

     public final void onAlertDismissed(DataBlock block) {
          if (block == this.exitPrompt) {
               Game.setStopped(true);
               Main.instance.d.setCurrent(Main.instance.console);
          }

     }

     public final void handle(Vector vector) {
          for(short index = 0; index - vector.size() < 0; ++index) {
               Mover mover;
               if ((mover = (Mover)vector.elementAt(index)).getTarget() == this.alertTimer) {
                    return;
               }
          }

     }
}
