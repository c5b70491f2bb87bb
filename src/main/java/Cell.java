/**
 * Holds a pair of public grid indices for path and line searches.
 */
public class Cell {
    public int row;
    public int column;

    private Cell() {
    }

    public Cell(final int row, final int column) {
        this.row = row;
        this.column = column;
    }
}
