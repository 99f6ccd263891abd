/**
 * Holds Building or Background items that GameStats tests as quest objectives; only the
 * four-argument constructor sets grid, columns, rows and spacing. The array is stored by
 * reference.
 */
public final class ItemArray extends Entity
{

    public ItemArray(Building buildings[])
    {
        items = buildings;
    }

    public ItemArray(Background backgrounds[])
    {
        items = backgrounds;
    }

    public ItemArray(Background backgrounds[], int i, int j, int k)
    {
        items = backgrounds;
        grid = true;
        columns = i;
        rows = j;
        spacing = k;
    }

    public Entity2 items[];
    public int columns;
    public int rows;
    public int spacing;
    public boolean grid;
}
