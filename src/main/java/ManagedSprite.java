/*
 * Pairs a TiledSprite with a position and an owning Entity3. createFromImage makes a new sprite
 * from an image, while createFromSprite positions a sprite the caller supplies and marks the
 * result external.
 */
import javax.microedition.lcdui.Image;

public final class ManagedSprite extends Entity2 {
   private Entity3 owner;
   /**
    * True only for instances made by createFromSprite, whose sprite comes from the caller.
    */
   public boolean external;
   public long lastUpdate;

   public ManagedSprite(int x, int y, TiledSprite sprite) {
      super(x, y, sprite);
   }

   public static ManagedSprite createFromImage(Entity3 owner, Image image, int x, int y) {
      TiledSprite sprite;
      (sprite = new TiledSprite(image)).setPosition(x, y);
      ManagedSprite result = new ManagedSprite(x, y, sprite);
      result.owner = owner;
      return result;
   }

   public static ManagedSprite createFromSprite(Entity3 owner, TiledSprite sprite, int x, int y) {
      sprite.setPosition(x, y);
      ManagedSprite result;
      (result = new ManagedSprite(x, y, sprite)).external = true;
      result.owner = owner;
      return result;
   }

   public final void setOwner(Entity3 owner) {
      this.owner = owner;
   }

   public final Entity3 getOwner() {
      return this.owner;
   }
}
