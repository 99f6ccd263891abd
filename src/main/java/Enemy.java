import javax.microedition.lcdui.game.Sprite;

public final class Enemy extends Actor {
    private byte speed;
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
    public byte dirUp;
    public byte dirLeft;
    public byte dirRight;
    public byte dirDown;
    private byte attackBase;
    public short health;
    public short maxHealth;
    private String name;
    private byte eventId;
    private short hitRange;
    private boolean inRange;
    private long lastAttackTime;
    private long attackCooldown;
    private short minDamage;
    private short damageRange;
    private long moveInterval;
    private long lastMoveTime;
    private int attackStep;
    private boolean dead;
    private byte baseFrame;
    public boolean finished;
    public short reward;
    private Behavior owner;
    private boolean blocked;

    public Enemy(Sprite sprite) {
        super(sprite);
    }

    public final void setOwner(Behavior owner) {
        this.owner = owner;
    }

    public final Behavior getOwner() {
        return this.owner;
    }

    public final void die(boolean score) {
        this.dead = true;
        this.animIndex = (byte)(this.baseFrame + this.direction);
        this.frame = (byte)(this.animIndex * this.framesPerDir);
        this.inRange = false;
        EnemyRegistry.onEnemyKilled(this);
    }

    public final boolean isDead() {
        return this.dead;
    }

    public final void update() {
        if (this.dead && (this.frame + 1) % this.framesPerDir == 0) {
            this.finished = true;
            return;
        }

        short newX = this.x;
        short newY = this.y;
        long now = System.currentTimeMillis();
        boolean bMoved = false;

        if (!this.dead) {
            // Check if player is within range
            if (!Character.isHidden() && this.isNear(GameScreen2.player)) {
                this.inRange = true;
                this.targetX = (short)(GameScreen2.player.x + GameScreen2.player.offsetX);
                this.targetY = (short)(GameScreen2.player.y + GameScreen2.player.offsetY);
                if (GameScreen2.getMenuState() != null) {
                    GameScreen2.getMenuState().trackEnemy(this, GameScreen2.player);
                }
                if (!this.hasTarget) {
                    this.hasTarget = true;
                }
            } else {
                this.inRange = false;
            }

            if (!this.inRange) {
                // Check if any active actor is within range
                for (short i = 0; i - GameScene.actors.size() < 0; i++) {
                    Location a = (Location)GameScene.actors.elementAt(i);
                    if (!a.isInactive() && this.isNear(a)) {
                        this.inRange = true;
                        this.targetX = (short)(a.x + a.offsetX);
                        this.targetY = (short)(a.y + a.offsetY);
                        if (GameScreen2.getMenuState() != null) {
                            GameScreen2.getMenuState().trackEnemy(this, a);
                        }
                        if (!this.hasTarget) {
                            this.hasTarget = true;
                        }
                    } else {
                        this.inRange = false;
                    }
                }
            }

            short destX = this.targetX;
            short destY = this.targetY;

            if (this.hasTarget) {
                boolean doneX = false;
                boolean doneY = false;

                // Move one speed step toward target on each axis
                if (now - this.lastMoveTime - this.moveInterval > 0L) {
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
            } else if ((GameScene.random.nextInt() >>> 1) % 100 - 99 == 0) {
                // Pick a new random wander target
                this.hasTarget = true;
                this.targetX = (short)((GameScene.random.nextInt() >>> 1) % (GameScene.mapWidth - this.reachX));
                this.targetY = (short)((GameScene.random.nextInt() >>> 1) % (GameScene.mapHeight - this.reachY));
            }

            if (this.inRange) {
                // Check collision with player and attack
                if (Math.abs(GameScreen2.player.x - this.x) - this.reachX <= 0 && Math.abs(GameScreen2.player.y - this.y) - this.reachY <= 0
                        && (getSprite()).collidesWith(GameScreen2.player.getSprite(), false) && now - this.lastAttackTime - this.attackCooldown > 0L) {
                    bMoved = true;
                    GameScreen2.player.takeDamage((int)(((GameScene.random.nextInt() >>> 1) % this.damageRange + this.minDamage) * ValueSelector.getValue()));
                    AnimatedSprite.showAt(GameScreen2.player.x, GameScreen2.player.y);
                    GameScreen2.updateActors(this.eventId, this);
                    this.lastAttackTime = now;
                }

                // Check collision with actors and attack
                if (this.targetX - GameScreen2.player.x - GameScreen2.player.offsetX != 0 || this.targetY - GameScreen2.player.y - GameScreen2.player.offsetY != 0) {
                    for (short i = 0; i - GameScene.actors.size() < 0; i++) {
                        Location a = (Location)GameScene.actors.elementAt(i);
                        if (!a.isInactive() && (getSprite()).collidesWith(((Actor)a).getSprite(), false) && now - this.lastAttackTime - this.attackCooldown > 0L) {
                            bMoved = true;
                            AnimatedSprite.showAt(a.x, a.y);
                            this.lastAttackTime = now;
                        }
                    }
                }
            }

            this.setPosition(newX, newY);
            if (GameScene.applyHazards(this)) {
                newX = this.x;
                newY = this.y;
            } else {
                this.blocked = false;
            }
        }

        // Check player overlay (temporary attack zones) collision for damage
        for (short i = 0; i - GameScreen2.overlays.size() < 0; i++) {
            AttackZone set = (AttackZone)GameScreen2.overlays.elementAt(i);
            if (!(set.attack.getStock().isEmpty() || set.attack.getEffect().isExpired())) {
                if (set.kind == 0) {
                    // Left-side attack zone
                    short rightEdge = (short)(set.height + set.y);
                    if (newX - set.x < 0 && set.x - newX - set.attack.getEffect().getRange() <= 0 && rightEdge - newY >= 0 && rightEdge - newY - (this.getSprite()).getHeight() < 0) {
                        AnimatedSprite.showAt(this.x, this.y);
                        int dmg = (GameScene.random.nextInt() >>> 1) % set.attack.getEffect().getDamageSpread() + set.attack.getEffect().getBaseDamage() + set.attack.getStock().getBonusDamage();
                        if (dmg - set.damageDealt > 0) {
                            dmg -= set.damageDealt;
                        }
                        this.health -= dmg;
                        if (!this.dead) {
                            if (this.health <= 0) {
                                this.die(true);
                                set.damageDealt += dmg;
                                this.frame = (byte)((this.baseFrame + this.direction) * this.framesPerDir);
                            } else {
                                GameScreen2.removeOverlay(set);
                            }
                        } else if (EntityRegistry.isEnabled()) {
                            this.frame++;
                            GameScreen2.removeOverlay(set);
                        }
                    }
                } else if (set.kind - 1 == 0) {
                    // Right-side attack zone
                    short rightEdge = (short)(set.height + set.y);
                    if (newX - set.x > 0 && newX - set.x - set.attack.getEffect().getRange() <= 0 && rightEdge - newY >= 0 && rightEdge - newY - (this.getSprite()).getHeight() < 0) {
                        AnimatedSprite.showAt(this.x, this.y);
                        int dmg = (GameScene.random.nextInt() >>> 1) % set.attack.getEffect().getDamageSpread() + set.attack.getEffect().getBaseDamage() + set.attack.getStock().getBonusDamage();
                        if (dmg - set.damageDealt > 0) {
                            dmg -= set.damageDealt;
                        }
                        this.health -= dmg;
                        if (!this.dead) {
                            if (this.health <= 0) {
                                this.die(true);
                                set.damageDealt += dmg;
                                this.frame = (byte)((this.baseFrame + this.direction) * this.framesPerDir);
                            } else {
                                GameScreen2.removeOverlay(set);
                            }
                        } else if (EntityRegistry.isEnabled()) {
                            this.frame++;
                            GameScreen2.removeOverlay(set);
                        }
                    }
                } else if (set.kind - 2 == 0) {
                    // Top attack zone
                    short rightEdge = (short)(set.width + set.x);
                    if (newY - set.y < 0 && set.y - newY - set.attack.getEffect().getRange() <= 0 && rightEdge - newX >= 0 && rightEdge - newX - (this.getSprite()).getWidth() < 0) {
                        AnimatedSprite.showAt(this.x, this.y);
                        int dmg = (GameScene.random.nextInt() >>> 1) % set.attack.getEffect().getDamageSpread() + set.attack.getEffect().getBaseDamage() + set.attack.getStock().getBonusDamage();
                        if (dmg - set.damageDealt > 0) {
                            dmg -= set.damageDealt;
                        }
                        this.health -= dmg;
                        if (!this.dead) {
                            if (this.health <= 0) {
                                this.die(true);
                                set.damageDealt += dmg;
                                this.frame = (byte)((this.baseFrame + this.direction) * this.framesPerDir);
                            } else {
                                GameScreen2.removeOverlay(set);
                            }
                        } else if (EntityRegistry.isEnabled()) {
                            this.frame++;
                            GameScreen2.removeOverlay(set);
                        }
                    }
                } else {
                    // Bottom attack zone
                    short rightEdge = (short)(set.width + set.x);
                    if (newY - set.y > 0 && newY - set.y - set.attack.getEffect().getRange() <= 0 && rightEdge - newX >= 0 && rightEdge - newX - (this.getSprite()).getWidth() < 0) {
                        AnimatedSprite.showAt(this.x, this.y);
                        int dmg = (GameScene.random.nextInt() >>> 1) % set.attack.getEffect().getDamageSpread() + set.attack.getEffect().getBaseDamage() + set.attack.getStock().getBonusDamage();
                        if (dmg - set.damageDealt > 0) {
                            dmg -= set.damageDealt;
                        }
                        this.health -= dmg;
                        if (!this.dead) {
                            if (this.health <= 0) {
                                this.die(true);
                                set.damageDealt += dmg;
                                this.frame = (byte)((this.baseFrame + this.direction) * this.framesPerDir);
                            } else {
                                GameScreen2.removeOverlay(set);
                            }
                        } else if (EntityRegistry.isEnabled()) {
                            this.frame++;
                            GameScreen2.removeOverlay(set);
                        }
                    }
                }
            }
        }

        // Animation frame advancement
        if (now - this.lastFrameTime - this.frameDelay > 0L || bMoved) {
            if (!this.dead || this.dead && !EntityRegistry.isEnabled()) {
                if (this.inRange) {
                    if (bMoved) {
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
                            if (this.frame - (this.animIndex + 1) * this.framesPerDir + 1 < 0 && this.frame - this.animIndex * this.framesPerDir >= 0) {
                                this.frame++;
                            } else {
                                this.frame = (byte)(this.animIndex * this.framesPerDir);
                            }
                        } else {
                            this.frame = (byte)(this.framesPerDir * this.direction);
                        }
                    }
                } else {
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
            }

            this.getSprite().setFrame(this.frame);
            this.lastFrameTime = now;
        }

        this.x = newX;
        this.y = newY;
        this.setPosition(this.x, this.y);
    }

    public final void configure(int reachX, int reachY, int framesPerDir, int speed, int frameDelay, byte dirUp, byte dirLeft, byte dirRight, byte dirDown, byte baseFrame, int health, String name, byte attackBase, byte eventId, short hitRange, long attackCooldown, int minDamage, int maxDamage, long moveInterval) {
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
        this.damageRange = (short)(maxDamage - minDamage);
        this.moveInterval = moveInterval;
    }

    public final void syncPosition() {
        this.setPosition(this.x, this.y);
    }

    private boolean isNear(Actor a) {
        if (Math.abs(a.x - this.x) - this.hitRange <= 0 && Math.abs(a.y - this.y) - this.hitRange <= 0) {
            return true;
        }
        return false;
    }

    public final boolean canAttack() {
        if (System.currentTimeMillis() - this.lastAttackTime - this.attackCooldown > 0L) {
            return true;
        }
        return false;
    }

    public final int getHitRange() {
        return this.hitRange;
    }
}
