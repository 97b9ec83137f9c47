/**
 *  class in java for game level data.
 *
 */

public class Level
{
    private String name;
    private int rows;
    private int columns;
    private int totalCount;
    private int limit;
    private int[][] tiles;
    /**
     * Per-cell counts indexed [row][column]. The constructor sums them into totalCount.
     */
    private int[][] counts;

    /**
     * Columns come before rows in the arguments, while the arrays are indexed row first. The loops
     * read the first rows×columns cells of counts, so a smaller array throws
     * ArrayIndexOutOfBoundsException. For example, a 2×3 grid of ones gives a totalCount of 6.
     */
    public Level(String name, int columns, int rows, int[][] tiles, int[][] counts, int limit, int par)
    {
        this.totalCount = 0;
        this.rows = 0;
        this.columns = 0;
        this.name = name;
        this.columns = columns;
        this.rows = rows;
        this.tiles = tiles;
        this.counts = counts;
        this.limit = limit;
        this.par = par;

        for (int temp_rows = 0; temp_rows < this.rows; ++temp_rows)
        {
            for (int temp_colomns = 0; temp_colomns < this.columns; ++temp_colomns)
            {
                totalCount += this.counts[temp_rows][temp_colomns];
            }
        }
    }

    public int[][] getTiles()
    {
        return tiles;
    }

    /**
     * x is the column and y the row.
     */
    public int tileAt(int x, int y)
    {
        return tiles[y][x];
    }

    public int[][] getCounts()
    {
        return counts;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public int getColumns()
    {
        return columns;
    }

    public int getRows()
    {
        return rows;
    }

    public int getLimit()
    {
        return limit;
    }

    public int getPar()
    {
        return par;
    }

    private int par;
}
