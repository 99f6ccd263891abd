/*
 * Stores a badge's position and kind, with an optional image. A badge built from an image gets
 * kind 6, and the kind-only constructors leave the image null. Other code reads the fields through
 * static getters.
 */
import javax.microedition.lcdui.Image;

public final class Badge {

	private byte kind;

	// The badge image
    public final Image icon;

    private int posX;
    private int posY;

	private Badge(int x, int y, byte kind, byte ignored) {
		posX = x;
		posY = y;
		this.kind = kind;
        icon = null;
	}

    public Badge(int x, int y, Image icon) {
        posX = x;
        posY = y;
        kind = 6;
        this.icon = icon;
    }

	static byte getKind(Badge badge) {
		return badge.kind;
	}

	static int getPosX(Badge badge) {
		return badge.posX;
	}

	static int getPosY(Badge badge) {
		return badge.posY;
	}

	Badge(int x, int y, byte kind) {
		this(x, y, kind, (byte) 0);
	}
}
