import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The real MIDlet, started once per test JVM in MicroEmulator's Headless mode, driven by key presses. */
class Game {
    private static SuperBall midlet;

    static synchronized SuperBall midlet() {
        // Synchronized and cached, so every test class in the JVM shares one running MIDlet.
        if (midlet == null) {
            Headless.main(new String[] { "--usesystemclassloader", "SuperBall" });
            midlet = (SuperBall) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    static int key(int gameAction) {
        return midlet().gameCanvas.getKeyCode(gameAction);
    }

    /** Presses a key on the canvas that is shown, as the phone does. */
    static void press(int keyCode) throws Exception {
        // keyPressed is protected on Canvas, so it is reached by reflection; invoke still runs the
        // shown canvas's own override.
        Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        keyPressed.invoke(current(), keyCode);
    }

    /** Taps the canvas that is shown, as a touch screen does. */
    static void tap(int x, int y) throws Exception {
        // A tap is a press followed by a release at the same point.
        for (String event : new String[] { "pointerPressed", "pointerReleased" }) {
            Method pointer = Canvas.class.getDeclaredMethod(event, int.class, int.class);
            pointer.setAccessible(true);
            pointer.invoke(current(), x, y);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Goes back to the main menu with the keys a player would use. */
    static void mainMenu() throws Exception {
        final SuperBall game = midlet();
        waitFor("a screen", () -> current() != null);
        // The level grid uses the same menu canvas, so state 1 must be checked as well as the
        // canvas.
        while (current() != game.menu || game.screenState != 1) {
            final Displayable before = current();
            final int state = game.screenState;
            // FIRE leaves the splash; -7, the right soft key, is BACK on every other screen.
            press(before == game.splashCanvas ? key(Canvas.FIRE) : -7);
            // Waits for either a new canvas or a new state, since BACK from the level grid keeps
            // the same canvas.
            waitFor("the screen to change", () -> current() != before || game.screenState != state);
        }
    }

    /** Moves the main-menu highlight down to the item and selects it. */
    static void choose(String item) throws Exception {
        MenuCanvas menu = midlet().menu;
        // Bounded by the item count, so a missing item stops after one pass and FIRE then selects
        // whatever is highlighted.
        for (int i = 0; i < menu.getCount() && !menu.menuItems[menu.getIndex()].equals(item); i++) {
            press(key(Canvas.DOWN));
        }
        press(key(Canvas.FIRE));
    }

    static void waitForBall() throws InterruptedException {
        waitFor("the ball to stop", () -> !midlet().getBallMover().isMoving());
    }
}
