/*
 * Reads four shorts in a fixed order: the "bandit_kurtka" armor count, a UnitStats amount, then
 * the counts of "brot" and "kolbas" entries, adding elements for each as it goes.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class LoadoutVector extends Vector {
   private final DataInputStream input;

   LoadoutVector(DataInputStream input) throws IOException {
      this.input = input;
      int armorCount = this.input.readShort();

      for(int i = 0; i < armorCount; ++i) {
         this.addElement(new ArmorItem((ArmorItem)SkinCache.getSkin("bandit_kurtka"), 100.0F));
      }

      // One "p12x70" UnitStats entry is always added, even when every count is zero.
      this.addElement(new UnitStats((UnitStats)SkinCache.getSkin("p12x70"), this.input.readShort()));
      int breadCount = this.input.readShort();

      for(int i = 0; i < breadCount; ++i) {
         this.addElement((TileSprite)SkinCache.getSkin("brot"));
      }

      int sausageCount = this.input.readShort();

      for(int i = 0; i < sausageCount; ++i) {
         this.addElement((TileSprite)SkinCache.getSkin("kolbas"));
      }

   }
}
