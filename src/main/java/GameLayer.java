/*
 * Holds the scene's sprites and paints a frame relative to the camera. It draws LayerManager tiled
 * layers first, then visible decals, then visible TiledSprites that overlap the view, depth-sorted
 * at most once every 80 ms. TiledLayerView entries are kept both in the sprite list and in a
 * LayerManager that is created on the first such insert.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

public final class GameLayer {
   public int cameraX;
   public int cameraY;
   /**
    * Right and bottom edges of the view in world coordinates; a sprite whose left or top edge
    * reaches them is culled.
    */
   public int clipRight;
   public int clipBottom;
   public SpriteList sprites = new SpriteList();
   public LayerManager layerManager;
   /**
    * Time of the last depth sort; because it starts at 0, the first paint always sorts.
    */
   private long lastSortTime;
   private boolean painting;

   public final int getSpriteCount() {
      return this.sprites.size;
   }

   public final void insertSprite(Sprite sprite, int i) {
      if(sprite instanceof TiledLayerView) {
         if(this.layerManager == null) {
            this.layerManager = new LayerManager();
         }

         // The layer takes position i in the manager, but the sprite list always appends at its
         // end.
         this.layerManager.insert(((TiledLayerView)sprite).layer, i);
      }

      this.sprites.add(sprite);
   }

   public final void paint(Graphics graphics, int i, int i1) {
      if(this.layerManager != null) {
         this.layerManager.paint(graphics, 0, 0);
      }

      if(DecalSheet.isEnabled()) {
         for(byte index = 0; index - DecalStore.decals.length < 0; index++) {
            if(DecalStore.decals[index].visible) {
               // Frames lie side by side in the sheet, so frame 3 of 16-pixel frames starts at x
               // 48.
               graphics.drawRegion(DecalSheet.image, DecalSheet.frameWidth * DecalStore.decals[index].frame, 0,
                     DecalSheet.frameWidth, DecalSheet.frameHeight, 0, DecalStore.decals[index].x - this.cameraX,
                     DecalStore.decals[index].y - this.cameraY, 0);
            }
         }
      }

      this.painting = true;
      // re-sort the sprites at most every 80 ms
      if(System.currentTimeMillis() - this.lastSortTime - 80L > 0L) {
         DepthSorter.sort(this.sprites.items, 0, this.sprites.size - 1);
         this.lastSortTime = System.currentTimeMillis();
      }

      for(int i2 = 0; i2 < this.sprites.size; i2++) {
         Sprite sprite;
         TiledSprite tiled;
         // Only visible TiledSprites that overlap the view on both axes are drawn; for example,
         // camera x 100 and a sprite at x 80 of width 30 give 80 + 30 - 100 = 10 > 0, so it still
         // shows.
         if((sprite = this.sprites.items[i2]).visible && sprite instanceof TiledSprite
               && (tiled = (TiledSprite)sprite).x + tiled.width - this.cameraX > 0
               && tiled.y + tiled.height - this.cameraY > 0 && tiled.x - this.clipRight < 0
               && tiled.y - this.clipBottom < 0) {
            graphics.drawRegion(tiled.image, tiled.column * tiled.width, tiled.row * tiled.height, tiled.width,
                  tiled.height, 0, tiled.x - this.cameraX, tiled.y - this.cameraY, 0);
         }
      }

      this.painting = false;
   }

   public final void removeSprite(Sprite sprite) {
      if(sprite instanceof TiledLayerView && this.layerManager != null) {
         this.layerManager.remove(((TiledLayerView)sprite).layer);
      }

      SpriteList list = this.sprites;
      int index = -1;
      // A null argument removes the first null slot; a sprite that is not found leaves the list
      // unchanged.
      if(sprite == null) {
         for(int i = 0; i < list.size; i++) {
            if(list.items[i] == null) {
               index = i;
               break;
            }
         }
      } else {
         for(int i = 0; i < list.size; i++) {
            if(sprite == list.items[i]) {
               index = i;
               break;
            }
         }
      }

      if(index >= 0) {
         if(index >= list.size) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + list.size);
         } else if(index < 0) {
            throw new ArrayIndexOutOfBoundsException(index);
         } else {
            int tail;
            // Shifts later entries left by one; for example, size 5 and index 1 moves items 2 to 4
            // into slots 1 to 3, then the freed last slot is cleared.
            if((tail = list.size - index - 1) > 0) {
               System.arraycopy(list.items, index + 1, list.items, index, tail);
            }

            list.size--;
            list.items[list.size] = null;
         }
      }
   }
}
