import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Actor2 {
    private byte type; /* type of this actor */
    private short x;    // x coordinate of this actor
    private short y;    // y coordinate of this actor
    private Image image;
    private Image altImage;
    private boolean altEnabled;

    private short offsetX;
    private short offsetY;
    private short width;
    private short height;

    private short drawX;
    private short drawY;

    private float lastTick;
    private short clipWidth;
    private boolean loaded;
    private short regionWidth;

    /**
     * Creates a new actor.
     *
     * @param type initial actor type
     */
    public Actor2(byte type) {
        this.type = type;
    }

    /**
     * Sets the location for this actor.
     *
     * @param x new x location
     * @param y new y location
     */
    public final void setPosition(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
        drawX = (short) (offsetX + x);
        drawY = (short) (offsetY + y);
    }

    public final int getY() {
        return y;
    }

    /**
     * Sets the image for this actor.
     *
     * @param image image to set
     */
    public final void setImage(Image image) {
        this.image = image;

        if (this.image != null) {
            width = (short)this.image.getWidth();
            height = (short)this.image.getHeight();
        }
        loaded = true;
    }
    
    public final void setImages(Image image, Image altImage) {
        this.image = image;
        this.altImage = altImage;
        altEnabled = true;
        width = (short)this.image.getWidth();
        height = (short)this.image.getHeight();
        loaded = true;
    }

    public final void setAltEnabled(boolean altEnabled) {
        this.altEnabled = altEnabled;
    }

    public final boolean isAltEnabled() {
        return altEnabled;
    }

    /**
     * Paints this actor to screen.
     *
     * @param graphic graphics to draw to
     */
    public final void paint(Graphics graphic) {
        if (type - 1 == 0) {
        	if (altEnabled) {
        		if (loaded) {
            		graphic.drawImage(altImage, x, y, 0);
        		}
        		else {
        			graphic.setColor(0);
        		}
        	}
        	if (lastTick - Character.currentTick != 0) {
        		clipWidth = (short) ((float) Character.currentTick / Character.maxTick * width);
        	}
        	if (loaded) {
        		if (!Character.isHidden()) {
                	graphic.drawRegion(image, 0, 0,	clipWidth, height, 
                		Sprite.TRANS_NONE, drawX, drawY, 0);
            	}
        	}
        	else {
        		graphic.setColor(0);
        	}
        	lastTick = Character.currentTick;
        	return;
        }
        if (type - 4 == 0) {
        	if (image != null) {
        		graphic.drawImage(image, x, y, 0);
        	}
        }
        else if (type - 3 == 0) {
        	if (altEnabled) {
        		if (loaded) {
            		graphic.drawImage(altImage, x, y, 0);
        		}
        		else {
        			graphic.setColor(0);
        		}
        	}
        	if (loaded) {
        		graphic.drawRegion(image, 0, 0,	regionWidth, height, 
        			Sprite.TRANS_NONE, drawX, drawY, 0);
        	}
        	else {
        		graphic.setColor(0);
        	}
        }
    }

    public final void updateClipWidth() {
		clipWidth = (short) ((float) Character.currentTick / Character.maxTick * width);
	}

    public final void setRegionWidth(int regionWidth) {
    	this.regionWidth = (short) regionWidth;
    }
    
    public final int getRegionWidth() {
		return regionWidth;
	}

    /**
     * Sets a fixed drawing offset of this actor;
     * the given values are ignored.
     *
     * @param xOff x offset of actor
     * @param yOff y offset of actor
     */
    public final void setOffset(int xOff, int yOff) {
        offsetX = 4;
        offsetY = 2;
        drawX = (short) (offsetX + x);
        drawY = (short) (offsetY + y);
    }

    /**
     * Returns the width of this actor,
     * based on it's current image.
     *
     * @return width of this actor
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Returns the height of this actor,
     * based on it's current image.
     *
     * @return height of this actor
     */
    public final int getHeight() {
        return height;
    }
}
