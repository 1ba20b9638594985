package unnamed;

/**
 * The grid cell position stored with a value of a GridIndexMap.
 */
final class CellEntry
{
    int x;
    int y;

    void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
