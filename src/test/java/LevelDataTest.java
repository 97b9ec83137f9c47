/*
 * Checks the shipped levels. One test checks that levels 1 to 27 are square boards whose size
 * never shrinks from 5 to 10. The other slides a ball through each level using BallMover's private
 * canMove. It first explores every position the ball can reach from (0, 0). It then works
 * backwards to find which positions can get back to (0, 0). Finally it asserts that every reached
 * cell can return and that every diamond lies on some slide.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LevelDataTest {
    /**
     * The direction order matches DX and DY: left, right, up, down.
     */
    static final Phase[] DIRECTIONS = { Phase.MODE_ONE, Phase.MODE_TWO, Phase.MODE_THREE, Phase.MODE_FOUR };
    static final int[] DX = { -1, 1, 0, 0 };
    static final int[] DY = { 0, 0, -1, 1 };

    @Test
    public void levelsOneTo27GrowFrom5x5To10x10() {
        // levelCount is 28 and the loops run n from 1 to 27, so 27 levels are checked, matching
        // the 27 rows of the level grid.
        assertEquals(28, LevelData.levelCount());
        int size = 5;
        for (int n = 1; n < LevelData.levelCount(); n++) {
            Level level = LevelData.getLevel(n);
            assertEquals(level.getColumns(), level.getRows());
            assertTrue("level " + n, level.getColumns() >= size && level.getColumns() <= 10);
            // Each level must be at least the size of the one before, so sizes never shrink.
            size = level.getColumns();
        }
        assertEquals(10, size);
    }

    /** Slides as BallMover does: every reachable position gets back to (0, 0) and every diamond lies on a slide. */
    @Test
    public void everyLevelCanBeClearedFromTheTopLeftCell() throws Exception {
        Method canMove = BallMover.class.getDeclaredMethod("canMove", int.class, int.class, Phase.class);
        canMove.setAccessible(true);
        for (int n = 1; n < LevelData.levelCount(); n++) {
            Level level = LevelData.getLevel(n);
            int size = level.getColumns();
            // The mover has no MIDlet, since the test only calls canMove on it.
            BallMover mover = new BallMover(null, new Board(level), 0, 0);
            boolean[][] swept = new boolean[size][size];
            boolean[][] reached = new boolean[size][size];
            List<int[]> slides = new ArrayList<int[]>();
            List<int[]> todo = new ArrayList<int[]>();
            reached[0][0] = true;
            todo.add(new int[] { 0, 0 });
            while (!todo.isEmpty()) {
                int[] from = todo.remove(todo.size() - 1);
                for (int d = 0; d < 4; d++) {
                    int x = from[0];
                    int y = from[1];
                    // Steps one cell at a time while canMove allows. For example, on an open 5x5
                    // board, sliding right from (0, 0) steps four times, marks (1, 0) to (4, 0) as
                    // swept, and records the slide (0, 0) to (4, 0).
                    while ((Boolean) canMove.invoke(mover, x, y, DIRECTIONS[d])) {
                        x += DX[d];
                        y += DY[d];
                        swept[y][x] = true;
                    }
                    // A slide that cannot move at all is still recorded, with its end equal to its
                    // start.
                    slides.add(new int[] { from[0], from[1], x, y });
                    // Each new end cell is explored once; cells already reached are skipped, so
                    // the search ends.
                    if (!reached[y][x]) {
                        reached[y][x] = true;
                        todo.add(new int[] { x, y });
                    }
                }
            }

            boolean[][] back = new boolean[size][size];
            back[0][0] = true;
            // Repeats until a full pass adds nothing. Each pass marks the start of any slide whose
            // end can already reach (0, 0).
            for (boolean grew = true; grew;) {
                grew = false;
                for (int[] slide : slides) {
                    if (back[slide[3]][slide[2]] && !back[slide[1]][slide[0]]) {
                        back[slide[1]][slide[0]] = grew = true;
                    }
                }
            }

            // Start cells other than (0, 0) are ends of earlier slides and so are swept; (0, 0) is
            // never swept from its own start, so it must hold no diamond.
            assertEquals("diamond on (0, 0) of level " + n, 0, level.getCounts()[0][0]);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    String cell = "(" + x + ", " + y + ") of level " + n;
                    // Cells never reached are never slide starts and stay false in both grids, so
                    // only reachable cells can fail here.
                    assertEquals("no way back from " + cell, reached[y][x], back[y][x]);
                    assertTrue("diamond off every slide at " + cell, level.getCounts()[y][x] == 0 || swept[y][x]);
                }
            }
        }
    }
}
