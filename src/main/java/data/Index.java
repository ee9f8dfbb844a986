/*
 * Holds an immutable pixel position and orders positions row by row, then column by column;
 * equality and hashing follow that same order.
 */
package data;

/**
 * The position (row, column) of a pixel, ordered row by row
 */
public class Index implements Comparable<Index> {

    private final int row;
    private final int column;

    public Index(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public int compareTo(Index o) {
        // Columns only break ties between equal rows, so (0,5) sorts before (1,0).
        return row != o.row ? Integer.compare(row, o.row) : Integer.compare(column, o.column);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Index && compareTo((Index) o) == 0;
    }

    @Override
    public int hashCode() {
        // Distinct positions can collide: (0,31) and (1,0) both hash to 31.
        return 31 * row + column;
    }

    @Override
    public String toString() {
        return "(" + row + "," + column + ")";
    }
}
