/*
 * Keeps an ordered list of RecordStorage slots and forwards save, load and byte- or short-array
 * reads and writes to the slot at a given index. Slots are only appended, so an index stays valid
 * once it is created. An index at or past the count makes Vector.elementAt throw.
 */
import java.io.DataInputStream;
import java.util.Vector;

public final class SaveSlots
{
    private static Vector slots;
    public static String storeName;
    public static SaveData saveData;
    
    static {
        SaveSlots.slots = new Vector();
        SaveSlots.storeName = "";
    }
    
    public static void closeAllSlots() {
        // Closes every slot but keeps each one in the list.
        for (int n = 0; n - SaveSlots.slots.size() < 0; ++n) {
            ((RecordStorage)SaveSlots.slots.elementAt(n)).close();
        }
    }
    
    public static void addSlot() {
        // Each new slot is given the current count as its number, so the slot added n-th is
        // numbered n and sits at index n.
        SaveSlots.slots.addElement(new RecordStorage(SaveSlots.slots.size()));
    }
    
    public static void saveSlot(final int n) {
        ((RecordStorage)SaveSlots.slots.elementAt(n)).save();
    }
    
    // Always acts on the first slot; the argument is not used.
    public static void loadFirstSlot(final int n) {
        ((RecordStorage)SaveSlots.slots.elementAt(0)).load();
    }
    
    public static byte[] getSlotBytes(final int n) {
        return ((RecordStorage)SaveSlots.slots.elementAt(n)).readBytes();
    }
    
    public static short[] getSlotShorts(final int n) {
        return ((RecordStorage)SaveSlots.slots.elementAt(n)).loadShorts();
    }
    
    public static void setSlotShorts(final int n, final short[] array) {
        ((RecordStorage)SaveSlots.slots.elementAt(n)).saveShorts(array);
    }
    
    public static DataInputStream openSlotStream(final int n) {
        return ((RecordStorage)SaveSlots.slots.elementAt(n)).openInputStream();
    }
    
    public static void setSlotBytes(final int n, final byte[] array) {
        ((RecordStorage)SaveSlots.slots.elementAt(n)).saveBytes(array);
    }
}
