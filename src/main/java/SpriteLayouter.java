/**
 * Picks target coordinates for enemies relative to whatever they collide with, using each entity's
 * owner Projectile as per-entity state. registerListeners must run first: it gives every enemy and
 * every actor a new Projectile built with this listener. onCollide handles only Enemy actors; on
 * each collision it advances the Projectile's state (mode 0: 0, -1, 1; mode 1: 0, 1) and, once the
 * state is 1, writes targetX and targetY either at a corner of the other sprite or at a point
 * offset beyond it.
 */
public final class SpriteLayouter implements CollisionListener {
    public final void registerListeners() {
        // Each call replaces any earlier owner with a new Projectile.
        for (short index = 0; index - EntityRegistry.enemies.size() < 0; index++) {
            ((Enemy) EntityRegistry.enemies.elementAt(index)).setOwner(new Projectile(this));
        }

        for (short index = 0; index - GameScene.actors.size() < 0; index++) {
            ((Location) GameScene.actors.elementAt(index)).setOwner(new Projectile(this));
        }
    }

    public final void onCollide(Actor actor, Actor other) {
        Enemy enemy;
        Projectile projectile;
        if (actor instanceof Enemy) {
            // The owner must be a Projectile, as set by registerListeners, or this cast throws
            // ClassCastException.
            projectile = (Projectile) (enemy = (Enemy)actor).getOwner();
            if (enemy.mode == 0) {
                // In mode 0 the first collision only arms the enemy: state goes to -1 and no
                // target is set.
                if (projectile.state == 0) {
                    projectile.state = -1;
                    return;
                }

                // Second collision: state becomes 1 and a side is drawn once; later collisions
                // reuse it.
                if (projectile.state + 1 == 0) {
                    projectile.state = 1;
                    // nextInt() >>> 1 is non-negative, so side is 0, 1 or 2; 2 is kept and 0
                    // becomes 1, making side 1 twice as likely as side 2.
                    projectile.side = (byte)((GameScene.random.nextInt() >>> 1) % 3);
                    if (projectile.side - 1 > 0) {
                        projectile.side = 2;
                        return;
                    }

                    projectile.side = 1;
                    return;
                }

                if (projectile.state - 1 == 0) {
                    // In range: target a corner of the other sprite's box, x = its left edge if
                    // the enemy is further right, else its right edge, and y = its top if the
                    // enemy is further down, else its bottom. Example: other at (100,50) sized
                    // 20x30 and enemy at (120,40) give (100,80).
                    if (enemy.isInRange()) {
                        if (enemy.posX - other.posX > 0) {
                            if (enemy.posY - other.posY > 0) {
                                enemy.targetX = other.posX;
                                enemy.targetY = other.posY;
                                return;
                            } else {
                                enemy.targetX = other.posX;
                                enemy.targetY = (short)(other.posY + other.getSprite().getHeight());
                                return;
                            }
                        }
                        if (enemy.posY - other.posY > 0) {
                            enemy.targetX = (short)(other.posX + other.getSprite().getWidth());
                            enemy.targetY = other.posY;
                            return;
                        } else {
                            enemy.targetX = (short)(other.posX + other.getSprite().getWidth());
                            enemy.targetY = (short)(other.posY + other.getSprite().getHeight());
                            return;
                        }
                    }

                    // Out of range: target a point 70 pixels past the other sprite's box, with
                    // side choosing one of two diagonal placements. Example: other at (100,50)
                    // sized 20x30, a 16x16 enemy below-right of it; side 1 gives (100-70-16,
                    // 50+30+70) = (14,150), side 2 gives (190,-36).
                    if (enemy.posX - other.posX > 0) {
                        if (enemy.posY - other.posY > 0) {
                            if (projectile.side - 1 == 0) {
                                enemy.targetX = (short)(other.posX - 70 - enemy.getSprite().getWidth());
                                enemy.targetY = (short)(other.posY + other.getSprite().getHeight() + 70);
                                return;
                            } else {
                                enemy.targetX = (short)(other.posX + other.getSprite().getWidth() + 70);
                                enemy.targetY = (short)(other.posY - 70 - enemy.getSprite().getHeight());
                                return;
                            }
                        }
                        // Enemy right of but not below the other: side 1 goes past the
                        // bottom-right corner, side 2 past the top-left.
                        if (projectile.side - 1 == 0) {
                            enemy.targetX = (short)(other.posX + other.getSprite().getWidth() + 70);
                            enemy.targetY = (short)(other.posY + other.getSprite().getHeight() + 70);
                            return;
                        } else {
                            enemy.targetX = (short)(other.posX - 70 - enemy.getSprite().getWidth());
                            enemy.targetY = (short)(other.posY - enemy.getSprite().getHeight() - 70);
                            return;
                        }
                    } else {
                        if (enemy.posY - other.posY > 0) {
                            if (projectile.side - 1 == 0) {
                                enemy.targetX = (short)(other.posX - 70 - enemy.getSprite().getWidth());
                                enemy.targetY = (short)(other.posY + enemy.getSprite().getHeight() - 70);
                                return;
                            } else {
                                enemy.targetX = (short)(other.posX + other.getSprite().getWidth() + 70);
                                enemy.targetY = (short)(other.posY + 70 + other.getSprite().getHeight());
                                return;
                            }
                        }
                        if (projectile.side - 1 == 0) {
                            enemy.targetX = (short)(other.posX + other.getSprite().getWidth() + 70);
                            enemy.targetY = (short)(other.posY - enemy.getSprite().getHeight() - 70);
                            return;
                        } else {
                            enemy.targetX = (short)(other.posX - 70 - enemy.getSprite().getWidth());
                            enemy.targetY = (short)(other.posY + other.getSprite().getHeight() + 70);
                            return;
                        }
                    }
                }
            } else {
                if (enemy.mode - 1 == 0) {
                    // Mode 1 skips the arming step and the random side: the first collision moves
                    // straight to state 1.
                    if (projectile.state == 0) {
                        projectile.state = 1;
                        return;
                    }
                    if (projectile.state - 1 == 0) {
                        // Same corner rule as in mode 0 while in range.
                        if (enemy.isInRange()) {
                            if (enemy.posX - other.posX > 0) {
                                if (enemy.posY - other.posY > 0) {
                                    enemy.targetX = other.posX;
                                    enemy.targetY = other.posY;
                                    return;
                                } else {
                                    enemy.targetX = other.posX;
                                    enemy.targetY = (short)(other.posY + other.getSprite().getHeight());
                                    return;
                                }
                            } else {
                                if (enemy.posY - other.posY > 0) {
                                    enemy.targetX = (short)(other.posX + other.getSprite().getWidth());
                                    enemy.targetY = other.posY;
                                    return;
                                }
                                enemy.targetX = (short)(other.posX + other.getSprite().getWidth());
                                enemy.targetY = (short)(other.posY + other.getSprite().getHeight());
                                return;
                            }
                        } else {
                            // Random margins below hitRange minus the sprite size minus 2; a zero
                            // divisor (hitRange equal to width + 2 or height + 2) throws
                            // ArithmeticException. Example: hitRange 60 and width 16 give offsetX
                            // in 0..41.
                            int offsetX = (GameScene.random.nextInt() >>> 1) % (enemy.getHitRange() - enemy.getSprite().getWidth() - 2);
                            int offsetY = (GameScene.random.nextInt() >>> 1) % (enemy.getHitRange() - enemy.getSprite().getHeight() - 2);
                            // The target stays on the enemy's side of the other sprite: right of
                            // its box when the enemy is further right, else left of it by the
                            // enemy's width, and likewise below or above.
                            if (enemy.posX - other.posX > 0) {
                                if (enemy.posY - other.posY > 0) {
                                    // speedX and speedY only grow here: each is raised to the new
                                    // roll when smaller, so the margin is the largest roll seen.
                                    // Example: speedX 10 and offsetX 25 give 25; a later roll of 5
                                    // leaves it at 25.
                                    if (projectile.speedX - offsetX < 0)
                                        projectile.speedX = (short)offsetX;

                                    if (projectile.speedY - offsetY < 0)
                                        projectile.speedY = (short)offsetY;


                                    // Example: other at (100,50) sized 20x30 with margins 25 and
                                    // 12 gives (145,92).
                                    enemy.targetX = (short)(other.posX + projectile.speedX + other.getSprite().getWidth());
                                    enemy.targetY = (short)(other.posY + projectile.speedY + other.getSprite().getHeight());
                                    return;
                                } else {
                                    if (projectile.speedX - offsetX < 0)
                                        projectile.speedX = (short)offsetX;

                                    if (projectile.speedY - offsetY < 0)
                                        projectile.speedY = (short)offsetY;


                                    enemy.targetX = (short)(other.posX + projectile.speedX + other.getSprite().getWidth());
                                    enemy.targetY = (short)(other.posY - projectile.speedY - enemy.getSprite().getHeight());
                                    return;
                                }
                            } else {
                                if (enemy.posY - other.posY > 0) {
                                    if (projectile.speedX - offsetX < 0)
                                        projectile.speedX = (short)offsetX;

                                    if (projectile.speedY - offsetY < 0)
                                        projectile.speedY = (short)offsetY;


                                    enemy.targetX = (short)(other.posX - projectile.speedX - enemy.getSprite().getWidth());
                                    enemy.targetY = (short)(other.posY + projectile.speedY + other.getSprite().getHeight());
                                    return;
                                } else {
                                    if (projectile.speedX - offsetX < 0)
                                        projectile.speedX = (short)offsetX;

                                    if (projectile.speedY - offsetY < 0)
                                        projectile.speedY = (short)offsetY;


                                    enemy.targetX = (short)(other.posX - projectile.speedX - enemy.getSprite().getWidth());
                                    // Above-left case: subtracting the enemy's own size puts its
                                    // far edges one margin away from the other box.
                                    enemy.targetY = (short)(other.posY - projectile.speedY - enemy.getSprite().getHeight());
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
