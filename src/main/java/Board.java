/**
 *  class in java for game level board data.
 *
 */
public class Board
{
    private Level theLevel;
    private int remainingTotal;
    /**
     * Cells still left in play, indexed [row][column]. reset() copies them from the level's
     * counts, so clearing cells here leaves the level's own array unchanged.
     */
    private int[][] remaining;

    public Board(Level theLevel)
    {
        this.theLevel = theLevel;
        reset();
    }

    /**
     * Allocates the grid only on the first call, so later resets reuse it. It then copies every
     * level count and restores the total, which keeps remainingTotal equal to the sum of the grid.
     */
    public void reset()
    {
        if (remaining == null)
        {
            remaining = new int[theLevel.getRows()][theLevel.getColumns()];
        }

        int[][] sourceCounts = theLevel.getCounts();
        for (int row_temp = 0; row_temp < theLevel.getRows(); ++row_temp)
        {
            for (int col_temp = 0; col_temp < theLevel.getColumns(); ++col_temp)
            {
                remaining[row_temp][col_temp] = sourceCounts[row_temp][col_temp];
            }
        }

        remainingTotal = theLevel.getTotalCount();
    }

    public int[][] getWallMap()
    {
        return theLevel.getTiles();
    }

    public int levelTile(int x, int y)
    {
        return theLevel.tileAt(x, y);
    }

    /**
     * Returns the live grid rather than a copy, so writes made through it do not update
     * remainingTotal.
     */
    public int[][] getRemainingGrid()
    {
        return remaining;
    }

    /**
     * x is the column and y the row, so the cell is read as remaining[y][x], the same convention
     * Level.tileAt uses.
     */
    public int remainingAt(int x, int y)
    {
        return remaining[y][x];
    }

    /**
     * Subtracts the cell's current count before zeroing it, so clearing the same cell twice
     * removes nothing the second time. For example, a total of 10 with 3 in this cell becomes 7.
     */
    public void clearCell(int x, int y)
    {
        remainingTotal -= remaining[y][x];
        remaining[y][x] = 0;
    }

    public int getColumns()
    {
        return theLevel.getColumns();
    }

    public int getRows()
    {
        return theLevel.getRows();
    }


    public int getLimit()
    {
        return theLevel.getLimit();
    }


    public int getPar()
    {
        return theLevel.getPar();
    }

    public int getRemainingTotal()
    {
        return remainingTotal;
    }
}
