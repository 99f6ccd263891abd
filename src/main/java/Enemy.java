/*
 * Drives one enemy that chases the player or wanders, hits the player and animates its sprite.
 * Each update() call checks whether the shared GameEngine.combat player is within hitRange, steps
 * the enemy toward its target, damages the static Combat.health on a close pixel collision and
 * then picks a sprite frame. Frames are laid out in rows of framesPerDir, and a row index selects
 * a walk, attack or death animation. setup() must run before update(), because framesPerDir is
 * used as a divisor. die() switches to the death row, and update() sets finished once that row
 * reaches its last frame.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Enemy extends Actor {
    private byte speed;
    /**
     * Milliseconds that must pass before the animation advances, unless an attack forces a frame
     * change.
     */
    private long frameDelay;
    public byte reachX;
    public byte reachY;
    public byte direction;
    private byte animIndex;
    private byte frame;
    private long lastFrameTime;
    private byte framesPerDir;
    private boolean hasTarget;
    public short targetX;
    public short targetY;
    /**
     * The four dir fields are animation row indices for each facing. direction holds one of them
     * and also offsets attackBase and baseFrame.
     */
    public byte dirUp;
    public byte dirLeft;
    public byte dirRight;
    public byte dirDown;
    private byte attackBase;
    public short health;
    public short maxHealth;
    private String name;
    private byte eventId;
    /**
     * Half-width of the square in which the player is noticed, tested on each axis separately.
     */
    private short hitRange;
    private boolean inRange;
    private long lastAttackTime;
    private long attackCooldown;
    private short minDamage;
    private short damageRange;
    private long moveInterval;
    private long lastMoveTime;
    /**
     * Counts frames shown of the current attack animation, from 0 up to framesPerDir - 1.
     */
    private int attackStep;
    private boolean dead;
    private byte baseFrame;
    public boolean finished;
    public short reward;
    private boolean blocked;

    public Enemy(Sprite sprite) {
        super(sprite);
    }

    public final void die(boolean score) {
        this.dead = true;
        // With framesPerDir 4, baseFrame 8 and direction 1, the death row is 9, so frame starts at
        // 36. update() then plays frames 36 to 39.
        this.animIndex = (byte)(this.baseFrame + this.direction);
        this.frame = (byte)(this.animIndex * this.framesPerDir);
        this.inRange = false;
    }

    public final boolean isDead() {
        return this.dead;
    }

    public final void update() {
        // Ends on the last frame of a row. In the example above that is frame 39, because 40 % 4
        // == 0.
        if (this.dead && (this.frame + 1) % this.framesPerDir == 0) {
            this.finished = true;
            return;
        }

        short newX = this.positionX;
        short newY = this.positionY;
        long now = System.currentTimeMillis();
        boolean attacked = false;
        Combat player = GameEngine.combat;

        if (!this.dead) {
            // Check if player is within range
            if (this.isNear(player)) {
                this.inRange = true;
                this.targetX = player.positionX;
                this.targetY = player.positionY;
                if (!this.hasTarget) {
                    this.hasTarget = true;
                }
            } else {
                this.inRange = false;
            }

            short destX = this.targetX;
            short destY = this.targetY;

            if (this.hasTarget) {
                boolean doneX = false;
                boolean doneY = false;

                // Move one speed step toward target on each axis
                if (now - this.lastMoveTime - this.moveInterval > 0L) {
                    // An axis counts as done when one more step would reach or pass the target,
                    // and the enemy does not move on it. With speed 3, x 10 and target 12, 10 + 3
                    // - 12 = 1 >= 0, so doneX is set. With target 20 the result is -7, so x
                    // becomes 13.
                    if (newX - destX > 0) {
                        if (newX - this.speed - destX <= 0) {
                            doneX = true;
                        } else {
                            newX -= this.speed;
                            this.direction = this.dirLeft;
                            this.animIndex = this.dirLeft;
                        }
                    } else if (newX + this.speed - destX >= 0) {
                        doneX = true;
                    } else {
                        newX += this.speed;
                        this.direction = this.dirRight;
                        this.animIndex = this.dirRight;
                    }
                    if (newY - destY > 0) {
                        if (newY - this.speed - destY <= 0) {
                            doneY = true;
                        } else {
                            newY -= this.speed;
                            this.direction = this.dirUp;
                            this.animIndex = this.dirUp;
                        }
                    } else if (newY + this.speed - destY >= 0) {
                        doneY = true;
                    } else {
                        newY += this.speed;
                        this.direction = this.dirDown;
                        this.animIndex = this.dirDown;
                    }
                    this.lastMoveTime = now;
                }

                if (doneX && doneY) {
                    this.hasTarget = false;
                    this.frame = (byte)(this.framesPerDir * this.direction);
                }
            } else if ((Game.random.nextInt() >>> 1) % 100 - 99 == 0) {
                // Pick a new random wander target
                this.hasTarget = true;
                // The new target lies in [0, boundX - reachX). boundX must exceed reachX, or the
                // modulo divides by zero.
                this.targetX = (short)((Game.random.nextInt() >>> 1) % (Game.boundX - this.reachX));
                this.targetY = (short)((Game.random.nextInt() >>> 1) % (Game.boundY - this.reachY));
            }

            if (this.inRange) {
                // Check collision with player and attack
                if (Math.abs(player.positionX - this.positionX) - this.reachX <= 0 && Math.abs(player.positionY - this.positionY) - this.reachY <= 0
                        && getSprite().collidesWith(player.getSprite(), false) && now - this.lastAttackTime - this.attackCooldown > 0L) {
                    attacked = true;
                    // The damage is scaled by the difficulty setting; at 0 health the game ends.
                    Combat.health -= (int)(((Game.random.nextInt() >>> 1) % this.damageRange + this.minDamage) * ValueTable.getCurrentValue());
                    if (Combat.health <= 0) {
                        player.switchToAttackImage();
                    }
                    Effects.showAt(player.positionX, player.positionY);
                    this.lastAttackTime = now;
                }
            }

            this.setPosition(newX, newY);
            // On a collision the coordinates fall back to positionX and positionY, which this
            // method only assigns at its end.
            if (Game.collidesWithSprite(getSprite(), true)) {
                newX = this.positionX;
                newY = this.positionY;
            } else {
                this.blocked = false;
            }
        }

        // Animation frame advancement
        if (now - this.lastFrameTime - this.frameDelay > 0L || attacked) {
            if (this.inRange) {
                if (attacked) {
                    // An attack restarts at the first frame of row attackBase + direction.
                    this.frame = (byte)(this.framesPerDir * (this.attackBase + this.direction));
                    this.attackStep = 0;
                } else if (this.attackStep - this.framesPerDir + 1 < 0) {
                    if (this.frame - this.framesPerDir * (this.attackBase + this.direction) < 0) {
                        this.frame = (byte)(this.framesPerDir * (this.attackBase + this.direction));
                    }
                    this.frame++;
                    this.attackStep++;
                } else {
                    if (this.hasTarget) {
                        // This cycles within row animIndex. With framesPerDir 4 and row 2, frames
                        // 8, 9 and 10 advance. Frame 11, or any frame outside 8 to 11, resets to
                        // 8.
                        if (this.frame - (this.animIndex + 1) * this.framesPerDir + 1 < 0 && this.frame - this.animIndex * this.framesPerDir >= 0) {
                            this.frame++;
                        } else {
                            this.frame = (byte)(this.animIndex * this.framesPerDir);
                        }
                    } else {
                        // Without a target, the enemy idles on the first frame of its facing row.
                        this.frame = (byte)(this.framesPerDir * this.direction);
                    }
                }
            } else {
                // A dead enemy keeps cycling its death row here, because die() cleared inRange.
                if (this.hasTarget || this.dead) {
                    if (this.frame - (this.animIndex + 1) * this.framesPerDir + 1 < 0 && this.frame - this.animIndex * this.framesPerDir >= 0) {
                        this.frame++;
                    } else {
                        this.frame = (byte)(this.animIndex * this.framesPerDir);
                    }
                } else {
                    this.frame = (byte)(this.framesPerDir * this.direction);
                }
            }

            this.getSprite().setFrame(this.frame);
            this.lastFrameTime = now;
        }

        this.positionX = newX;
        this.positionY = newY;
        this.setPosition(this.positionX, this.positionY);
    }

    // The two bytes after eventId are read from the enemy file but not used.
    public final void setup(int reachX, int reachY, int framesPerDir, int speed, int frameDelay, byte dirUp, byte dirLeft, byte dirRight, byte dirDown, int health, String name, byte baseFrame, byte attackBase, byte eventId, byte unused1, byte unused2, short hitRange, long attackCooldown, int minDamage, int maxDamage, long moveInterval) {
        // The narrowing casts keep only the low bits. Values above 127 for the byte fields, or
        // above 32767 for health, wrap around.
        this.reachX = (byte)reachX;
        this.reachY = (byte)reachY;
        this.framesPerDir = (byte)framesPerDir;
        this.speed = (byte)speed;
        this.frameDelay = frameDelay;
        this.dirUp = dirUp;
        this.dirLeft = dirLeft;
        this.dirRight = dirRight;
        this.dirDown = dirDown;
        this.baseFrame = baseFrame;
        this.maxHealth = (short)health;
        this.health = (short)health;
        this.name = name;
        this.attackBase = attackBase;
        this.eventId = eventId;
        this.hitRange = hitRange;
        this.attackCooldown = attackCooldown;
        this.minDamage = (short)minDamage;
        // Stored as a span, so update() adds minDamage back.
        this.damageRange = (short)(maxDamage - minDamage);
        this.moveInterval = moveInterval;
    }

    public final void syncPosition() {
        this.setPosition(this.positionX, this.positionY);
    }

    private boolean isNear(Actor a) {
        // Both axis distances must be at most hitRange, inclusive. With hitRange 40, offsets (40,
        // -30) count as near and (41, 0) do not.
        if (Math.abs(a.positionX - this.positionX) - this.hitRange <= 0 && Math.abs(a.positionY - this.positionY) - this.hitRange <= 0) {
            return true;
        }
        return false;
    }

    public final boolean canAttack() {
        // Uses the same cooldown test as update(), but has no side effects.
        if (System.currentTimeMillis() - this.lastAttackTime - this.attackCooldown > 0L) {
            return true;
        }
        return false;
    }

    public final int getHitRange() {
        return this.hitRange;
    }
}
