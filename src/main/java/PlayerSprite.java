/*
 * Places the image at the player's sprite center: the player's x and y plus half the sprite width
 * and height.
 */
import javax.microedition.lcdui.Image;

final class PlayerSprite extends TiledSprite
{

    PlayerSprite(Image image)
    {
        super(image);
        setPosition((short)(int)Config.player.x + (Config.player.getSprite().getWidth() >> 1), (short)(int)Config.player.y + (Config.player.getSprite().getHeight() >> 1));
    }
}
