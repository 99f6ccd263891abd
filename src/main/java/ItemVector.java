/*
 * Reads a short count from the stream and adds that many CombatUnit entries built from the
 * "deagle" skin with 100.0F.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ItemVector extends Vector {
   private final DataInputStream input;

   ItemVector(DataInputStream input) throws IOException {
      this.input = input;
      short count = this.input.readShort();

      for(int i = 0; i < count; ++i) {
         this.addElement(new CombatUnit((CombatUnit)SkinCache.getSkin("deagle"), 100.0F));
      }

   }
}
