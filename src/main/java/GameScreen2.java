/*
 * Serves as a static hub for one canvas screen. It tracks held keys as a bitmask and decides each
 * frame whether the game world, a menu, a scene manager or an alternate screen gets input, then
 * paints the matching layers. The platform key callbacks feed handleKeyPressed and
 * handleKeyReleased, which update keyState and an optional combo history. updateFrame reads
 * keyState to advance the world, menu or scene, then repaints or flushes the GameCanvas buffer,
 * while drawScreen builds the frame on the Graphics given to setGraphics. All state is static and
 * shared, so the constructor must run before any handler or frame call, and updateFrame does
 * nothing until setStarted is called.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen2 {
    /**
     * Bitmask of held keys: 1 up, 2 left, 4 right, 8 down, 0x10 fire, 0x20 to 0x800 the keys 1, 3,
     * 7, 9, 0, star and pound, and 0x1000 and 0x2000 the left and right soft keys. Bits are set on
     * press and cleared on release, or all at once by menu changes and timers.
     */
    private static short keyState;
    public static Character player;
    private static Canvas canvas;
    /**
     * While true, the menu key neither opens nor closes the menu, and an open menu closes on the
     * next frame.
     */
    private static boolean messageVisible;
    private static boolean overlayEnabled;
    private static boolean syncWithPaused;
    private static String message;
    private static BTStack textRenderer;
    private static boolean useTextRenderer;
    private static Graphics graphics;
    private static short messageX;
    private static short messageY;
    private static int messageColor;
    /**
     * When true, updateFrame skips the whole world step (clock, animation, player or camera,
     * firing, triggers), while menu, scene and repaint handling still run. Several modes flip it
     * through their own sync flags.
     */
    private static boolean syncEnabled;
    /**
     * While true, keys go to activeScreen in updateFrame, its paint is the foreground layer, and
     * the world layer is drawn only under the extra conditions in drawScreen.
     */
    private static boolean inMenu;
    private static byte menuKey;
    private static BackpackScreen activeScreen;
    private static boolean alwaysSync;
    /**
     * Incremented and reset to zero in the same repaint branch of updateFrame, so it reads zero
     * between frames.
     */
    private static byte frameCount;
    private static Vector actors;
    private static boolean pendingUpdate;
    private static boolean started;
    private static boolean resetKeys;
    protected static boolean titleVisible;
    private static short titleX;
    private static short titleY;
    private static int titleColor;
    private static byte titleAlign;
    private static Font font;
    private static boolean useCustomFont;
    private static short bottomBarHeight;
    private static short statusBarHeight;
    private static String title;
    /**
     * Index into GameScene.actors of the Location whose visited flag chooses between label and
     * subtitle in drawScreen. A value of -1 turns that text off.
     */
    protected static short statusIndex;
    private static boolean hudVisible;
    private static boolean repaintRequested;
    private static byte subtitleAlign;
    private static int subtitleColor;
    private static short subtitleX;
    private static short subtitleY;
    private static String subtitle;
    private static boolean redraw;
    private static boolean optionEnabled;
    private static boolean timerFlag;
    private static boolean hudShown;
    private static boolean clockShown;
    private static short clockX;
    private static short clockY;
    private static int hudColor;
    private static boolean specialMode;
    private static boolean inputLocked;
    private static short screenHeight;
    private static boolean debugVisible;
    private static Image overlayImage;
    private static short overlayX;
    private static short overlayY;
    private static byte moveSpeed;
    private static int moveDelay;
    private static boolean scaleEnabled;
    private static float scaleStep;
    private static short scaleUpKey;
    private static short scaleDownKey;
    private static short cropX;
    private static short cropY;
    private static short cropWidth;
    private static short cropHeight;
    /**
     * Current zoom read by scaleImage. It starts at 1.0, which scaleImage treats as no scaling. It
     * is moved by scaleStep in updateFrame only in debug camera mode with scaling enabled.
     */
    private static float scale = 1.0F;
    private static float maxScale;
    private static float minScale;
    private static long lastScaleTime;
    private static long startTime;
    private static boolean timerRunning;
    private static Font hudFont;
    private static TimedItem scene;
    private static boolean paused;
    /**
     * While true, drawScreen saves the Graphics font first and restores it at the end. Once
     * hideScreen clears it, the font is left as the last layer set it.
     */
    private static boolean showScreen = true;
    private static int screenWidth;
    public static Vector overlays;
    private static long lastRepaintTime;
    /**
     * Chooses the repaint path in updateFrame: a plain Canvas is asked to repaint, while a
     * GameCanvas has its off-screen buffer flushed directly.
     */
    private static boolean plainCanvas;
    private static CollisionListener menuState;
    /**
     * These four values equal the keyState bits that handleKeyPressed sets for KEY_NUM1 (32),
     * KEY_NUM3 (64), KEY_NUM7 (128) and KEY_NUM9 (256), so callers can test them against
     * getKeyState.
     */
    private static short keyUp = 32;
    private static short keyFire = 128;
    private static short keyDown = 64;
    private static short keyLeftRight = 256;
    private static boolean keyRepeat;
    private static ComboListener keyListener;
    private static Vector keyHandlers;
    /**
     * Ring of keys pressed inside a combo window. Each is stored as its keypad digit, with -1 for
     * star and -2 for pound, and handleKeyPressed compares the ring with every registered
     * DataBlock.
     */
    private static byte[] keyHistory;
    private static long lastKeyTime;
    private static byte keyHistoryIndex;
    /**
     * Raw key code that flips toggled in handleKeyPressed. It is compared with the key code
     * itself, not a game action.
     */
    private static int toggleKey;
    private static boolean toggled;
    private static boolean toggleSync;
    private static Picture overlay;
    private static short labelX;
    private static short labelY;
    private static short labelAlign;
    private static String label;
    private static int labelColor;
    private static short pauseFlag;
    private static boolean hidden;
    private static boolean locked;
    private static boolean forceSync;

    public GameScreen2(Canvas target)
    {
        canvas = target;
        // A GameCanvas is flushed by updateFrame instead of repainted, so the instanceof test is
        // taken once here rather than every frame.
        plainCanvas = !(target instanceof GameCanvas);
        actors = new Vector(1);
        overlays = new Vector();
        screenHeight = 8192;
        keyHandlers = new Vector(0);
        // Ten slots match the wrap after index 9 in handleKeyPressed and are the longest combo a
        // handler may hold.
        keyHistory = new byte[10];
    }

    public static void enableForceSync(boolean enabled)
    {
        forceSync = true;
    }

    public static void clearHidden(boolean value)
    {
        hidden = false;
    }

    public static void clearLocked(boolean value)
    {
        locked = false;
    }

    public static void setPauseFlag(int value)
    {
        pauseFlag = 512;
    }

    public static int getPaused()
    {
        return pauseFlag;
    }

    public static void setLabelColorValue(int color)
    {
        labelColor = 14540253;
    }

    public static void setLabelPosition(int x, int y, int anchor)
    {
        labelX = (short)x;
        labelY = (short)y;
        labelAlign = Graphics.TOP | Graphics.HCENTER;
    }

    public static void setLabelText(String text)
    {
        label = text;
    }

    public static void startGame(Location location)
    {
        // The two flags set at the end freeze the world step in updateFrame and send input and
        // painting to SceneManager until setInputLocked(false) is called.
        SceneManager.init(location);
        SceneManager.muted = false;
        SceneManager.resetScaleX(0);
        SceneManager.resetScaleY(0);
        syncEnabled = true;
        inputLocked = true;
    }

    public static void setOverlay(Picture picture)
    {
        overlay = picture;
    }

    public static void enableToggleSync(boolean enabled)
    {
        toggleSync = true;
    }

    public static boolean isToggled()
    {
        return toggled;
    }

    public static void setKeyCode(int code)
    {
        // Each press of this key flips toggled, unless input is locked, timer mode is on or a menu
        // is open.
        toggleKey = Canvas.KEY_NUM9;
    }

    public static void addKeyHandler(DataBlock handler)
    {
        // A handler's data bytes are a combo pattern matched from slot 0 of keyHistory. It must be
        // at most ten bytes long, or the compare loop reads past the history array.
        keyHandlers.addElement(handler);
    }

    public static void setKeyListener(ComboListener listener)
    {
        keyListener = listener;
    }

    public static void enableKeyRepeat(boolean enabled)
    {
        keyRepeat = true;
    }

    public static int getKeyLeftRight()
    {
        return keyLeftRight;
    }

    public static int getKeyDown()
    {
        return keyDown;
    }

    public static int getKeyFire()
    {
        return keyFire;
    }

    public static int getKeyUp()
    {
        return keyUp;
    }

    public static void setMenuState(CollisionListener listener)
    {
        menuState = listener;
    }

    public static CollisionListener getMenuState()
    {
        return menuState;
    }

    public static void addOverlay(AttackZone zone)
    {
        TimedItem timedItem;
        // An attack that has a duration is first advanced by its remaining time, duration minus
        // elapsed. Only then is its progress lowered by one and the zone appended to the public
        // overlays Vector.
        if((timedItem = zone.attack).hasDuration())
        {
            timedItem.update(timedItem.getDuration() - timedItem.getElapsed());
        }
        zone.attack.setProgress(zone.attack.getProgress() - 1);
        overlays.addElement(zone);
    }

    public static void removeOverlay(AttackZone zone)
    {
        overlays.removeElement(zone);
    }

    public static void setScreenWidth(int width)
    {
        screenWidth = 128;
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }

    public static void hideScreen(boolean value)
    {
        showScreen = false;
    }

    public static void setPausedFlag(boolean value)
    {
        paused = true;
    }

    public static boolean isPaused()
    {
        return paused;
    }

    public static void setScene(TimedItem item)
    {
        scene = item;
    }

    public static TimedItem getScene()
    {
        return scene;
    }

    protected static boolean isTimerRunning()
    {
        return timerRunning;
    }

    public static int getKeyState()
    {
        return keyState;
    }

    public static void setMinScale(float value)
    {
        minScale = 1.0F;
    }

    public static void setMaxScale(float value)
    {
        maxScale = 1.1F;
    }

    public static Image scaleImage(Image image)
    {
        // No image is produced for a non-positive scale or exactly 1.0, so callers must keep
        // drawing the original image when null comes back.
        if(scale <= 0.0F || scale - 1.0F == 0.0F)
        {
            return null;
        }
        // The crop rectangle from setCropRect is cut first, but the target size comes from the
        // full image: for a 200 by 100 image at scale 1.1, the crop is stretched to 220 by 110.
        Image sourceImage = Image.createImage(image, cropX, cropY, cropWidth, cropHeight, Sprite.TRANS_NONE);
        int scaledWidth = (int)(scale * image.getWidth());
        int scaledHeight = (int)(scale * image.getHeight());
        return ImageEffects.scaleImage(sourceImage, scaledWidth, scaledHeight, (byte)10);
    }

    public static float getScale()
    {
        return scale;
    }

    public static void setCropRect(int x, int y, int width, int height)
    {
        cropX = 39;
        cropY = 117;
        cropWidth = 163;
        cropHeight = 83;
    }

    public static void setScaleUpKey(int key)
    {
        scaleUpKey = 128;
    }

    public static void setScaleDownKey(int key)
    {
        scaleDownKey = 32;
    }

    public static void setScaleStep(float step)
    {
        scaleStep = 0.1F;
    }

    public static void enableScaling(boolean enabled)
    {
        scaleEnabled = true;
    }

    public static void setMoveDelay(int delay)
    {
        moveDelay = 500;
    }

    public static void setMoveSpeed(int speed)
    {
        moveSpeed = 6;
    }

    public static void setOverlayPosition(int x, int y)
    {
        overlayX = 0;
        overlayY = 110;
    }

    public static void setOverlayImage(Image image)
    {
        overlayImage = image;
    }

    public static void setDebugVisible(boolean visible)
    {
        debugVisible = visible;
    }

    public static boolean isDebugVisible()
    {
        return debugVisible;
    }

    public static int getScreenHeight()
    {
        return screenHeight;
    }

    public static void setInputLocked(boolean locked)
    {
        inputLocked = locked;
        // With forceSync on, locking input also freezes the world step, and unlocking resumes it.
        if(forceSync)
        {
            syncEnabled = locked;
        }
    }

    public static boolean isInputLocked()
    {
        return inputLocked;
    }

    public static void enableSpecialMode(boolean enabled)
    {
        specialMode = true;
    }

    public static boolean isSpecialMode()
    {
        return specialMode;
    }

    public static void setHudColor(int color)
    {
        hudColor = 14540253;
    }

    public static void setClockPosition(int x, int y)
    {
        clockX = 33;
        clockY = -4;
    }

    public static void setHudFont(Font hudFont)
    {
        GameScreen2.hudFont = hudFont;
    }

    public static void enableClock(boolean enabled)
    {
        clockShown = true;
    }

    public static void enableHud(boolean enabled)
    {
        hudShown = true;
    }

    public static boolean isHudVisible()
    {
        return hudShown;
    }

    public static void startTimer()
    {
        keyState = 0;
        // Clears held keys and opens a 500 ms window. The first updateFrame after the window
        // closes clears keyState again.
        startTime = System.currentTimeMillis();
        timerRunning = true;
    }

    protected static void setTimerFlag(boolean value)
    {
        timerFlag = value;
    }

    public static boolean isTimerFlag()
    {
        return timerFlag;
    }

    public static void enableOption(boolean enabled)
    {
        optionEnabled = true;
    }

    public static boolean isOptionEnabled()
    {
        return optionEnabled;
    }

    public static void setSubtitle(String text)
    {
        subtitle = text;
    }

    public static void setSubtitleAlign(int anchor)
    {
        subtitleAlign = Graphics.TOP | Graphics.HCENTER;
    }

    public static void setSubtitleColor(int color)
    {
        subtitleColor = 14540253;
    }

    public static void setSubtitleX(int x)
    {
        subtitleX = (short)x;
    }

    public static void setSubtitleY(int y)
    {
        subtitleY = (short)y;
    }

    public static void requestRepaint(boolean value)
    {
        repaintRequested = true;
    }

    public static void startRepeat()
    {
        // The menu opens only while a menu screen is set and no message shows. Held keys are
        // cleared so they do not carry over into the menu.
        if(activeScreen != null && !messageVisible)
        {
            inMenu = true;
            if(alwaysSync)
            {
                syncEnabled = true;
            }
            keyState = 0;
        }
    }

    public static void stopRepeat()
    {
        // Closes the menu under the same conditions as startRepeat. Held keys are cleared so menu
        // presses do not move the player once play resumes.
        if(activeScreen != null && !messageVisible)
        {
            inMenu = false;
            if(alwaysSync)
            {
                syncEnabled = false;
            }
            keyState = 0;
        }
    }

    public static void clearRedraw(boolean value)
    {
        redraw = false;
    }

    public static void clearHudVisible(boolean value)
    {
        hudVisible = false;
    }

    public static void setTitle(String text)
    {
        title = text;
    }

    public static void setStatusBarHeight(int height)
    {
        statusBarHeight = 512;
    }

    public static int getStatusBarHeight()
    {
        return statusBarHeight;
    }

    public static void setBottomBarHeight(int height)
    {
        bottomBarHeight = 512;
    }

    public static int getBottomBarHeight()
    {
        return bottomBarHeight;
    }

    public static void clearUseCustomFont(boolean value)
    {
        useCustomFont = false;
    }

    public static boolean usesCustomFont()
    {
        return useCustomFont;
    }

    public static BTStack getCurrentMenu()
    {
        return null;
    }

    public static void setFont(Font font)
    {
        GameScreen2.font = font;
    }

    public static Font getFont()
    {
        return font;
    }

    public static void setTitleAlign(int anchor)
    {
        titleAlign = Graphics.TOP | Graphics.HCENTER;
    }

    public static void setTitleColor(int color)
    {
        titleColor = 14540253;
    }

    public static void setTitleX(int x)
    {
        titleX = (short)x;
    }

    public static void setTitleY(int y)
    {
        titleY = (short)y;
    }

    public static void setPendingUpdate(boolean value)
    {
        pendingUpdate = value;
    }

    public static boolean isPendingUpdate()
    {
        return pendingUpdate;
    }

    public static void updateActors(byte mode, Enemy enemy)
    {
        // Each element of actors must be an ElapsedTimer. Only mode 0 does anything, and the
        // enemy's current direction picks which mark and timestamp are written, with the same
        // moment going to every timer.
        for(byte index = 0; index - actors.size() < 0; ++index)
        {
            ElapsedTimer timer = (ElapsedTimer)actors.elementAt(index);
            if(mode == 0)
            {
                // A direction is compared by subtraction with the enemy's own direction constants.
                // A direction that matches none of the four leaves the timers untouched.
                if(enemy.direction - enemy.dirLeft == 0)
                {
                    ElapsedTimer.markStarted(timer, true);
                    ElapsedTimer.setStartMillis(timer, System.currentTimeMillis());
                } else if(enemy.direction - enemy.dirRight == 0)
                {
                    ElapsedTimer.markEnded(timer, true);
                    ElapsedTimer.setEndMillis(timer, System.currentTimeMillis());
                } else if(enemy.direction - enemy.dirDown == 0)
                {
                    ElapsedTimer.markPaused(timer, true);
                    ElapsedTimer.setElapsedMillis(timer, System.currentTimeMillis());
                } else if(enemy.direction - enemy.dirUp == 0)
                {
                    ElapsedTimer.markDone(timer, true);
                    ElapsedTimer.setLastMillis(timer, System.currentTimeMillis());
                }
            }
        }
    }

    public static void setAlwaysSync(boolean value)
    {
        alwaysSync = true;
    }

    public static void setActiveScreen(BackpackScreen screen)
    {
        // With a screen set, the menu key can open it. While the menu is open, updateFrame calls
        // its handleKeys and drawScreen calls its paint every frame.
        activeScreen = screen;
    }

    public static BackpackScreen getActiveScreen()
    {
        return activeScreen;
    }

    public static void setMenuKey(int key)
    {
        menuKey = (byte)key;
    }

    public static boolean isInMenu()
    {
        return inMenu;
    }

    public static void loadPlayer(String name)
    {
        try
        {
            // The resource is a big-endian binary record read strictly in order: type, name length
            // and name, frame size, collision box, active flag, attack delay, ten frame indices,
            // animation delay, damage bounds, max health and experience.
            byte[] data = GameScene.resources.loadResource(name);
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(stream);
            Character.type = input.readByte();
            byte[] imageName = new byte[input.readByte()];
            input.read(imageName, 0, imageName.length);
            // The image path is the name bytes with a leading slash. A name length byte above 127
            // reads as negative, and the array creation above it fails.
            Character.spriteSheet = Image.createImage("/" + new String(imageName));
            // Frame width and height are stored on Character and passed to the Sprite, so every
            // frame of the sheet has this size.
            Sprite sprite = new Sprite(Character.spriteSheet, Character.frameWidth = input.readShort(), Character.frameHeight = input.readShort());
            short collisionX = input.readShort();
            short collisionY = input.readShort();
            short collisionWidth = input.readShort();
            short collisionHeight = input.readShort();
            sprite.defineCollisionRectangle(collisionX, collisionY, collisionWidth, collisionHeight);
            // The collision box is also kept on the Character, alongside the one defined on the
            // sprite.
            Character loaded = new Character(sprite, 0, 0);
            loaded.collisionX = collisionX;
            loaded.collisionY = collisionY;
            loaded.collisionWidth = collisionWidth;
            loaded.collisionHeight = collisionHeight;
            loaded.setActive(input.readBoolean());
            Character.attackDelay = input.readLong();
            Character.idleFrame = input.readByte();
            Character.upFrame = input.readByte();
            Character.downFrame = input.readByte();
            Character.leftFrame = input.readByte();
            Character.rightFrame = input.readByte();
            Character.attackUpFrame = input.readByte();
            Character.attackDownFrame = input.readByte();
            Character.attackLeftFrame = input.readByte();
            Character.attackRightFrame = input.readByte();
            Character.hurtFrame = input.readByte();
            Character.animationDelay = input.readLong();
            Character.minDamage = (byte)input.readInt();
            // Damage is kept as a minimum and a spread: a record holding 3 and 7 gives minDamage 3
            // and damageRange 4.
            Character.damageRange = (byte)(input.readInt() - Character.minDamage);
            Character.maxHealth = (short)input.readInt();
            Character.experience = (short)input.readLong();
            // Health starts full. The player field changes only after the whole record has been
            // read, so a failed load keeps the previous player.
            Character.health = Character.maxHealth;
            input.close();
            stream.close();
            player = loaded;
        } catch (Throwable error)
        {
            // Any failure, checked or not, leaves as the original throwable without a throws
            // clause.
            throw rethrow(error);
        }
    }

    public static void setPlayer(Character character)
    {
        player = character;
    }

    public static void setGraphics(Graphics target)
    {
        graphics = target;
    }

    public static void setSyncEnabled(boolean value)
    {
        syncEnabled = value;
    }

    public static boolean isSyncEnabled()
    {
        return syncEnabled;
    }

    public static void drawScreen()
    {
        // The color is always restored at the end. The font is restored only when showScreen is
        // set.
        int savedColor = graphics.getColor();
        Font savedFont = null;
        if(showScreen)
        {
            savedFont = graphics.getFont();
        }

        // && binds tighter than ||. So the world layer is drawn whenever no menu is open, or when
        // any of these pairs holds: HUD visible outside timer mode, redraw outside input lock,
        // locked while not toggled, or hidden.
        if(!inMenu || hudVisible && !timerFlag
                || redraw && !inputLocked || locked && !toggled || hidden)
        {
            GameScene.paint(graphics);
            if(overlayEnabled)
            {
                RenderQueue.renderAll();
            }

            // With a custom font, text goes through the BTStack renderer instead, so the Graphics
            // font is left alone.
            if(!useCustomFont)
            {
                graphics.setFont(font);
            }

            if(titleVisible)
            {
                if(!useCustomFont)
                {
                    // The color is changed only when it differs, which saves a call per string.
                    if(graphics.getColor() != titleColor)
                    {
                        graphics.setColor(titleColor);
                    }
                    graphics.drawString(title, titleX, titleY, titleAlign);
                } else
                {
                    if(getCurrentMenu().getColor() != titleColor)
                    {
                        getCurrentMenu().setColor(titleColor);
                    }
                    short tx = titleX;
                    short ty = titleY;
                    if(titleAlign == (Graphics.TOP | Graphics.HCENTER))
                    {
                        // The custom renderer takes no anchor, so horizontal centering is done
                        // here: titleX 64 and a 40 pixel wide title give a drawing start of 44.
                        tx -= getCurrentMenu().stringWidth(title) >> 1;
                    }
                    getCurrentMenu().drawString(graphics, title, tx, ty);
                }
            }

            // A statusIndex of -1 skips this block. Any other value must be a valid index of a
            // Location in GameScene.actors.
            if(statusIndex + 1 != 0)
            {
                Location location = (Location)GameScene.actors.elementAt(statusIndex);
                // A visited location shows the label text, otherwise the subtitle, each with its
                // own color, position and alignment.
                if(location.isVisited())
                {
                    if(!useCustomFont)
                    {
                        if(graphics.getColor() != labelColor)
                        {
                            graphics.setColor(labelColor);
                        }

                        graphics.drawString(label, labelX, labelY, labelAlign);
                    } else
                    {
                        if(getCurrentMenu().getColor() != labelColor)
                        {
                            getCurrentMenu().setColor(labelColor);
                        }

                        short lx = labelX;
                        short ly = labelY;
                        if(labelAlign == (Graphics.TOP | Graphics.HCENTER))
                        {
                            // Same manual centering as the title: half the label width is taken
                            // off labelX.
                            lx -= getCurrentMenu().stringWidth(label) >> 1;
                        }

                        getCurrentMenu().drawString(graphics, label, lx, ly);
                    }
                } else if(!useCustomFont)
                {
                    if(graphics.getColor() != subtitleColor)
                    {
                        graphics.setColor(subtitleColor);
                    }

                    graphics.drawString(subtitle, subtitleX, subtitleY, subtitleAlign);
                } else
                {
                    if(getCurrentMenu().getColor() != subtitleColor)
                    {
                        getCurrentMenu().setColor(subtitleColor);
                    }

                    short sx = subtitleX;
                    short sy = subtitleY;
                    if(subtitleAlign == (Graphics.TOP | Graphics.HCENTER))
                    {
                        // Same manual centering: half the subtitle width is taken off subtitleX.
                        sx -= getCurrentMenu().stringWidth(subtitle) >> 1;
                    }

                    getCurrentMenu().drawString(graphics, subtitle, sx, sy);
                }
            }

            if(hudShown)
            {
                StatusPanel.paint(graphics);
            }

            // The clock sets its own color and font and is anchored TOP|LEFT, after the HUD panel
            // has been painted.
            if(clockShown)
            {
                if(graphics.getColor() != hudColor)
                {
                    graphics.setColor(hudColor);
                }

                if(graphics.getFont() != hudFont)
                {
                    graphics.setFont(hudFont);
                }

                graphics.drawString(GameScene.clockText, clockX, clockY, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The debug image is drawn over the world whatever the menu state.
        if(debugVisible && overlayImage != null)
        {
            graphics.drawImage(overlayImage, overlayX, overlayY, 0);
        }

        // Only one foreground layer is painted, in this priority order: open menu, timer-mode
        // GameScreen, SceneManager while input is locked, then the toggled overlay picture if it
        // holds an image.
        if(inMenu)
        {
            activeScreen.paint(graphics);
        } else if(timerFlag)
        {
            GameScreen.paint(graphics);
        } else if(inputLocked)
        {
            SceneManager.paint(graphics);
        } else if(toggled && overlay != null)
        {
            if(overlay.image != null)
            {
                graphics.drawImage(overlay.image, 0, 0, 0);
            }
        }

        // The message is drawn last so it sits above every other layer. A renderer set through
        // setTextRenderer is used in place of Graphics.drawString.
        if(messageVisible && message != null)
        {
            if(useTextRenderer)
            {
                if(textRenderer.getColor() != messageColor)
                {
                    textRenderer.setColor(messageColor);
                }

                textRenderer.drawString(graphics, message, messageX, messageY);
            } else
            {
                if(graphics.getColor() != messageColor)
                {
                    graphics.setColor(messageColor);
                }

                graphics.drawString(message, messageX, messageY, Graphics.TOP | Graphics.LEFT);
            }
        }

        // savedFont is null when showScreen is false, and the showScreen test keeps that null from
        // being set back on the Graphics.
        if(showScreen && savedFont != graphics.getFont())
        {
            graphics.setFont(savedFont);
        }

        graphics.setColor(savedColor);
    }

    public static void clearSyncWithPaused(boolean value)
    {
        syncWithPaused = false;
    }

    public static void setMessage(String text)
    {
        message = text;
    }

    public static String getMessage()
    {
        return message;
    }

    public static void setTextRenderer(BTStack renderer)
    {
        textRenderer = renderer;
        useTextRenderer = true;
    }

    public static BTStack getTextRenderer()
    {
        return textRenderer;
    }

    public static void setMessagePosition(int x, int y)
    {
        messageX = (short)x;
        messageY = (short)y;
    }

    public static void setMessageColor(int rgb)
    {
        messageColor = 16711680;
    }

    public static void enableOverlay(boolean enabled)
    {
        overlayEnabled = true;
    }

    public static void setMessageVisible(boolean visible)
    {
        messageVisible = visible;
        // With syncWithPaused on, showing a message freezes the world step and hiding it resumes.
        if(syncWithPaused)
        {
            syncEnabled = visible;
        }
    }

    public static void setStarted()
    {
        started = true;
    }

    public static void handleKeyReleased(int keyCode)
    {
        // In timer mode with input unlocked, releases go only to GameScreen, and keyState keeps
        // whatever bits it had.
        if(timerFlag && !inputLocked)
        {
            GameScreen.onKeyReleased(keyCode);
            return;
        }
        if(inMenu)
        {
            // Any release while the menu is open clears every bit, not just the bit of the
            // released key.
            keyState = 0;
            return;
        }
        int gameAction;
        // Each key is matched both by game action and by its keypad digit, so a release clears the
        // same bit the matching press set.
        if((gameAction = canvas.getGameAction(keyCode)) == Canvas.UP || keyCode == Canvas.KEY_NUM2)
        {
            keyState &= ~1;
        }
        if(gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            keyState &= ~8;
        }
        if(gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4)
        {
            keyState &= ~2;
        }
        if(gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6)
        {
            keyState &= ~4;
        }
        if(gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)
        {
            keyState &= ~0x10;
        }
        if(keyCode == Canvas.KEY_NUM1)
        {
            keyState &= ~0x20;
        }
        if(keyCode == Canvas.KEY_NUM3)
        {
            keyState &= ~0x40;
        }
        if(keyCode == Canvas.KEY_NUM7)
        {
            keyState &= ~0x80;
        }
        if(keyCode == Canvas.KEY_NUM9)
        {
            keyState &= ~0x100;
        }
        if(keyCode == Canvas.KEY_NUM0)
        {
            keyState &= ~0x200;
        }
        if(keyCode == Canvas.KEY_STAR)
        {
            keyState &= ~0x400;
        }
        if(keyCode == Canvas.KEY_POUND)
        {
            keyState &= ~0x800;
        }
        if(keyCode == SoftKeys.getLeftKey())
        {
            keyState &= ~0x1000;
        }
        if(keyCode == SoftKeys.getRightKey())
        {
            keyState &= ~0x2000;
        }
    }

    public static void handleKeyPressed(int keyCode)
    {
        // Timer mode with input unlocked sends presses only to GameScreen, with no keyState bits
        // and no combo history.
        if(timerFlag && !inputLocked)
        {
            GameScreen.onKeyPressed(keyCode);
            return;
        }
        // The menu key toggles the menu only with no lock, timer mode or toggle active, a menu
        // screen set and no message showing. It then returns, so the press sets no bit. If the
        // screen is missing or a message shows, the press falls through as an ordinary key.
        if(keyCode == menuKey && !inputLocked && !timerFlag && !toggled)
        {
            if(activeScreen != null && !messageVisible)
            {
                inMenu = !inMenu;
                if(alwaysSync)
                {
                    syncEnabled = inMenu;
                }
                keyState = 0;
                activeScreen.refreshAllSlots();
                return;
            }
        } else if(keyCode == toggleKey && !inputLocked && !timerFlag && !inMenu)
        {
            // The toggle key flips toggled without returning, so it also sets its own keyState bit
            // below. With toggleSync, the world step freezes while toggled is true.
            toggled = !toggled;
            if(toggleSync)
            {
                syncEnabled = toggled;
            }
        }
        int gameAction = canvas.getGameAction(keyCode);
        // Presses less than 3 seconds apart are recorded as a combo sequence
        boolean recordHistory = keyRepeat && System.currentTimeMillis() - lastKeyTime < 3000L;
        // A press outside the three second window, including the very first one since lastKeyTime
        // starts at zero, clears the history and restarts the window without being stored. Presses
        // inside the window advance the index first, so after a reset they fill slots 1 to 9 and
        // then wrap to 0.
        if(!recordHistory && keyRepeat)
        {
            keyHistory = new byte[10];
            keyHistoryIndex = 0;
            lastKeyTime = System.currentTimeMillis();
        } else if(recordHistory && ++keyHistoryIndex > 9)
        {
            // The index moves on for every press inside the window, even one that writes no slot,
            // such as a soft key or an unmapped key.
            keyHistoryIndex = 0;
        }
        if(gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2)
        {
            keyState |= 1;
            if(recordHistory)
            {
                // Directions and fire are stored as keypad digits (up 2, left 4, right 6, down 8,
                // fire 5). Only a stored press extends the window.
                keyHistory[keyHistoryIndex] = 2;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            keyState |= 8;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 8;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4)
        {
            keyState |= 2;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 4;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6)
        {
            keyState |= 4;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 6;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)
        {
            keyState |= 0x10;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 5;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(keyCode == Canvas.KEY_NUM1)
        {
            keyState |= 0x20;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 1;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(keyCode == Canvas.KEY_NUM3)
        {
            keyState |= 0x40;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 3;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(keyCode == Canvas.KEY_NUM7)
        {
            keyState |= 0x80;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 7;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(keyCode == Canvas.KEY_NUM9)
        {
            keyState |= 0x100;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 9;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(keyCode == Canvas.KEY_NUM0)
        {
            keyState |= 0x200;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = 0;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(keyCode == Canvas.KEY_STAR)
        {
            keyState |= 0x400;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = -1;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        if(keyCode == Canvas.KEY_POUND)
        {
            keyState |= 0x800;
            if(recordHistory)
            {
                keyHistory[keyHistoryIndex] = -2;
                lastKeyTime = System.currentTimeMillis();
            }
        }
        // Example: a press that opens the window, then UP and FIRE within three seconds, leaves 0,
        // 2, 5 in the first slots, which matches a handler whose data is {0, 2, 5}. Nothing is
        // matched while no ComboListener is set.
        if(recordHistory && keyListener != null)
        {
            for(byte handlerIndex = 0; handlerIndex - keyHandlers.size() < 0; handlerIndex++)
            {
                DataBlock handler = (DataBlock)keyHandlers.elementAt(handlerIndex);
                boolean mismatch = false;
                for(byte historyIndex = 0; historyIndex - handler.data.length < 0; historyIndex++)
                {
                    // Every byte is checked with no early exit, and one differing byte marks the
                    // handler as not matching.
                    if(handler.data[historyIndex] != keyHistory[historyIndex])
                    {
                        mismatch = true;
                    }
                }

                if(!mismatch)
                {
                    keyListener.onCombo(handler);
                    // A match clears the history, so the keys must be entered again to fire it.
                    // Later handlers in the same pass are compared with the cleared buffer.
                    keyHistory = new byte[10];
                    keyHistoryIndex = 0;
                }
            }
        }
        // Soft keys set their bits after combo matching and never enter the history.
        if(keyCode == SoftKeys.getLeftKey())
        {
            keyState |= 0x1000;
        }
        if(keyCode == SoftKeys.getRightKey())
        {
            keyState |= 0x2000;
        }
    }

    public static void setResetKeys(boolean value)
    {
        resetKeys = true;
    }

    public static void resetKeyState()
    {
        // Held keys are cleared here only after setResetKeys has been called.
        if(resetKeys)
        {
            keyState = 0;
        }
    }

    public static void updateFrame()
    {
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing runs until setStarted. From then on, player must be set for the world step, and
        // activeScreen for the menu branch.
        if(!started)
        {
            return;
        }
        // The first frame after the 500 ms window opened by startTimer clears keyState, dropping
        // keys held across the window.
        if(timerRunning && currentTimeMillis - startTime > 500L)
        {
            keyState = 0;
            timerRunning = false;
        }
        // The world step runs only while sync is off.
        if(!syncEnabled)
        {
            if(GameScene.isReady() || GameScene.isStatusVisible())
            {
                GameScene.tickClock();
            }
            Animator.tick();
            // With debugVisible on, the player's key handling is replaced by a free camera driven
            // by the same direction bits.
            if(!debugVisible)
            {
                player.handleKeys(keyState);
            } else
            {
                GameScene.updatePlayerHazards();
                GameScene.checkActorCollisions(keyState);
                int scrollX = 0;
                int scrollY = 0;
                // Up wins over down, and left over right. Scrolling stops once the player is more
                // than moveDelay past the view origin on the other side: with moveSpeed 6,
                // moveDelay 500, viewY 100 and posY 700, 600 exceeds 500, so up scrolls 0 instead
                // of -6.
                if((keyState & 1) != 0)
                {
                    scrollY = -moveSpeed;
                    if(player.posY - GameScene.viewY > moveDelay)
                    {
                        scrollY = 0;
                    }
                } else if((keyState & 8) != 0)
                {
                    scrollY = moveSpeed;
                    if(GameScene.viewY - player.posY > moveDelay)
                    {
                        scrollY = 0;
                    }
                }
                if((keyState & 2) != 0)
                {
                    scrollX = -moveSpeed;
                    if(player.posX - GameScene.viewX > moveDelay)
                    {
                        scrollX = 0;
                    }
                } else if((keyState & 4) != 0)
                {
                    scrollX = moveSpeed;
                    if(GameScene.viewX - player.posX > moveDelay)
                    {
                        scrollX = 0;
                    }
                }
                GameScene.scrollView(scrollX, scrollY);
                // The scale changes only when the clock has moved since the last change, by
                // scaleStep per frame: the scaleUpKey bit lowers it and the scaleDownKey bit
                // raises it. From 1.0 with step 0.1 and bounds 1.0 to 1.1, the down bit gives 1.1
                // and stays clamped, while the up bit gives 0.9 and is clamped back to 1.0.
                if(scaleEnabled && currentTimeMillis - lastScaleTime > 0L)
                {
                    if((keyState & scaleUpKey) != 0 && (scale -= scaleStep) < minScale)
                    {
                        scale = minScale;
                    }
                    if((keyState & scaleDownKey) != 0 && (scale += scaleStep) > maxScale)
                    {
                        scale = maxScale;
                    }
                    lastScaleTime = currentTimeMillis;
                }
            }
            // Firing and trigger checks run in both modes, after the player or camera step.
            GameScene.fireAtEnemies(keyState);
            GameScene.checkTriggers();
        }
        if(pendingUpdate)
        {
            MediaManager.updateAll();
        }
        // Menu input is handled after the world step. If a menu action brought up a message, the
        // menu closes at once.
        if(inMenu)
        {
            activeScreen.handleKeys(keyState);
            if(messageVisible)
            {
                inMenu = false;
            }
        } else if(inputLocked)
        {
            SceneManager.update(keyState);
        }
        if(repaintRequested)
        {
            frameCount++;
            // Nothing reaches the screen without a repaint request. A GameCanvas flushes only the
            // view rectangle from GameScene.
            if(plainCanvas)
            {
                canvas.repaint();
            } else
            {
                ((GameCanvas)canvas).flushGraphics(0, 0, GameScene.viewWidth, GameScene.viewHeight);
            }
            frameCount = 0;
            lastRepaintTime = currentTimeMillis;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast is erased, so the original throwable is thrown unchanged. T is
        // inferred as RuntimeException at the call site, and the return type lets callers write
        // throw rethrow(e) so the compiler sees that path end.
        throw (T) thrown;
    }
}
