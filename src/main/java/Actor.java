import javax.microedition.lcdui.game.Sprite;

// Base class for an animated actor in the game world (player, enemy, etc.)
public abstract class Actor {

    /** Actor coordinates inside the level. */
    public short positionX, positionY;
    
    /** Sprite used for drawing the actor. */
    private Sprite sprite;
    
    /**
     * Creates a free-standing actor and associates a sprite with it.
     * 
     * @param xPosition initial X coordinate
     * @param yPosition initial Y coordinate
     * @param actorSprite visual sprite for the actor
     */
    public Actor(int xPosition, int yPosition, Sprite actorSprite) {
        // Coordinates are stored as short, but the sprite gets the uncast ints.
        positionX = (short)xPosition;
        positionY = (short)yPosition;
        sprite = actorSprite;
        sprite.setPosition(xPosition, yPosition);
    }
    
    /**
     * Creates an actor without specifying initial coordinates. The caller is
     * responsible for setting the position later.
     * 
     * @param actorSprite visual sprite for the actor
     */
    public Actor(Sprite actorSprite) {
        // Position stays at (0,0) and the sprite keeps its own position until setPosition is
        // called.
        sprite = actorSprite;
    }

    /** @return the sprite associated with this actor. */
    public final Sprite getSprite() {
        return sprite;
    }

    // Moves the actor to the provided coordinates.
    public final void setPosition(int xPosition, int yPosition) {
        // Only the sprite moves; positionX and positionY stay unchanged, which lets callers test a
        // collision at a tentative spot and restore the old one.
        sprite.setPosition(xPosition, yPosition);
    }
    
}
