/*
 * Configures a GameCharacter as the player: a sprite sheet of 29x39 frames, a collision box,
 * movement and combat numbers, and a table giving the first sheet frame of each animation for each
 * direction and action.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player2 extends GameCharacter
{

	public Player2() throws IOException
	{

		super(new Sprite(Image.createImage("/res/player.png"), 29, 39));
		kind = 1;
		// A 12x13 box at offset (8,26), the lower part of the 29x39 frame, also copied into the
		// collision fields.
		getSprite().defineCollisionRectangle(8, 26, 12, 13);
		collisionX = 8;
		collisionY = 26;
		collisionWidth = 12;
		collisionHeight = 13;
		setEnabled(true);
		frameDelay = 120L;
		moveSpeed = 4;
		// Direction codes 0 to 3 index the table's rows and action codes 1 to 6 its columns;
		// column 0 has no action name.
		direction = 0;
		directionDown = 0;
		directionLeft = 1;
		directionRight = 2;
		directionUp = 3;
		actionStand = 1;
		actionAttack = 2;
		actionBlock = 3;
		actionDeath = 4;
		actionHurt = 5;
		actionSpecial = 6;
		attackDelay = 700L;
		attackRange = 30;
		attackPower = 20;

		maxHealth = 100;
		lives = 3;

		// Relies on maxHealth being set just above.
		health = maxHealth;
		// first frame of each animation, indexed by direction and action
		animationFrames = new short[4][7];

		animationFrames[directionDown][0] = 0;
		animationFrames[directionLeft][0] = 4;
		animationFrames[directionRight][0] = 8;
		animationFrames[directionUp][0] = 12;

		animationFrames[directionDown][actionStand] = 16;
		animationFrames[directionLeft][actionStand] = 17;
		animationFrames[directionRight][actionStand] = 18;
		animationFrames[directionUp][actionStand] = 19;

		animationFrames[directionDown][actionAttack] = 20;
		animationFrames[directionLeft][actionAttack] = 24;
		animationFrames[directionRight][actionAttack] = 28;
		animationFrames[directionUp][actionAttack] = 32;

		animationFrames[directionDown][actionSpecial] = 36;
		animationFrames[directionLeft][actionSpecial] = 40;
		animationFrames[directionRight][actionSpecial] = 44;
		animationFrames[directionUp][actionSpecial] = 48;

		animationFrames[directionDown][actionHurt] = 52;
		animationFrames[directionLeft][actionHurt] = 53;
		animationFrames[directionRight][actionHurt] = 54;
		animationFrames[directionUp][actionHurt] = 55;

		animationFrames[directionDown][actionBlock] = 56;
		animationFrames[directionLeft][actionBlock] = 57;
		animationFrames[directionRight][actionBlock] = 58;
		animationFrames[directionUp][actionBlock] = 59;

		// Death starts are 6 frames apart, leaving room for six frames per direction (60 to 65 for
		// down).
		animationFrames[directionDown][actionDeath] = 60;
		animationFrames[directionLeft][actionDeath] = 66;
		animationFrames[directionRight][actionDeath] = 72;
		animationFrames[directionUp][actionDeath] = 78;
	}
}
