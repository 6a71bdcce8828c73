/*
 * Turns a fixed table of fifty small 0/1 grids into pixel positions for the filled cells of one
 * chosen grid. The constructor copies each hard-coded grid into an IntGrid in patterns and counts
 * its filled cells. After that, layoutPattern(index) walks that grid row by row and writes one (x,
 * y) pair per filled cell into xPositions and yPositions. The start of each row is offset from
 * width according to the widest row, which maxCellsPerRow supplies. copyPattern hands out an
 * independent copy of a grid padded to six rows, so callers can change it without touching the
 * stored grid.
 */
package mimelin;

import android.util.Log;

import java.util.Arrays;

/**
 * Build it once with the view width and sizes, then call layoutPattern with an index from 0 to 49
 * before reading xPositions or yPositions.
 */
public class PatternLayout {
    /**
     * Horizontal space, in the same units as cellSize, that layoutPattern centres a row's widest
     * run of cells within.
     */
    private int width;
    /**
     * Horizontal step per cell; layoutPattern advances by cellSize + cellSize/20 per cell and by
     * cellSize * 0.514 per leading empty cell.
     */
    private float cellSize;
    /**
     * Holds slots 0–49 in the same order as rawPatterns; the constructor fills every slot, and its
     * cells hold the 0/1 values read by layoutPattern, maxCellsPerRow and copyPattern.
     */
    public IntGrid[] patterns;
    /**
     * Vertical distance basis; each row is placed 0.51 × rowSpacing below the previous one.
     */
    private float rowSpacing;
    /**
     * Filled by layoutPattern in row-major order of filled cells; both arrays are null until the
     * first layoutPattern call and are replaced by new arrays on each call.
     */
    public int[] xPositions;
    public int[] yPositions;
    /**
     * Source table indexed [pattern][row][column], with 10 columns per row and 2 to 5 rows per
     * pattern.
     */
    public Byte[][][] rawPatterns;
    /**
     * Loop counters shared by the constructor's three loops; after construction they keep their
     * last values rather than any meaning.
     */
    int patternIndex;
    int rowIndex;
    int columnIndex;
    /**
     * Number of rows each pattern has; every loop in the class reads only this many rows of a
     * pattern.
     */
    public int[] rowCounts = new int[50];
    /**
     * Running count of 1 cells for the pattern being scanned; it is reset to 0 after each pattern,
     * so it is 0 once the constructor ends.
     */
    int filledCount = 0;
    /**
     * Number of 1 cells in each pattern, used as the second argument when building the IntGrid for
     * that pattern.
     */
    int[] cellCounts = new int[50];

    /**
     * Builds all fifty grids eagerly, so the work runs once per instance and layoutPattern only
     * reads the results.
     */
    public PatternLayout(int width, float cellSize, float rowSpacing) {
        this.patterns = new IntGrid[50];
        this.width = width;
        this.cellSize = cellSize;
        this.rowSpacing = rowSpacing;
        // Every cell below refers to one of these two boxed values; cells are compared by numeric
        // value further down, never by identity.
        final Byte v0 = (byte) 0;
        final Byte v1 = (byte) 1;
        // Each inner row lists columns 0–9 from left to right, where 1 marks a cell that gets a
        // position and 0 marks a gap.
        rawPatterns = new Byte[][][]{
                // Pattern 0
                new Byte[][]{
                        new Byte[]{v0, v1, v0, v1, v0, v1, v0, v1, v0, v1},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 1
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 2
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v0, v1, v0, v1, v0, v1, v0, v1},
                },

                // Pattern 3
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 4
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v0, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v1, v0, v0, v1, v1, v1},
                },

                // Pattern 5
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v0, v1, v0, v0, v1, v0, v1},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v0, v0, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 6
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v0, v0, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v0, v1, v1, v1, v1},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 7
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v0, v1, v0, v0, v1, v0, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 8
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 9
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 10
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 11
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v1, v0, v0, v1, v0, v0, v1},
                        new Byte[]{v0, v0, v1, v1, v0, v1, v1, v0, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 12
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v0, v1, v1, v0, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v0, v1, v1, v0, v1, v1},
                        new Byte[]{v0, v0, v0, v1, v0, v0, v1, v0, v0, v1},
                },

                // Pattern 13
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v0, v0, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 14
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v0, v1, v1, v0, v1, v1},
                        new Byte[]{v0, v0, v0, v1, v0, v0, v1, v0, v0, v1},
                },

                // Pattern 15
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v0, v0, v1, v1, v1},
                        new Byte[]{v0, v0, v0, v1, v1, v0, v0, v0, v1, v1},
                        new Byte[]{v0, v0, v0, v0, v1, v0, v0, v0, v0, v1},
                        new Byte[]{v0, v0, v0, v1, v1, v0, v0, v0, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v1, v0, v0, v1, v1, v1},
                },

                // Pattern 16
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v0, v1, v0, v0, v0, v0, v1},
                        new Byte[]{v0, v0, v0, v1, v1, v0, v0, v0, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v1, v0, v0, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v0, v1, v1, v1, v1},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                },

                // Pattern 17
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v1, v0, v0, v1, v0, v0, v1},
                        new Byte[]{v0, v0, v1, v1, v0, v1, v1, v0, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v0, v1, v1, v0, v1, v1},
                        new Byte[]{v0, v0, v0, v1, v0, v0, v1, v0, v0, v1},
                },

                // Pattern 18
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v0, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v1, v0, v0, v0, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v0, v1, v1, v1, v1, v0},
                },

                // Pattern 19
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v1},
                        new Byte[]{v0, v1, v1, v1, v1, v0, v1, v1, v1, v1},
                        new Byte[]{v0, v0, v1, v1, v1, v0, v0, v1, v1, v1},
                        new Byte[]{v0, v0, v0, v1, v1, v0, v0, v0, v1, v1},
                        new Byte[]{v0, v0, v0, v0, v1, v0, v0, v0, v0, v1},
                },

                // Pattern 20
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v0, v0, v0, v1, v1, v0},
                },

                // Pattern 21
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v0, v0},
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v0, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v0, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v0, v0},
                },

                // Pattern 22
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v0, v0},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v0, v0},
                        new Byte[]{v0, v0, v0, v0, v1, v1, v1, v1, v0, v0},
                        new Byte[]{v0, v0, v0, v0, v0, v1, v1, v1, v0, v0},
                },

                // Pattern 23
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 24
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                },

                // Pattern 25
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 26
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 27
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v0, v0, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v0, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},

                },

                // Pattern 28
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v0, v0, v0, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v1, v1, v1, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 29
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 30
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v0, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v1, v0, v0, v0, v1, v1, v0},
                },

                // Pattern 31
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v0, v0, v0, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 32
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v0, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 33
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v0, v0, v0, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v0, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 34
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v0, v0, v0, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                },

                // Pattern 35
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v0, v0, v0, v1, v1, v0},
                },

                // Pattern 36
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                },

                // Pattern 37
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 38
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v0, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v1, v1, v1, v1, v1, v1, v0},

                },

                // Pattern 39
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                },

                // Pattern 40
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v0, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                },

                // Pattern 41
                new Byte[][]{
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v0, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 42
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v0, v0, v0, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                },

                // Pattern 43
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v0, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                },

                // Pattern 44
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v0, v1, v0, v0, v1, v0},
                },

                // Pattern 45
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v1, v0, v0, v0, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v0, v0, v1, v1, v1, v0},
                },

                // Pattern 46
                new Byte[][]{
                        new Byte[]{v0, v0, v0, v0, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v0, v1, v1, v0, v1, v1, v0},
                },

                // Pattern 47
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v1, v0, v1, v0, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v1, v0, v1, v0, v1, v0},
                },

                // Pattern 48
                new Byte[][]{
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v0, v1, v0, v1, v0, v1, v0},},

                // Pattern 49
                new Byte[][]{
                        new Byte[]{v1, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v1, v1, v1, v1, v1, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v0, v0, v0, v0, v1, v1, v1, v0},
                        new Byte[]{v0, v0, v1, v1, v0, v0, v0, v1, v1, v0},
                }
        };


        // Each entry must equal the number of rows written for that pattern above: a larger value
        // makes the loops read past the row array and throw ArrayIndexOutOfBoundsException, and a
        // smaller one silently drops the bottom rows from counting, copying and layout.
        rowCounts[0] = 2;
        rowCounts[1] = 2;
        rowCounts[2] = 2;
        rowCounts[3] = 2;
        rowCounts[4] = 3;
        rowCounts[5] = 3;
        rowCounts[6] = 3;
        rowCounts[7] = 3;
        rowCounts[8] = 3;
        rowCounts[9] = 3;
        rowCounts[10] = 3;
        rowCounts[11] = 4;
        rowCounts[12] = 4;
        rowCounts[13] = 4;
        rowCounts[14] = 4;
        rowCounts[15] = 5;
        rowCounts[16] = 5;
        rowCounts[17] = 5;
        rowCounts[18] = 5;
        rowCounts[19] = 5;
        rowCounts[20] = 4;
        rowCounts[21] = 4;
        rowCounts[22] = 4;
        rowCounts[23] = 4;
        rowCounts[24] = 4;
        rowCounts[25] = 4;
        rowCounts[26] = 4;
        rowCounts[27] = 4;
        rowCounts[28] = 4;
        rowCounts[29] = 4;
        rowCounts[30] = 4;
        rowCounts[31] = 4;
        rowCounts[32] = 3;
        rowCounts[33] = 3;
        rowCounts[34] = 4;
        rowCounts[35] = 4;
        rowCounts[36] = 4;
        rowCounts[37] = 4;
        rowCounts[38] = 4;
        rowCounts[39] = 3;
        rowCounts[40] = 4;
        rowCounts[41] = 4;
        rowCounts[42] = 4;
        rowCounts[43] = 4;
        rowCounts[44] = 4;
        rowCounts[45] = 4;
        rowCounts[46] = 4;
        rowCounts[47] = 4;
        rowCounts[48] = 4;
        rowCounts[49] = 4;

        // First pass only counts filled cells per pattern, because the IntGrid for a pattern is
        // created with that count before any cell is copied.
        for (patternIndex = 0; patternIndex < rawPatterns.length; patternIndex++) {
            for (rowIndex = 0; rowIndex < rowCounts[patternIndex]; rowIndex++) {
                for (columnIndex = 0; columnIndex < 10; columnIndex++) {
                    // The Byte is unboxed, so this is a numeric comparison with 1 and any other
                    // value counts as empty.
                    if (rawPatterns[patternIndex][rowIndex][columnIndex] == 1) {
                        filledCount += 1;
                    }
                }
            }
            // Saves the total for this pattern and clears the counter so the next pattern starts
            // from zero; for pattern 0 this stores 5 + 10 = 15.
            cellCounts[patternIndex] = filledCount;
            filledCount = 0;
        }

        // Second pass creates one grid per pattern from its row count and filled-cell count; the
        // third pass writes rowCounts[p] rows of 10 columns into its cells, so the grid must
        // provide at least that much.
        for (patternIndex = 0; patternIndex < rawPatterns.length; patternIndex++) {
            this.patterns[patternIndex] = new IntGrid(rowCounts[patternIndex], cellCounts[patternIndex]);
        }
        // Third pass copies each 0/1 value into the grid, empty cells included, so every column
        // 0–9 of every counted row is set.
        for (patternIndex = 0; patternIndex < rawPatterns.length; patternIndex++) {
            for (rowIndex = 0; rowIndex < rowCounts[patternIndex]; rowIndex++) {
                for (columnIndex = 0; columnIndex < 10; columnIndex++) {
                    if (rawPatterns[patternIndex][rowIndex][columnIndex] == 1) {
                        // Counts again while copying; the totals match the first pass because the
                        // same cells are read.
                        filledCount += 1;
                    }
                    // The Byte value is unboxed and widened into the int cell.
                    this.patterns[patternIndex].cells[rowIndex][columnIndex] = rawPatterns[patternIndex][rowIndex][columnIndex];
                }
            }
            cellCounts[patternIndex] = filledCount;
            filledCount = 0;
        }
    }

    /**
     * Returns the largest number of 1 cells in any single row of the pattern, or 0 if no row has
     * any; for pattern 5 the rows hold 4, 7 and 6 filled cells, so the result is 7.
     */
    private int maxCellsPerRow(int pattern) {
        int max = 0;
        // Only the pattern's counted rows are examined, matching the rows layoutPattern places.
        for (int i = 0; i < rowCounts[pattern]; i++) {
            int count = 0;
            // Loop through columns to check for pattern cells
            for (int j = 0; j < 10; j++) {
                if (patterns[pattern].cells[i][j] == 1) {
                    count++;
                }
            }
            if (count > max) {
                max = count;
            }
        }
        // Return the maximum number of cells found
        return max;
    }

    /**
     * Returns a 6 × 10 array whose first rowCounts rows copy the pattern and whose remaining rows
     * stay all zero, so callers always receive the same shape.
     */
    public int[][] copyPattern(int currentPattern) {
        // Six rows is room for the tallest pattern, which has 5 rows; a row count above 6 would
        // throw here.
        int [][] copiedPattern = new int[6][10];
        for (int i = 0; i < rowCounts[currentPattern]; i++) {
            // Each row is a fresh array, so writes by the caller never reach the stored grid.
            copiedPattern[i] = Arrays.copyOf(patterns[currentPattern].cells[i], patterns[currentPattern].cells[i].length);
        }
        return copiedPattern;
    }

    /**
     * Computes truncated pixel coordinates for each filled cell of the chosen pattern, top row at
     * y = 0, and logs the resulting arrays.
     */
    public void layoutPattern(int currentPattern) {
        float x = 0;
        float y = 0;
        // Fresh arrays on each call, so a previous layout never leaks in; entries beyond the last
        // filled cell stay 0, and 52 covers the at most 5 × 10 cells a pattern here can have.
        xPositions = new int[52];
        yPositions = new int[52];
        // Index of the next free slot in xPositions and yPositions; it keeps counting across rows,
        // so the arrays list cells in row-major order.
        int index = 0;

        // Fraction of a cell width used to indent each leading empty cell of a row, about half a
        // cell.
        float ratio = 0.514f;
        // Rows are stacked at 0.51 × rowSpacing; with rowSpacing 100 the rows sit at y = 0, 51 and
        // 102.
        float rowStep = rowSpacing * 0.51f;
        for (int i = 0; i < rowCounts[currentPattern]; i++) {
            // Stays true until the row's first filled cell, which decides how empty cells are
            // stepped over.
            boolean isFirstItem = true;
            // Horizontal start offset derived from the widest row of the pattern
            if (maxCellsPerRow(currentPattern)<=7) {
                x = ((width - (cellSize) * maxCellsPerRow(currentPattern)) / 2f)/3f;
            } else {
                x = (width - (cellSize) * maxCellsPerRow(currentPattern)) / 2f;
            }

            for (int j = 0; j < 10; j++) {
                // Any value below 1 is a gap: it gets no position but still moves x.
                if (patterns[currentPattern].cells[i][j] < 1) {
                    if (isFirstItem) {
                        // Leading gaps shift the row right by about half a cell each; with
                        // cellSize 80 one leading gap moves x from 100 to 141.12.
                        x += (cellSize * ratio);
                    } else {
                        // A gap after the first filled cell takes a full cell step, so the gap
                        // keeps the same spacing the missing cell would have had.
                        x = x + cellSize + cellSize /20;
                    }
                } else {
                    isFirstItem = false;
                    // Coordinates are truncated to int, so 141.12 is stored as 141; a negative
                    // start x, when the widest row is wider than width, truncates toward zero.
                    xPositions[index] = (int) x;
                    yPositions[index] = (int) y;
                    // Each filled cell moves x by cellSize plus a gap of one twentieth of a cell;
                    // with cellSize 80 that is 84, so the next cell in the example lands at 225.
                    x = x + cellSize + cellSize /20;
                    index += 1;
                }
            }
            // Applied after every row, so row i sits at i × rowStep before truncation.
            y += rowStep;
        }

        // Logs the full 52-entry arrays at error level on every call, including the zero padding
        // after the last filled cell.
        Log.e("TAG", "makePattern: pattern " + currentPattern + " des x " + Arrays.toString(xPositions) + " \ny " + Arrays.toString(yPositions));

    }
}
