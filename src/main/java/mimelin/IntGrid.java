/*
 * Holds a 6 by 10 grid of ints, allocated through reflection, plus a count set at construction.
 */
package mimelin;

import java.lang.reflect.Array;

public class IntGrid {
    public int[][] cells = (int[][]) Array.newInstance(Integer.TYPE, new int[]{6, 10});

    public int filledCount;

    /**
     * The row count is not stored.
     */
    IntGrid(int rowCount, int filledCount) {
        this.filledCount = filledCount;
    }
}
