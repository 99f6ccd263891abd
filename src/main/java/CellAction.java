/*
 * Cell that also keeps a counter and two bounds. reset stores both bounds as bytes, so values
 * outside -128 to 127 are truncated, and zeroes the counter; the getters return them unchanged.
 */
import javax.microedition.lcdui.Image;

// Cell that holds a counter and a lower and an upper bound.
public final class CellAction extends Cell {

    private int count;
    
    private byte lowBound;
    private byte highBound;

    public CellAction(String name, String description, Image image) {
        super(name, description, image);
    }
    
    public final void reset(int typeID, int lower, int upper) {
        lowBound = (byte)lower; 
        highBound = (byte)upper;
        count = 0;
    }
    
    public final int getCount() {
        return count;
    }
    
    public final int getLowBound() {
        return lowBound;
    }
    
    public final int getHighBound() {
        return highBound;
    }
}
