/*
 * Robolectric checks of PatternLayout built with 1280, 100f and 100f. One test covers the
 * positions layoutPattern writes into xPositions and yPositions for pattern 0; the other checks
 * that copyPattern returns rows the caller can change freely.
 */
package mimelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternLayoutTest {

    @Test
    public void layoutPlacesFilledCellsRowByRowWithHalfStepStagger() {
        PatternLayout layout = new PatternLayout(1280, 100f, 100f);
        assertEquals(15, layout.patterns[0].filledCount);

        // Filled cells in row 0 lie 210 apart (191, 401, 611…). Entry 5, 140, begins the next row
        // at y 51. Entry 15 stays 0 because pattern 0 has only 15 filled cells.
        layout.layoutPattern(0);
        // Row 0 is 0101010101: a leading empty cell moves half a step, then one cell in every two.
        assertArrayEquals(new int[]{191, 401, 611, 821, 1031, 140, 245},
                java.util.Arrays.copyOf(layout.xPositions, 7));
        assertEquals(0, layout.yPositions[4]);
        assertEquals(51, layout.yPositions[5]);
        assertEquals(0, layout.xPositions[15]);
    }

    @Test
    public void copyPatternIsIndependentOfTheStoredPattern() {
        PatternLayout layout = new PatternLayout(1280, 100f, 100f);
        int[][] copy = layout.copyPattern(4);
        // Pattern 4 has 6 rows of 10 cells.
        assertEquals(6, copy.length);
        assertArrayEquals(new int[]{0, 0, 1, 1, 1, 0, 0, 1, 1, 1}, copy[2]);
        assertArrayEquals(new int[10], copy[3]);
        // Each row is copied as well as the outer array, so this write leaves the stored cell at
        // 1.
        copy[0][0] = 0;
        assertEquals(1, layout.patterns[4].cells[0][0]);
    }
}
