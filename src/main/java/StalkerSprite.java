/*
 * Builds a monster from the Stalker sheet of 29 by 39 pixel frames, sets its movement, combat and
 * health numbers, and fills a 4 by 14 frame table. It also builds four Route objects from a
 * separate bolt sheet. Each new instance stores itself in a static field, so the most recent one
 * can be reached from elsewhere. reloadImages rebuilds the configured monster's image and the bolt
 * routes through World.tintImage, picking the bolt sheet from the current monster's direction
 * title.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class StalkerSprite extends Monster {
	/**
	 * Each construction overwrites this shared image.
	 */
	private static Image stalkerImage;
	public static StalkerSprite instance;
	
	public Route boltFrameA, boltFrameB, boltFrameC, boltFrameD; 
	
	public StalkerSprite() throws IOException {
		// The image is loaded and cached in the same expression that builds the sprite, because
		// the super call has to come first.
		super(new TiledSprite(stalkerImage = Image.createImage("/res/Stalker.png"), 29, 39));
		instance = this;
		moveSpeed = 1.35f;
		// The 12 by 13 box starts 8 pixels in and 26 down, so it reaches the bottom edge of the
		// 39-pixel frame (26 + 13 = 39).
		getSprite().setRegion(8, 26, 12, 13);
		boxX = 8;
		boxY = 26;
		boxWidth = 12;
		boxHeight = 13;
		width = 29;
		height = 39;
		setActive(true);
		Image boltImage = Image.createImage("/res/Stalkerbolt.png");
		// All four routes use the same sheet and frame size and differ only in their last two
		// numbers.
		boltFrameA = new Route(boltImage, 29, 39, 4, 7);
		boltFrameB = new Route(boltImage, 29, 39, 0, 3);
		boltFrameC = new Route(boltImage, 29, 39, 12, 15);
		boltFrameD = new Route(boltImage, 29, 39, 8, 11);
		text = "/res/Stalker.png";
		image = stalkerImage;
		moveDelay = 120L;
		frameCount = 4;
		attackCooldown = 700L;
		damageMin = 18;
		damageRange = 30;
		health = 100;
		stepInterval = 5;
		// This has to follow the health assignment, so both start at 100.
		maxHealth = health;
		rowK = 0;
		row0 = 0;
		row1 = 1;
		row2 = 2;
		row3 = 3;
		col3 = 3;
		col2 = 2;
		col1 = 1;
		col4 = 4;
		col5 = 5;
		col6 = 6;
		col7 = 7;
		col8 = 8;
		col9 = 9;
		col10 = 10;
		col11 = 11;
		col12 = 12;
		col13 = 13;
		// frame index table, indexed by [row][column]
		frameTable = new short[4][14];
		// Column 0 steps by 5 or 6 per row (0, 5, 11, 17). Later columns step by 1, 4 or 6, for
		// example 28, 32, 36, 40 in column 2.
		frameTable[row0][0]      = 0;
		frameTable[row1][0]      = 5;
		frameTable[row2][0]      = 11;
		frameTable[row3][0]      = 17;
		frameTable[row0][col1]   = 22;
		frameTable[row1][col1]   = 23;
		frameTable[row2][col1]   = 24;
		frameTable[row3][col1]   = 25;
		frameTable[row0][col2]   = 28;
		frameTable[row1][col2]   = 32;
		frameTable[row2][col2]   = 36;
		frameTable[row3][col2]   = 40;
		frameTable[row0][col3]   = 44;
		frameTable[row1][col3]   = 48;
		frameTable[row2][col3]   = 52;
		frameTable[row3][col3]   = 56;
		frameTable[row0][col4]   = 60;
		frameTable[row1][col4]   = 61;
		frameTable[row2][col4]   = 62;
		frameTable[row3][col4]   = 63;
		frameTable[row0][col5]   = 64;
		frameTable[row1][col5]   = 65;
		frameTable[row2][col5]   = 66;
		frameTable[row3][col5]   = 67;
		frameTable[row0][col6]   = 68;
		frameTable[row1][col6]   = 74;
		frameTable[row2][col6]   = 80;
		frameTable[row3][col6]   = 86;
		frameTable[row0][col7]   = 92;
		frameTable[row1][col7]   = 93;
		frameTable[row2][col7]   = 94;
		frameTable[row3][col7]   = 95;
		frameTable[row0][col8]   = 96;
		frameTable[row1][col8]   = 97;
		frameTable[row2][col8]   = 98;
		frameTable[row3][col8]   = 99;
		frameTable[row0][col9]   = 100;
		frameTable[row1][col9]   = 106;
		frameTable[row2][col9]   = 112;
		frameTable[row3][col9]   = 118;
		frameTable[row0][col10]  = 124;
		frameTable[row1][col10]  = 125;
		frameTable[row2][col10]  = 126;
		frameTable[row3][col10]  = 127;
		frameTable[row0][col11]   = 128;
		frameTable[row1][col11]   = 129;
		frameTable[row2][col11]   = 130;
		frameTable[row3][col11]   = 131;
		frameTable[row0][col12]  = 132;
		frameTable[row1][col12]  = 136;
		frameTable[row2][col12]  = 140;
		frameTable[row3][col12]  = 144;
		frameTable[row0][col13]  = 148;
		frameTable[row1][col13]   = 152;
		frameTable[row2][col13]   = 156;
		frameTable[row3][col13]   = 160;
		// The sprite's frame count is narrowed to short.
		totalFrames = (short)getSprite().frameCount();
		spawnIndex = 10;
		// A new Stalker starts facing row 1.
		setDirection(row1);
		System.gc();
	}
	
	public final void reloadImages() {
		try {
			// This acts on Config.monster, not on this instance. It reloads that monster's image
			// from its text path and tints it, then stores the result in both its image field and
			// its sprite at 29 by 39.
			Config.monster.getSprite().setImage(Config.monster.image = World.tintImage(Image.createImage(Config.monster.text)), 29, 39);
			// The name is the direction title up to its last '.' plus "bolt.png", so "X.png" gives
			// "Xbolt.png". With no direction it falls back to "Stalkerbolt.png".
			Image boltImage = World.tintImage(Image.createImage(((Config.currentMonster().getDirection() != null) ? 
                    Config.currentMonster().getDirection().title.substring(0, Config.currentMonster().getDirection().title.lastIndexOf(46)) : "Stalker") + "bolt.png"));
			boltFrameA = new Route(boltImage, 29, 39, 4, 7);
			boltFrameB = new Route(boltImage, 29, 39, 0, 3);
			boltFrameC = new Route(boltImage, 29, 39, 12, 15);
			boltFrameD = new Route(boltImage, 29, 39, 8, 11);
		} catch (IOException e) {
            // If only the bolt sheet fails, the monster image has already been replaced while the
            // four routes keep their previous values.
            e.printStackTrace();
		}
	}
}
