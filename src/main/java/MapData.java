/*
 * Loads a level map resource. It reads a header, sets the player position, and builds a tiled
 * layer from the tile image and a grid of cell bytes. It then reads placed sprite records until
 * the stream ends. World size, spawn point and an optional per-cell copy are written into World
 * statics along the way. It returns the draw-order sprite array, the placed SpriteFrame list and
 * the player's slot index in one Object array.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MapData
{
	public int mapLeft;
	public int mapTop;
	public int mapWidth;
	public int mapHeight;
	public int mapDepth;
	public Vector entries;
	
	/**
	 * Copies the bounds and depth of another map but starts with a new empty entries vector rather
	 * than reusing the other map's.
	 */
	public MapData(final MapData mapData) {
		this.mapLeft = mapData.mapLeft;
		this.mapTop = mapData.mapTop;
		this.mapWidth = mapData.mapWidth;
		this.mapHeight = mapData.mapHeight;
		this.mapDepth = mapData.mapDepth;
		this.entries = new Vector();
	}
	
	public MapData() {
	}
	
	public static Object[] loadMap(final String mapPath, final String tilesImage, final String spritesPath, final boolean flag) throws IOException {
		final ByteArrayInputStream in = new ByteArrayInputStream(World.resources.loadResource(mapPath));
		final DataInputStream dataInputStream = new DataInputStream(in);
		// The leading byte gives the header length; the header bytes are read and not used again
		// in this method.
		final byte[] header = new byte[dataInputStream.readByte()];
		dataInputStream.read(header);
		Player.instance.setPosition(dataInputStream.readShort(), dataInputStream.readShort());
		final byte extraLength = dataInputStream.readByte();
		if (extraLength != 0) {
			dataInputStream.read(new byte[extraLength]);
		}
		byte[] levelName;
		// The level loaded depends only on the tile image passed in: back2 selects one level, any
		// other image the other.
		if (tilesImage.equals("/res/back2.png")) {
			levelName = "res/7".getBytes();
		}
		else {
			levelName = "res/6".getBytes();
		}
		if (World.isTintEnabled()) {
			SceneRegistry.loadLevel("/" + new String(levelName));
		}
		final short cols = dataInputStream.readShort();
		final short rows = dataInputStream.readShort();
		final short spawnX = dataInputStream.readShort();
		final short spawnY = dataInputStream.readShort();
		Image image = Image.createImage(tilesImage);
		if (World.tintActive) {
			image = World.tintImage(image);
		}
		final TiledLayerView layerView = new TiledLayerView(cols, rows, image, spawnX, spawnY);
		System.gc();
		World.worldWidth = (short)layerView.layer.getWidth();
		World.worldHeight = (short)layerView.layer.getHeight();
		if (World.soundEnabled) {
			World.savedData = new byte[cols * rows];
		}
		World.spawnX = spawnX;
		World.spawnY = spawnY;
		// Cells are stored row-major: with 10 columns, i = 23 gives column 3 and row 2.
		for (int i = 0; i - cols * rows < 0; ++i) {
			final int column = i % cols;
			final int row = (i - column) / cols;
			final byte cell = dataInputStream.readByte();
			if (World.soundEnabled) {
				// The copy stores each cell minus one, so a cell byte of 1 is saved as 0.
				World.savedData[column + row * cols] = (byte)(cell - 1);
			}
			layerView.layer.setCell(column, row, cell);
		}
		final Vector templates = SpriteFrame.loadSprites(spritesPath);
		// skip ahead to the placed-object section marker
		while (dataInputStream.readByte() - 2 != 0) {}
		final Vector placed = new Vector();
		// Placed-object records carry no count; the loop ends only when readByte reaches the end
		// of the stream, and the catch block is the normal return path.
		try {
			while (true) {
				final byte index = dataInputStream.readByte();
				final short angle = dataInputStream.readShort();
				final boolean flipX = dataInputStream.readBoolean();
				final boolean flipY = dataInputStream.readBoolean();
				final short x = dataInputStream.readShort();
				final short y = dataInputStream.readShort();
				SpriteFrame frame;
				if (angle != 0) {
					// A non-zero angle builds a rotated instance of the template; any flip is then
					// applied to that new instance.
					frame = new SpriteFrame((SpriteFrame)templates.elementAt(index), angle);
				}
				else {
					frame = new SpriteFrame((SpriteFrame)templates.elementAt(index));
				}
				if (flipX || flipY) {
					frame.flip(flipX, flipY);
				}
				frame.x = x;
				frame.y = y;
				frame.sceneIndex = (short)SceneManager.currentIndex;
				frame.setPosition(x, y);
				placed.addElement(frame);
			}
		}
		catch (EOFException ex) {
			dataInputStream.close();
			in.close();
			System.gc();
			// tile layer first, then frames placed before the player, the player, and the rest
			final Sprite[] sprites = new Sprite[placed.size() + 2];
			sprites[0] = layerView;
			int index = 1;
			// n runs from 1 to placed.size() and reads element n - 1; the two passes split frames
			// by beforePlayer and keep each group's order.
			for (int n = 1; n - sprites.length + 1 < 0; ++n) {
				final SpriteFrame spriteFrame = (SpriteFrame)placed.elementAt(n - 1);
				if (spriteFrame.beforePlayer) {
					sprites[index] = spriteFrame.getSprite();
					index++;
				}
			}
			sprites[index] = Player.instance.getSprite();
			// For example, with three placed frames of which one is beforePlayer, the array is:
			// layer, that frame, the player at index 2, then the other two.
			final Integer playerIndex = new Integer(index);
			index++;
			for (int n = 1; n - sprites.length + 1 < 0; ++n) {
				final SpriteFrame spriteFrame = (SpriteFrame)placed.elementAt(n - 1);
				if (!spriteFrame.beforePlayer) {
					sprites[index] = spriteFrame.getSprite();
					index++;
				}
			}
			return new Object[] { sprites, placed, playerIndex };
		}
	}
}
