/*
 * Plays the real MIDlet through key presses and taps. All tests share one MIDlet instance, so most
 * start with Game.mainMenu to get back to the main menu. Name-ascending order makes the splash
 * test run first, while the splash is still showing, and the EXIT test run last, because it
 * destroys the MIDlet. The two soft key codes are the values SuperBall stores as its left and
 * right soft keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The jobs, played through the real MIDlet: the splash comes first (a_), EXIT last (z_). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SuperBallTest {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    final SuperBall game = Game.midlet();

    // Start

    @Test
    public void a_keyOnSplashShowsMainMenu() throws Exception {
        Game.waitFor("the splash", () -> Game.current() == game.splashCanvas);
        Game.press(Game.key(Canvas.FIRE));
        Game.waitFor("the menu", () -> Game.current() == game.menu);
        assertEquals(1, game.screenState);
        // Sound starts off for this run, so the second row reads SOUND OFF.
        assertArrayEquals(new String[] { "NEW GAME", "SOUND OFF", "HELP", "ABOUT US", "EXIT" },
                copyItems());
        assertEquals(0, game.menu.getIndex());
    }

    // Main menu

    @Test
    public void helpShowsItsTextAndBackReturns() throws Exception {
        Game.mainMenu();
        Game.choose("HELP");
        Game.waitFor("the help text", () -> Game.current() == game.textCanvas);
        assertEquals("HELP", game.textCanvas.title);
        // HELP and ABOUT US share the text canvas; the state number tells them apart.
        assertNotEquals(13, game.screenState);
        // The help text wraps to more than six lines, so DOWN has room to scroll the first shown
        // line from 0 to 1.
        assertTrue(game.textCanvas.lineCount > 6);
        Game.press(Game.key(Canvas.DOWN));
        assertEquals(1, game.textCanvas.firstLine);

        Game.press(SOFT_RIGHT);
        Game.waitFor("the menu", () -> Game.current() == game.menu);
        assertEquals(1, game.screenState);
        // BACK runs setMainMenu, which refills the five rows and puts the highlight on row 0, even
        // though HELP was highlighted.
        assertEquals(0, game.menu.getIndex());
        assertEquals(5, game.menu.getCount());
    }

    @Test
    public void aboutUsShowsCentredTextInState13() throws Exception {
        Game.mainMenu();
        Game.choose("ABOUT US");
        Game.waitFor("the about text", () -> Game.current() == game.textCanvas);
        assertEquals(13, game.screenState);
        assertEquals("ABOUT US", game.textCanvas.title);
        assertEquals("SUPER BALL", game.textCanvas.lines[0]);
        // The second line is compared trimmed, so spaces added to centre it do not matter.
        assertEquals("VERSION 1.0.0", game.textCanvas.lines[1].trim());

        Game.press(SOFT_RIGHT);
        Game.waitFor("the menu", () -> Game.current() == game.menu && game.screenState == 1);
    }

    @Test
    public void tapOnARowChoosesItButBelowTheLastRowNothing() throws Exception {
        Game.mainMenu();
        int before = game.menu.getIndex();
        // A tap below the last row leaves both the highlight and the screen unchanged.
        Game.tap(90, 185);
        assertEquals(before, game.menu.getIndex());
        assertSame(game.menu, Game.current());

        // y 80 falls on the HELP row, and a tap on a row selects it at once.
        Game.tap(90, 80);
        Game.waitFor("the help text", () -> Game.current() == game.textCanvas);
        assertEquals("HELP", game.textCanvas.title);
    }

    @Test
    public void soundTogglesItsLabelAndIsSaved() throws Exception {
        Game.mainMenu();
        boolean before = game.progress.soundOn;
        // Picks whichever label the sound row shows now, so the test passes from either saved
        // setting.
        Game.choose(before ? "SOUND ON" : "SOUND OFF");
        assertEquals(!before, game.progress.soundOn);
        assertEquals(before ? "SOUND OFF" : "SOUND ON", game.menu.menuItems[1]);
        // The highlight stays on the sound row because commandAction sets it back to row 1 after
        // the refill.
        assertEquals(1, game.menu.getIndex());

        // A fresh SaveData reads the stored value, which shows the toggle was saved and not only
        // changed in memory.
        SaveData saved = new SaveData();
        saved.load();
        assertEquals(!before, saved.soundOn);
    }

    @Test
    public void z_exitDestroysTheMidlet() throws Exception {
        Game.mainMenu();
        Game.choose("EXIT");
        // EXIT ends the MIDlet, after which it is no longer the current one.
        Game.waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    // Levels and play; level 1 has a wall right of (2, 0) and is cleared by RIGHT, DOWN, LEFT

    @Test
    public void lockedLevelDoesNotStartAndLevelOneDoes() throws Exception {
        Game.mainMenu();
        Game.choose("NEW GAME");
        Game.waitFor("the level grid", () -> game.screenState == 10);
        assertTrue(game.levelMode);
        // The grid has one row per level, 27 in all.
        assertEquals(27, game.menu.getCount());
        assertEquals(0, game.menu.getIndex());

        // Two moves right highlight level 3, which is locked, so FIRE leaves the grid and state 10
        // in place.
        Game.press(Game.key(Canvas.RIGHT));
        Game.press(Game.key(Canvas.RIGHT));
        Game.press(Game.key(Canvas.FIRE));
        assertSame(game.menu, Game.current());
        assertEquals(10, game.screenState);

        Game.press(Game.key(Canvas.LEFT));
        Game.press(Game.key(Canvas.LEFT));
        Game.press(Game.key(Canvas.FIRE));
        Game.waitFor("level 1", () -> Game.current() == game.gameCanvas);
        assertEquals(4, game.screenState);
        assertEquals(1, game.currentLevel);
        // Level 1 starts with six diamonds.
        assertEquals(6, game.getBoard().getRemainingTotal());
    }

    @Test
    public void tapOnTheGridStartsItsLevelButRightOfTheGridNothing() throws Exception {
        Game.mainMenu();
        Game.choose("NEW GAME");
        Game.waitFor("the level grid", () -> game.screenState == 10);
        // x 150 lies right of the grid, so that tap changes nothing, while (20, 20) falls on the
        // first cell.
        Game.tap(150, 20);
        assertEquals(0, game.menu.getIndex());
        assertEquals(10, game.screenState);

        Game.tap(20, 20);
        Game.waitFor("level 1", () -> Game.current() == game.gameCanvas);
        assertEquals(1, game.currentLevel);
    }

    @Test
    public void moveSlidesToTheWallAndCountsButNotIntoAWall() throws Exception {
        playLevelOne();
        // From (0, 0) the ball slides right and stops at (2, 0) because of the wall right of that
        // cell.
        move(Canvas.RIGHT);
        assertBall(2, 0);
        assertEquals(1, game.moveCount);

        // RIGHT runs into that wall and UP runs into the top edge; neither move starts, so the
        // count stays 1.
        move(Canvas.RIGHT);
        move(Canvas.UP);
        assertBall(2, 0);
        assertEquals(1, game.moveCount);
    }

    @Test
    public void restartRestoresDiamondsBallAndMoves() throws Exception {
        playLevelOne();
        move(Canvas.RIGHT);
        // The slide to (2, 0) picks up two of the six diamonds.
        assertEquals(4, game.getBoard().getRemainingTotal());

        // The left soft key during play restarts, which puts the ball, the diamonds and the move
        // count back to their starting values.
        Game.press(SOFT_LEFT);
        assertBall(0, 0);
        assertEquals(6, game.getBoard().getRemainingTotal());
        assertEquals(0, game.moveCount);
    }

    @Test
    public void backReturnsToTheLevelGrid() throws Exception {
        playLevelOne();
        // The right soft key during play returns to the grid, and levelMode is still set from
        // choosing NEW GAME.
        Game.press(SOFT_RIGHT);
        Game.waitFor("the level grid", () -> Game.current() == game.menu);
        assertEquals(10, game.screenState);
        assertTrue(game.levelMode);
    }

    @Test
    public void clearingLevelOneMovesOnAndUnlocksLevelTwo() throws Exception {
        playLevelOne();
        move(Canvas.RIGHT);
        move(Canvas.DOWN);
        move(Canvas.LEFT);
        // RIGHT, DOWN, LEFT collects all six diamonds.
        assertEquals(0, game.getBoard().getRemainingTotal());
        // The next level is loaded after the last diamond is taken, so the test waits for it.
        Game.waitFor("level 2", () -> game.currentLevel == 2);
        // Progress is stored both in memory and in a fresh load, which shows level 2 was saved.
        assertEquals(2, game.progress.level);
        SaveData saved = new SaveData();
        saved.load();
        assertEquals(2, saved.level);

        Game.press(SOFT_RIGHT);
        Game.waitFor("the level grid", () -> Game.current() == game.menu);
        // One move right highlights level 2, which is now unlocked, so FIRE starts it.
        Game.press(Game.key(Canvas.RIGHT));
        Game.press(Game.key(Canvas.FIRE));
        Game.waitFor("level 2 from the grid", () -> Game.current() == game.gameCanvas);
        assertEquals(2, game.currentLevel);
    }

    private void playLevelOne() throws Exception {
        Game.mainMenu();
        Game.choose("NEW GAME");
        Game.waitFor("the level grid", () -> game.screenState == 10);
        // The grid opens with row 0 highlighted, so the left soft key here starts level 1.
        Game.press(SOFT_LEFT);
        Game.waitFor("level 1", () -> Game.current() == game.gameCanvas);
        assertEquals(1, game.currentLevel);
        assertEquals(0, game.moveCount);
    }

    private void move(int gameAction) throws Exception {
        Game.press(Game.key(gameAction));
        // Each move is awaited before the next key, since the ball slides over time.
        Game.waitForBall();
    }

    private void assertBall(int x, int y) {
        assertEquals(x, (int) game.getBallMover().getX());
        assertEquals(y, (int) game.getBallMover().getY());
    }

    private String[] copyItems() {
        // Only the first getCount entries are copied, since menuItems is read only up to the item
        // count.
        String[] items = new String[game.menu.getCount()];
        System.arraycopy(game.menu.menuItems, 0, items, 0, items.length);
        return items;
    }
}
