/*
 * Checks how BallMover slides on 4x4 boards built in the test, using the shared MIDlet and its
 * game canvas. Each roll starts a move, waits until the mover stops, then compares the whole-cell
 * position. Tiles are indexed [row][column], and MODE_ONE to MODE_FOUR slide left, right, up and
 * down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A 4x4 board without diamonds; wall bits 1 top, 2 right, 4 bottom, 8 left. */
public class BallMoverTest {
    final SuperBall game = Game.midlet();

    @Test
    public void stopsAtAWallSetOnEitherSideOfTheEdge() throws Exception {
        // the wall between columns 1 and 2 of row 0, and rows 1 and 2 of column 0:
        // first set on the cells before it, then on the cells after it
        int[][] before = new int[4][4];
        // Right bit on (1, 0) and bottom bit on (0, 1).
        before[0][1] = 2;
        before[1][0] = 4;
        int[][] after = new int[4][4];
        // The same two walls set from the far side: left bit on (2, 0) and top bit on (0, 2).
        after[0][2] = 8;
        after[2][0] = 1;

        int[][][] boards = { before, after };
        for (int i = 0; i < boards.length; i++) {
            // From (0, 0) rightward the ball passes (1, 0) and stops there, before the wall,
            // whichever cell carries the bit.
            roll(ball(boards[i], 0, 0), Phase.MODE_TWO, 1, 0);
            roll(ball(boards[i], 3, 0), Phase.MODE_ONE, 2, 0);
            roll(ball(boards[i], 0, 0), Phase.MODE_FOUR, 0, 1);
            roll(ball(boards[i], 0, 3), Phase.MODE_THREE, 0, 2);
        }
    }

    @Test
    public void stopsAtTheBoardEdges() throws Exception {
        BallMover mover = ball(new int[4][4], 0, 0);
        // At (0, 0) a move left or up cannot start, so start returns false without moving.
        assertFalse(mover.start(Phase.MODE_ONE));
        assertFalse(mover.start(Phase.MODE_THREE));
        roll(mover, Phase.MODE_TWO, 3, 0);
        assertFalse(mover.start(Phase.MODE_TWO));
        // From (3, 0) downward the ball runs the full column to (3, 3), then a further down move
        // fails.
        roll(mover, Phase.MODE_FOUR, 3, 3);
        assertFalse(mover.start(Phase.MODE_FOUR));
    }

    private BallMover ball(int[][] tiles, int x, int y) {
        Level level = new Level("walls", 4, 4, tiles, new int[4][4], 0, 0);
        BallMover mover = new BallMover(game, new Board(level), x, y);
        mover.setCanvas(game.gameCanvas);
        return mover;
    }

    private void roll(final BallMover mover, Phase direction, int x, int y) throws Exception {
        assertTrue(mover.start(direction));
        // The move runs on after start returns, so the test polls isMoving before it reads the
        // position.
        Game.waitFor("the ball to stop", () -> !mover.isMoving());
        assertEquals(x, (int) mover.getX());
        assertEquals(y, (int) mover.getY());
    }
}
