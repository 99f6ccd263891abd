import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// An actor sprite representing a Sprite2 item.
public final class ItemSprite extends Actor {
    private Sprite2 source;

    private ItemSprite(int x, int y, Sprite sprite) {
        super(x, y, sprite);
    }

    public ItemSprite(ItemSprite other, int x, int y) {
        super(x, y, new Sprite(other.getImage()));
        source = other.source;
    }

    public static ItemSprite create(Sprite2 srcItem, Image image, int x, int y) {
        // Create a sprite from the image and position it at x, y
        Sprite sprite = new Sprite(image);
        sprite.setPosition(x, y);

        ItemSprite item = new ItemSprite(x, y, sprite);
        item.source = srcItem;
        return item;
    }

    public final Sprite2 getSource() {
        return source;
    }
}
