/*
 * Player actor whose moveWithKeys turns a key bit mask into movement, level clamping, camera
 * scrolling, collision response, sprite animation, enemy hits and health regeneration. load must
 * run first: it reads speed, images, frame size, animation rows, delays, damage range and health
 * from a resource into mostly static fields shared by every instance, then returns the new Combat.
 * Each timed effect compares System.currentTimeMillis against its own last-time field, so it fires
 * at most once per delay however often moveWithKeys is called.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// represents player actor. extends actor
public final class Combat extends Actor {

    private boolean movingUp;
    private boolean movingDown;

    private static long lastMoveTime;
    private static long moveDelay;

    private static long lastFrameTime;
    private static long frameDelay;

    /**
     * Row number of the last walking direction, added as an offset to the idle and attack frame
     * indices.
     */
    private byte frameOffset;

    private static short width;
    private static short height;

    private static long lastRegenTime;
    private static short regenRate;
    private static byte regenPhase;

    /**
     * Regeneration continues while this is zero or more; a negative value clears all regeneration
     * state on the next one-second tick.
     */
    private static byte regenLeft;

    private static long lastActionTime;
    private static long actionDelay;

    public static short health;
    public static short maxHealth;

    private static Image idleImage;
    private static Image attackImage;

    /**
     * Set on each call whose key mask has the attack bit; it selects the attack animation and
     * enemy hits.
     */
    private static boolean attackPhase;

    private static byte minDamage;
    private static byte damageSpread;

    private static byte stepCounter;

    private boolean movingRight;
    private boolean movingLeft;

    /**
     * Frames per animation row: row r covers frame indices r*framesPerDir to (r+1)*framesPerDir-1.
     */
    private static byte framesPerDir;

    private static byte moveSpeed;

    private static byte frame;
    private static byte frameTarget;

    private static byte walkUpFrame;

    private static byte walkDownFrame;

    private static byte walkLeftFrame;

    private static byte walkRightFrame;

    private static byte idleFrame;

    private static byte attackLastFrame;

    private static byte attackFirstFrame;

    // sets left over regen ticks
    public static void setRegenLeft(int regenLeft) {
        Combat.regenLeft = (byte) regenLeft;
    }

    private Combat(Sprite combatSprite, int xPosition, int yPosition) {
        super(xPosition, yPosition, combatSprite);
    }

    // key bits: 1 up, 2 left, 4 right, 8 down, 0x10 attack
    public final void moveWithKeys(int keyMask) {
        short newX = positionX;
        short newY = positionY;

        long currentTime = System.currentTimeMillis();

        movingUp = false;
        movingLeft = false;
        movingDown = false;
        movingRight = false;

        // Handle attack state first so movement input is ignored mid-attack.
        if ((keyMask & 0x10) != 0) {
            attackPhase = true;
            frameTarget = attackFirstFrame;
        } else {
            attackPhase = false;
            // Movement applies at most once per moveDelay ms; calls in between leave the position
            // as is but keep keyMask, so the walk animation still runs.
            if (currentTime - lastMoveTime - moveDelay > 0) {

                // With several direction bits, later checks overwrite frameTarget and frameOffset,
                // so up plus right moves diagonally but animates as right.
                if ((keyMask & 1) != 0) {
                    newY -= moveSpeed;
                    frameTarget = walkUpFrame;
                    frameOffset = walkUpFrame;
                    movingUp = true;
                }

                if ((keyMask & 2) != 0) {
                    newX -= moveSpeed;
                    frameTarget = walkLeftFrame;
                    movingLeft = true;
                    frameOffset = walkLeftFrame;
                }

                if ((keyMask & 4) != 0) {
                    newX += moveSpeed;
                    frameTarget = walkRightFrame;
                    frameOffset = walkRightFrame;
                    movingRight = true;
                }

                if ((keyMask & 8) != 0) {
                    newY += moveSpeed;
                    frameTarget = walkDownFrame;
                    frameOffset = walkDownFrame;
                    movingDown = true;
                }
                lastMoveTime = currentTime;
            }
        }

        // Clamp to the level; touching an edge zeroes keyMask so the idle frame is shown. Example:
        // boundX 240, width 16 and newX 230 give 224.
        if (newX < 0) {
            newX = 0;
            keyMask = 0;
        } else {
            if (newX + width - Game.boundX > 0) {
                newX = (short) (Game.boundX - width);
                keyMask = 0;
            }
        }

        if (newY < 0) {
            newY = 0;
            keyMask = 0;
        } else {
            if (newY + height - Game.boundY > 0) {
                newY = (short) (Game.boundY - height);
                keyMask = 0;
            }
        }

        // The view scrolls by moveSpeed when the player is more than half a view plus 5 px past
        // viewX, or less than half a view from it, and stops at the level edges; with viewWidth
        // 176 and viewX 0 it scrolls right once newX exceeds 93.
        int scrollX = 0;
        int scrollY = 0;

        {

            // camera adjustement
            if ((newX - Game.viewX + (Game.viewWidth >> 1) - Game.viewWidth - 5 > 0)
                    && Game.viewX + Game.viewWidth - Game.boundX < 0) {
                scrollX += moveSpeed;
            } else {
                if ((newX - Game.viewX - (Game.viewWidth >> 1) < 0)
                        && Game.viewX > 0) {
                    scrollX -= moveSpeed;
                }
            }

            if (newY - Game.viewY + (Game.viewHeight >> 1) - Game.viewHeight
                    - 5 > 0
                    && Game.viewY + Game.viewHeight - Game.boundY < 0) {
                scrollY += moveSpeed;
            } else {
                if ((newY - Game.viewY - (Game.viewHeight >> 1) < 0)
                        && Game.viewY > 0) {
                    scrollY -= moveSpeed;
                }
            }
        }

        Game.scrollView(scrollX, scrollY);

        // The sprite is moved to the candidate position first so collidesWithPlayer tests where
        // the player would be.
        setPosition(newX, newY);
        if (Game.collidesWithPlayer(true)) {
            // When GameEngine is ready, the player is instead displaced from the old position by
            // getStartState pixels in each direction moved; otherwise the move is undone and the
            // idle frame shown.
            if (GameEngine.isReady()) {
                int offset = GameEngine.getStartState();
                newX = (short) (positionX
                        + (movingRight ? offset
                                : (movingLeft ? -offset : 0)));
                newY = (short) (positionY + (movingDown ? offset
                        : (movingUp ? -offset : 0)));
            } else {
                keyMask = 0;
                newX = positionX;
                newY = positionY;
            }
        }

        if (keyMask == 0) {
            // no movement: show the idle frame

            frame = (byte) (idleFrame * framesPerDir + frameOffset);
            getSprite().setFrame(frame);

        } else {
            // Animation advances at most once per frameDelay.
            if (currentTime - lastFrameTime - frameDelay > 0) {

                // locomotion

                if (!attackPhase) {
                    // Walking cycles inside row frameTarget: with framesPerDir 4 and frameTarget 2
                    // the row is frames 8 to 11, so 10 becomes 11, while 11 or any frame outside
                    // the row restarts at 8.
                    if (!(frame - (frameTarget + 1) * framesPerDir + 1 < 0
                            && frame - frameTarget * framesPerDir >= 0)) {
                        frame = (byte) (frameTarget * framesPerDir);
                    } else {
                        frame++;
                    }
                } else {

                    // Once actionDelay has passed, the attack frame steps; after framesPerDir
                    // steps, or at a frame not past (attackLastFrame + frameOffset) *
                    // framesPerDir, it snaps back to that frame.
                    if (currentTime - lastActionTime - actionDelay > 0) {

                        frame++;

                        stepCounter++;

                        if (stepCounter-framesPerDir == 0
                                || !(frame - (attackLastFrame + frameOffset)
                                        * framesPerDir > 0)) {
                            stepCounter = 0;
                            frame = (byte) ((attackLastFrame + frameOffset)
                                    * framesPerDir);
                        }
                    }

                    else {
                        // Between actions the frames advance until framesPerDir - 1 steps are
                        // taken, then hold at attackFirstFrame*framesPerDir + frameOffset.
                        if (stepCounter - framesPerDir + 1 < 0) {
                            frame++;
                            stepCounter++;
                        } else {
                            frame = (byte) (attackFirstFrame * framesPerDir
                                    + frameOffset);
                        }
                    }
                }
                getSprite().setFrame(frame);
                lastFrameTime = System.currentTimeMillis();
            }
        }

        // Enemies are hit at most once per actionDelay, with the sprite passed in; lastActionTime
        // changes only here, after the animation above used the same elapsed check.
        if (attackPhase && (currentTime
                - lastActionTime - actionDelay) > 0) {
            EnemyManager.hitEnemies(getSprite());
            lastActionTime = currentTime;
        }

        // Once per second regenRate is added and health capped at maxHealth, so 99 + 2 with a
        // maximum of 100 gives 100.
        if (regenRate != 0 && (currentTime - lastRegenTime
                - 1000L) > 0) {
            if (0 - regenLeft <= 0) {
                health += regenRate;

                lastRegenTime = currentTime;

                if (health - maxHealth > 0)
                    health = maxHealth;
            } else {
                regenRate = 0;
                regenPhase = 0;
                regenLeft = 0;
            }

        }

        // The stored position is committed only here, so the collision response above still used
        // the previous positionX and positionY.
        positionX = newX;
        positionY = newY;
        setPosition(positionX, positionY);
    }

    /**
     * Resource layout in order: speed byte; idle then attack image path, each a length byte
     * followed by its bytes; frame width and height shorts; an ignored boolean; frameDelay long;
     * framesPerDir and seven row bytes (up, left, right, down, idle, attack last, attack first);
     * actionDelay long; minimum and maximum damage ints; health int; moveDelay long.
     */
    public static Combat load(String playerPath) {
        try {
            byte[] data = Game.resources.loadBytes(playerPath);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);

            DataInputStream in = new DataInputStream(
                    byteStream);

            Combat.moveSpeed = in.readByte();

            byte pathLength = in.readByte();

            byte[] pathData = new byte[pathLength];

            in.read(pathData, 0, pathData.length);

            String idlePath = new String(pathData);

            pathLength = in.readByte();
            pathData = new byte[pathLength];
            in.read(pathData, 0, pathData.length);
            String attackPath = new String(pathData);

            attackImage = Image.createImage(attackPath);

            idleImage = Image.createImage(idlePath);

            // Arguments are evaluated left to right, so width is read before height; both give the
            // frame size that switchToIdleImage restores.
            Sprite sprite = new Sprite(idleImage,
                    width = in.readShort(), height = in.readShort());

            Combat combat = new Combat(sprite, 0, 0);

            in.readBoolean();

            Combat.frameDelay = in.readLong();

            Combat.framesPerDir = in.readByte();

            Combat.walkUpFrame = in.readByte();

            Combat.walkLeftFrame = in.readByte();

            Combat.walkRightFrame = in.readByte();

            Combat.walkDownFrame = in.readByte();

            Combat.idleFrame = in.readByte();

            Combat.attackLastFrame = in.readByte();

            Combat.attackFirstFrame = in.readByte();

            Combat.actionDelay = in.readLong();

            Combat.minDamage = (byte) in.readInt();

            // Stored as a spread, so a resource with minimum 5 and maximum 12 gives 7.
            Combat.damageSpread = (byte) (in.readInt()
                    - Combat.minDamage);

            health = (short) in.readInt();

            moveDelay = in.readLong();

            // The loaded health is also the maximum, so the player starts at full health.
            Combat.maxHealth = health;

            in.close();
            byteStream.close();

            return combat;
        } catch (Throwable error) {
            // Any failure, including a missing image or short data, is passed on unchanged without
            // a checked-exception declaration.
            throw rethrow(error);
        }
    }

    // returns new damage value
    public static int rollDamage() {
        // The unsigned shift makes the random value non-negative, so the result runs from
        // minDamage to minDamage + damageSpread - 1; with 5 and 7 that is 5 to 11.
        return (Game.random.nextInt() >>> 1) % damageSpread
                + minDamage;
    }

    // sets attack image
    public final void switchToAttackImage() {
        // The whole attack image becomes one frame and the engine's message flag is set;
        // switchToIdleImage reverses both.
        getSprite().setImage(
                attackImage,
                attackImage.getWidth(),
                attackImage.getHeight());
        GameEngine.setShowMessage(true);
    }

    // switches image back
    public final void switchToIdleImage() {
        getSprite().setImage(idleImage, width, height);
        GameEngine.setShowMessage(false);
    }

    // sets regeneration rate
    public static void setRegenRate(int regenRate) {
        Combat.regenRate = (short) regenRate;
    }

    // passes any exception on without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable propagates; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
