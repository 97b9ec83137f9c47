/*
 * Shows a full-screen splash in two phases. First a logo is centered on white; then, once the
 * loader thread has slept 1.5 seconds and set splashReady, paint shows a background image with a
 * bottom bar and a prompt drawn through BitmapFont. showNotify starts the thread and paint loads
 * the images lazily. Any key press or pointer release calls game.showScreen(1). Painting the ready
 * phase sets the game state to 1, and so does hideNotify.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashCanvas extends Canvas implements Runnable {
    private SuperBall game;
    boolean splashReady;
    /**
     * Created once in the constructor; a Thread can only be started once, hence the checks in
     * showNotify.
     */
    Thread loaderThread;
    boolean started;
    Image buttonImage;
    Image backgroundImage;
    Image logoImage;
    int marginTop;
    int titleOffset;
    int fadeSpacing;
    int prompt;
    int ctaY;
    int barHeight;

    public SplashCanvas(final SuperBall game) {
        super();
        this.loaderThread = new Thread(this);
        this.started = false;
        this.buttonImage = null;
        this.backgroundImage = null;
        this.logoImage = null;
        this.marginTop = 10;
        // These values derive from marginTop = 10: titleOffset 25, fadeSpacing 30, prompt 10 and
        // barHeight 12.
        this.titleOffset = this.marginTop + 15;
        this.fadeSpacing = this.marginTop + 20;
        this.prompt = this.marginTop;
        this.ctaY = 130;
        this.barHeight = this.marginTop + 2;
        this.game = game;
        this.game.setSplashCanvas(this);
        this.setFullScreenMode(true);
    }

    public boolean supportsPointer() {
        // Pointer support needs both press and drag events, and it decides which prompt paint
        // shows.
        if (this.hasPointerEvents() && this.hasPointerMotionEvents()) {
            return true;
        }
        return false;
    }

    public void pointerReleased(final int x, final int y) {
        // The y coordinate is passed as a key code, but keyPressed ignores its argument, so any
        // tap continues.
        this.keyPressed(y);
    }

    public void showNotify() {
        // started is set by run, so the thread starts at most once, even if the canvas is shown
        // again after the thread ends.
        if (!this.started && !this.loaderThread.isAlive()) {
            this.loaderThread.start();
        }
    }

    public void hideNotify() {
        this.game.setGameState(1);
    }

    public void run() {
        this.started = true;
        try {
            // The logo phase lasts 1.5 seconds; the later 3 second sleep only keeps the thread
            // alive and changes no state.
            Thread.sleep(1500L);
        } catch (InterruptedException ex) {
        }
        this.splashReady = true;
        this.repaint();
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException ex2) {
        }
    }

    public void paint(final Graphics g) {
        SuperBall.frameTick();
        try {
            // If any image is null, all three reload, so after releaseImages the next paint loads
            // them again.
            if (this.backgroundImage == null || this.logoImage == null || this.buttonImage == null) {
                this.backgroundImage = Image.createImage("/splash.jpg");
                this.buttonImage = Image.createImage("/selectbtn.png");
                this.logoImage = Image.createImage("/logo.jpg");
            }
            if (this.splashReady) {
                g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(1, 58, 128);
                g.fillRect(0, this.game.screenHeight - this.barHeight, this.game.screenWidth, this.barHeight);
                if (this.supportsPointer()) {
                    // Anchor 0 means drawTextAligned applies no shift, so x is computed here to
                    // center the text by its measured width: text 120 wide on a 360 wide screen
                    // starts at 120. y sits prompt pixels above the bottom, and mode 4 selects the
                    // outline strip at sizes 10 to 18.
                    BitmapFont.drawTextAligned(g, "Tap screen to continue ", (this.game.screenWidth - BitmapFont.textWidth("Tap screen to continue ", this.game.gameCanvas.fontSize)) / 2, this.game.screenHeight - this.prompt, 0, this.game.gameCanvas.fontSize, 4);
                }
                else {
                    BitmapFont.drawTextAligned(g, "Press any key ", (this.game.screenWidth - BitmapFont.textWidth("Press any key ", this.game.gameCanvas.fontSize)) / 2, this.game.screenHeight - this.prompt, 0, this.game.gameCanvas.fontSize, 4);
                }
                this.game.setGameState(1);
            }
            else {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(this.logoImage, this.game.screenWidth / 2, this.game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        catch (IOException ex) {
            // If an image fails to load, plain text in the platform font replaces the splash.
            g.drawString("This is splash Screen", 0, this.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void releaseImages() {
        this.backgroundImage = null;
        this.logoImage = null;
    }

    public void keyPressed(final int keyCode) {
        // Every key code leads to screen 1.
        this.game.showScreen(1);
    }
}
