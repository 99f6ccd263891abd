/*
 * Drives the player actor once per frame from a key bitmask. Each call applies throttled movement
 * clamped to the map, scrolls the camera and runs collision and hazard checks through World. It
 * also fires attacks, picks the sprite frame from frameTable, moves and hit-tests the AttackZone
 * overlays, and applies timed regeneration. Most animation, health and tuning state is static and
 * shared by every Character, while counter, moving, dead and frameTable belong to the instance.
 * die and takeDamage mark the actor dead and start the Game timer; while it runs, updateWithInput
 * only runs the World checks.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Character extends Actor
{
  public static short width;
  public static short height;
  public static byte dirUp;
  public static byte dirLeft;
  public static byte dirRight;
  public static byte dirDown;
  public static byte idleRow;
  public static byte walkRow;
  public static byte spareRow;
  public static byte hurtRow;
  public static byte deathRow;
  public static byte castRow;
  public static byte specialRow;
  public static byte paddingX;
  public static byte paddingY;
  /**
   * animDelay, hitDelay and moveCooldown are compared against System.currentTimeMillis
   * differences, so they are milliseconds, and each action fires only once the gap is strictly
   * greater.
   */
  public static long animDelay;
  public static long hitDelay;
  public static byte moveStep;
  private static short frameIndex;
  private static long lastFrameTime;
  private static byte animRow;
  private static boolean actionActive;
  private static byte currentDir;
  private static long lastActionTime;
  /**
   * Set to 1 once a non-action animation has wrapped back to its first frame; together with
   * flipPending it lets the row hold its last frame instead of looping.
   */
  public static byte frameLoopFlag;
  private static byte frameTick;
  public static short maxHealth;
  public static short health;
  /**
   * regenAmount is added once per second while regenTicks runs from 0 through regenLimit, i.e.
   * regenLimit + 1 times, after which all three are reset to 0.
   */
  public static byte regenLimit;
  public static short regenAmount;
  private static byte regenTicks;
  private static long lastRegenTime;
  private static long lastMoveTime;
  public static short moveCooldown;
  private int counter;
  public static boolean flipPending;
  public static Image spriteImage;
  public static short score;
  private String counterText = "0";
  private boolean moving;
  public static byte cycleLength;
  private boolean dead;
  public static short damage;
  /**
   * frameTable[dir][row] holds the first sprite frame of that direction's row; frame counts are
   * derived from the following entry, so entries must increase in that order.
   */
  public short[][] frameTable;

  public Character(Sprite sprite, int x, int y)
  {
    super(x, y, sprite);
  }

  public Character(Sprite sprite)
  {
    super(sprite);
  }

  public final void resetCounter(int startValue)
  {
    counter = startValue;
    // counterText is rebuilt on every change so getCounterText returns it without formatting each
    // frame.
    counterText = String.valueOf(counter);
  }

  public final int getCounter()
  {
    return counter;
  }

  public final void addCounter(int amount)
  {
    counter = counter + amount;
    counterText = String.valueOf(counter);
  }

  public final String getCounterText()
  {
    return counterText;
  }

  public final boolean isWalking()
  {
    if (!actionActive)
    {
      if (moving)
        return true;
      else
        return false;
    }
    return false;
  }

  public static void addHealth(int amount)
  {
    health = (short) (health + amount);
    // Caps at maxHealth; negative amounts are applied with no lower bound.
    if (health - maxHealth > 0)
      health = maxHealth;
  }

  public final void updateWithInput(int keyMask)
  {
    // While the Game timer runs, started by die or takeDamage, input is ignored and only
    // collisions and hazards are updated.
    if (Game.isTimerRunning())
    {
      World.checkActorCollisions(keyMask);
      World.updatePlayerHazards();
      return;
    }
    // A dead actor also skips the update at the last frame of each cycle, e.g. with cycleLength 4
    // when frameIndex is 3, 7 or 11.
    if (dead && (frameIndex + 1) % cycleLength == 0)
    {
      World.checkActorCollisions(keyMask);
      World.updatePlayerHazards();
      return;
    }
    int targetY = 0;
    int targetX = 0;
    boolean attacked = false;
    // 1 only while a scene is active and a flip is pending; it forces specialRow and keeps frames
    // advancing even when standing still.
    int flipFrame = (Game.getScene() != null ? Game.getScene().isActive() : false) ? flipPending ? 1 : 0 : 0;
    short newX = (short) posX;
    short newY = (short) posY;
    long now = System.currentTimeMillis();
    moving = false;
    if (!dead)
    {
      // Bit 16 is the action key and takes precedence: while it is held the direction bits 1, 2, 4
      // and 8 are not read.
      if ((keyMask & 16) != 0)
      {
        moving = true;
        actionActive = true;
        if (Game.getScene() == null)
          animRow = walkRow;
        else
          animRow = castRow;
      }
      else
      {
        actionActive = false;
        // Steps happen at most once per moveCooldown, but moving stays true between steps so the
        // walk animation keeps running.
        boolean canMove = now - lastMoveTime - moveCooldown > 0;
        if (canMove)
          lastMoveTime = now;
        if ((keyMask & 1) != 0)
        {
          if (canMove)
          {
            newY -= moveStep;
            animRow = 0;
            currentDir = dirUp;
          }
          moving = true;
        }
        if ((keyMask & 2) != 0)
        {
          if (canMove)
          {
            newX -= moveStep;
            animRow = 0;
            currentDir = dirLeft;
          }
          if (!moving)
            moving = true;
        }
        if ((keyMask & 4) != 0)
        {
          if (canMove)
          {
            newX += moveStep;
            animRow = 0;
            currentDir = dirRight;
          }
          if (!moving)
            moving = true;
        }
        if ((keyMask & 8) != 0)
        {
          if (canMove)
          {
            newY += moveStep;
            animRow = 0;
            currentDir = dirDown;
          }
          if (!moving)
            moving = true;
        }
      }
      if (flipFrame == 1)
        animRow = specialRow;
      // Reaching a map edge clamps the position and clears keyMask, so the collision checks and
      // scene update below see no input.
      if (newX < 0)
      {
        newX = 0;
        keyMask = 0;
      }
      else if (newX + width - World.mapWidth > 0)
      {
        newX = (short) (World.mapWidth - width);
        keyMask = 0;
      }
      if (newY < 0)
      {
        newY = 0;
        keyMask = 0;
      }
      else if (newY + height - World.mapHeight > 0)
      {
        newY = (short) (World.mapHeight - height);
        keyMask = 0;
      }
      // Scrolls when the player's screen x leaves a band around the view centre: with viewWidth
      // 176 the view moves right once newX - viewX exceeds 93 and left once it drops below 88,
      // never past the map edges.
      if (newX - World.viewX + (World.viewWidth >> 1) - World.viewWidth - 5 > 0)
      {
        if (World.viewX + World.viewWidth - World.mapWidth < 0)
          targetX += moveStep;
      }
      else if (newX - World.viewX - (World.viewWidth >> 1) < 0)
      {
        if (World.viewX > 0)
          targetX -= moveStep;
      }
      if (newY - World.viewY + (World.viewHeight >> 1) - World.viewHeight - 5 > 0)
      {
        if (World.viewY + World.viewHeight - World.mapHeight < 0)
          targetY += moveStep;
      }
      else if (newY - World.viewY - (World.viewHeight >> 1) < 0)
      {
        if (World.viewY > 0)
          targetY -= moveStep;
      }
      World.scrollView(targetX, targetY);
    }
    moveTo(newX, newY);
    // moveTo runs first so the World checks test the new position; if either reports a block, the
    // position falls back to posX/posY and input is cleared.
    if (World.checkActorCollisions(keyMask) || World.updatePlayerHazards())
    {
      newY = (short) posY;
      newX = (short) posX;
      keyMask = 0;
    }
    if (Game.getScene() != null)
      Game.getScene().update(keyMask);
    // Without a scene an attack effect spawns every hitDelay; with a scene whose progress is
    // non-zero an AttackZone is fired instead, throttled by the effect's own delay.
    if (actionActive)
      if (Game.getScene() == null)
      {
        if (now - lastActionTime - hitDelay > 0)
        {
          attacked = true;
          AttackEffects.spawn(getSprite());
          lastActionTime = now;
        }
      }
      else if (Game.getScene().getProgress() != 0)
        if (now - lastActionTime - Game.getScene().getEffect().getDelay() > 0)
        {
          attacked = true;
          AttackZone zone = new AttackZone();
          // side records the facing, 0 left, 1 right, 2 up, anything else down; x and y start the
          // zone at the hitbox edge on that side and at the sprite centre on the other axis.
          if (currentDir - dirLeft == 0)
            zone.side = 0;
          else if (currentDir - dirRight == 0)
            zone.side = 1;
          else if (currentDir - dirUp == 0)
            zone.side = 2;
          else
            zone.side = 3;
          zone.attack = Game.getScene();
          zone.x = (short) (currentDir - dirLeft == 0 ? newX + hitboxX : currentDir - dirRight == 0 ? newX + hitboxX + hitboxWidth : newX + (getSprite().getWidth() >> 1));
          zone.y = (short) (currentDir - dirUp == 0 ? newY + hitboxY : currentDir - dirDown == 0 ? newY + hitboxY + hitboxHeight : newY + (getSprite().getHeight() >> 1));
          if (Game.getScene().getEffect().getSound() != null)
            MediaManager.startPlayer(Game.getScene().getEffect().getSound());
          Game.addOverlay(zone);
          lastActionTime = now;
        }
    short i = 0;
    // number of frames in the current animation row
    byte rowFrames;
    // E.g. frameTable[0][walk] 4 and frameTable[1][walk] 8 give 4 frames; the last direction
    // measures to direction 0 of the next row, and the last row uses frameTable[0][animRow] + 1 as
    // its end.
    if (currentDir + 1 < frameTable.length)
      rowFrames = (byte) (frameTable[currentDir + 1][animRow] - frameTable[currentDir][animRow]);
    else
    {
      if (animRow + 1 < frameTable[0].length)
        rowFrames = (byte) (frameTable[0][animRow + 1] - frameTable[currentDir][animRow]);
      else
        rowFrames = (byte) (frameTable[0][animRow] + 1 - frameTable[currentDir][animRow]);
    }
    // Standing still shows the idle row's first frame on every call; otherwise frames change only
    // after animDelay or on the tick an attack fired.
    if (!moving && !dead && flipFrame == 0)
    {
      frameIndex = frameTable[currentDir][idleRow];
      getSprite().setFrame(frameIndex);
    }
    else if (now - lastFrameTime - animDelay > 0 || attacked)
    {
      if (!actionActive)
      {
        // Steps while frameIndex lies from the row start up to start + rowFrames - 2; at the last
        // frame a pending flip that has already looped is cleared and the frame held, otherwise the
        // row restarts.
        if (frameIndex - frameTable[currentDir][animRow] - rowFrames + 1 < 0 && frameIndex - frameTable[currentDir][animRow] >= 0)
          frameIndex += 1;
        else if (flipPending && frameLoopFlag != 0)
          flipPending = false;
        else
        {
          if (frameLoopFlag == 0)
            frameLoopFlag = 1;
          frameIndex = frameTable[currentDir][animRow];
        }
      }
      else if (Game.getScene() != null)
      {
        if (Game.getScene().getProgress() != 0)
        {
          // With a scene, the firing tick shows the cast frame and ticks between shots show the
          // hurt row's first frame; progress 0 shows idle.
          if (attacked)
            frameIndex = frameTable[currentDir][castRow];
          else
            frameIndex = frameTable[currentDir][hurtRow];
        }
        else
          frameIndex = frameTable[currentDir][idleRow];
      }
      else if (attacked)
      {
        frameIndex += 1;
        // Each shot steps one frame; after rowFrames shots, or if frameIndex is not past the walk
        // row start, it returns to that start.
        if (++frameTick - rowFrames == 0 || frameIndex - frameTable[currentDir][walkRow] <= 0)
        {
          frameTick = 0;
          frameIndex = frameTable[currentDir][walkRow];
        }
      }
      else
      {
        if (!(frameTick - rowFrames + 1 < 0))
          frameIndex = frameTable[currentDir][walkRow];
        else
        {
          frameIndex += 1;
          frameTick = (byte) (frameTick + 1);
        }
      }
      getSprite().setFrame(frameIndex);
      lastFrameTime = now;
    }
    for (i = 0; i < Game.overlays.size(); i++)
    {
      AttackZone zone = (AttackZone) Game.overlays.elementAt(i);

      // width or height is the zone's offset from x, y along its direction; it grows by the effect
      // speed per update and the zone is removed once the offset passes the range.
      if (zone.side == 0)
      {
        zone.width = (short) (zone.width - zone.attack.getEffect().getSpeed());
        // kind -1 means not yet chosen and is replaced once by a random 0..2 (>>> 1 keeps
        // remainders non-negative); when a roll of 0..99 exceeds getChance the zone drifts
        // sideways by 1, up for kind 1 and down otherwise.
        if (zone.kind + 1 == 0)
          zone.kind = (byte) ((World.random.nextInt() >>> 1) % 3);
        if ((World.random.nextInt() >>> 1) % 100 - zone.attack.getEffect().getChance() > 0)
          if (zone.kind - 1 == 0)
            zone.height = (short) (zone.height + 1);
          else
            zone.height = (short) (zone.height - 1);
        if (-zone.width - zone.attack.getEffect().getRange() > 0)
          Game.removeOverlay(zone);
      }
      else if (zone.side - 1 == 0)
      {
        zone.width = (short) (zone.width + zone.attack.getEffect().getSpeed());
        if (zone.kind + 1 == 0)
          zone.kind = (byte) ((World.random.nextInt() >>> 1) % 3);
        if ((World.random.nextInt() >>> 1) % 100 - zone.attack.getEffect().getChance() > 0)
          if (zone.kind - 1 == 0)
            zone.height = (short) (zone.height + 1);
          else
            zone.height = (short) (zone.height - 1);
        if (zone.width - zone.attack.getEffect().getRange() > 0)
          Game.removeOverlay(zone);
      }
      else if (zone.side - 2 == 0)
      {
        zone.height = (short) (zone.height - zone.attack.getEffect().getSpeed());
        if (zone.kind + 1 == 0)
          zone.kind = (byte) ((World.random.nextInt() >>> 1) % 3);
        if ((World.random.nextInt() >>> 1) % 100 - zone.attack.getEffect().getChance() > 0)
          if (zone.kind - 1 == 0)
            zone.width = (short) (zone.width + 1);
          else
            zone.width = (short) (zone.width - 1);
        if (-zone.height - zone.attack.getEffect().getRange() > 0)
          Game.removeOverlay(zone);
      }
      else if (zone.side - 3 == 0)
      {
        zone.height = (short) (zone.height + zone.attack.getEffect().getSpeed());
        if (zone.kind + 1 == 0)
          zone.kind = (byte) ((World.random.nextInt() >>> 1) % 3);
        if ((World.random.nextInt() >>> 1) % 100 - zone.attack.getEffect().getChance() > 0)
          if (zone.kind - 1 == 0)
            zone.width = (short) (zone.width + 1);
          else
            zone.width = (short) (zone.width - 1);
        if (zone.height - zone.attack.getEffect().getRange() > 0)
          Game.removeOverlay(zone);
      }
      // Zones only hit while the attack still has stock and its effect is not blocked.
      if (!zone.attack.getStock().isEmpty() && !zone.attack.getEffect().isBlocked())
      {
        int effectDamage;
        // Each side checks that the hitbox's left or top edge lies beyond the zone start in its
        // travel direction but within range, and that the drifted coordinate falls inside the
        // hitbox span on the other axis.
        if (zone.side == 0)
        {
          int attackEndX = zone.x;
          short attackEndY = (short) (zone.height + zone.y);
          if (newX + hitboxX - attackEndX < 0 && attackEndX - newX - hitboxX - zone.attack.getEffect().getRange() <= 0 && attackEndY - newY - hitboxY >= 0 && attackEndY - newY - hitboxY - hitboxHeight < 0)
          {
            AnimatedSprite.showAt((short) posX, (short) posY);
            // Damage is a random 0 to spread - 1 plus base plus the stock bonus, so
            // getDamageSpread must not be 0.
            effectDamage = (World.random.nextInt() >>> 1) % zone.attack.getEffect().getDamageSpread() + zone.attack.getEffect().getDamageBase() + zone.attack.getStock().getBonus();
            takeDamage(effectDamage);
            Game.removeOverlay(zone);
          }
        }
        else if (zone.side - 1 == 0)
        {
          int attackEndX = zone.x;
          short attackEndY = (short) (zone.height + zone.y);
          if (newX + hitboxX - attackEndX > 0 && newX + hitboxX - attackEndX - zone.attack.getEffect().getRange() <= 0 && attackEndY - newY - hitboxY >= 0 && attackEndY - newY - hitboxY - hitboxHeight < 0)
          {
            AnimatedSprite.showAt((short) posX, (short) posY);
            effectDamage = (World.random.nextInt() >>> 1) % zone.attack.getEffect().getDamageSpread() + zone.attack.getEffect().getDamageBase() + zone.attack.getStock().getBonus();
            takeDamage(effectDamage);
            Game.removeOverlay(zone);
          }
        }
        else if (zone.side - 2 == 0)
        {
          short attackEndX = (short) (zone.width + zone.x);
          int attackEndY = zone.y;
          if (newY + hitboxY - attackEndY < 0 && attackEndY - newY - hitboxY - zone.attack.getEffect().getRange() <= 0 && attackEndX - newX - hitboxX >= 0 && attackEndX - newX - hitboxX - hitboxWidth < 0)
          {
            AnimatedSprite.showAt((short) posX, (short) posY);
            effectDamage = (World.random.nextInt() >>> 1) % zone.attack.getEffect().getDamageSpread() + zone.attack.getEffect().getDamageBase() + zone.attack.getStock().getBonus();
            takeDamage(effectDamage);
            Game.removeOverlay(zone);
          }
        }
        else
        {
          short attackEndX = (short) (zone.width + zone.x);
          int attackEndY = zone.y;
          if (newY + hitboxY - attackEndY > 0 && newY - zone.y + hitboxY - zone.attack.getEffect().getRange() <= 0 && attackEndX - newX - hitboxX >= 0 && attackEndX - newX - hitboxX - hitboxWidth < 0)
          {
            AnimatedSprite.showAt((short) posX, (short) posY);
            effectDamage = (World.random.nextInt() >>> 1) % zone.attack.getEffect().getDamageSpread() + zone.attack.getEffect().getDamageBase() + zone.attack.getStock().getBonus();
            takeDamage(effectDamage);
            Game.removeOverlay(zone);
          }
        }
      }
    }
    // E.g. regenLimit 2 with regenAmount 5 heals 5 at three one-second ticks, then the fourth tick
    // clears all regen fields.
    if (regenAmount != 0)
      if (now - lastRegenTime - 1000 > 0)
      {
        if (regenTicks - regenLimit <= 0)
        {
          regenTicks = (byte) (regenTicks + 1);
          health = (short) (health + regenAmount);
          lastRegenTime = now;
          if (health - maxHealth > 0)
            health = maxHealth;
        }
        else
        {
          regenAmount = 0;
          regenTicks = 0;
          regenLimit = 0;
        }
      }
    posX = newX;
    posY = newY;
    moveTo(posX, posY);
  }

  public final void die(boolean clear, int delay)
  {
    if (dead)
      return;
    animRow = deathRow;
    // die shows the death row from its fourth frame and unpauses, while takeDamage starts at its
    // first frame and pauses; both start the Game timer and do nothing more once dead.
    frameIndex = (short) (frameTable[currentDir][deathRow] + 3);
    actionActive = false;
    Game.setPaused(false);
    dead = true;
    getSprite().setFrame(frameIndex);
    Game.startTimer();
  }

  public final void revive()
  {
    // Resets the frame and the dead flag but not health, animRow or the timer.
    frameIndex = frameTable[currentDir][idleRow];
    Game.setPaused(false);
    dead = false;
  }

  public final void takeDamage(int amount)
  {
    health -= amount;
    // The health bar drops by getUnitValue per damage point, separately from the health field.
    if (Game.getActiveScreen().getHealthBar() != null)
      Game.getActiveScreen().getHealthBar().setValue(Game.getActiveScreen().getHealthBar().getValue() - Game.getActiveScreen().getHealthBar().getUnitValue() * amount);
    if (health <= 0)
      if (!dead)
      {
        animRow = deathRow;
        frameIndex = frameTable[currentDir][deathRow];
        actionActive = false;
        Game.setPaused(true);
        dead = true;
        Game.startTimer();
      }
  }

  public static boolean isHealthZero()
  {
    if (health <= 0)
      return true;
    else
      return false;
  }

  public final void setPosition(int x, int y)
  {
    posX = (short) x;
    posY = (short) y;
    moveTo(posX, posY);
  }

  public final boolean isDead()
  {
    return dead;
  }

}
