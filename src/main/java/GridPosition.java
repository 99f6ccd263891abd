/**
 * Holds a column, row and layer, each narrowed to short when constructed.
 */
public final class GridPosition extends Entity {

    public GridPosition(int col, int row, int level) {
        this.col = (short) col;
        this.row = (short) row;
        this.layer = (short) level;
    }

    public short col;
    public short row;
    public short layer;

}
