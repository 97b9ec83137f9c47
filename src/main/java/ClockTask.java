/*
 * Timer task that, on each run, bumps the canvas animation counter, advances an hours, minutes and
 * seconds clock from wall-clock time, and repaints. After that, once the canvas is marked
 * completed, more than ten ticks have passed and blinkCounter is zero, it loads the next level. It
 * then saves progress if that level is new, rebuilds the canvas for it and returns early.
 */
import java.util.TimerTask;

final class ClockTask extends TimerTask { private final SuperBall game; private final GameCanvas canvas; ClockTask(final GameCanvas canvas, final SuperBall game) { super(); this.canvas = canvas; this.game = game; }
    public void run() {
        this.canvas.animStep++;
        // The clock runs while either seconds or minutes is non-negative.
        if (this.canvas.seconds >= 0 || this.canvas.minutes >= 0) {
            this.canvas.now = System.currentTimeMillis();
            this.canvas.elapsed = this.canvas.now - this.canvas.startTime;
            if (this.canvas.elapsed >= 1000L) {
                // At 59 seconds, seconds drops to -1 so the visible-only increment below lands on
                // 0. Minutes roll back to 0 on reaching 59 and bump hours.
                if (this.canvas.minutes >= 0 && this.canvas.seconds == 59) {
                    this.canvas.seconds = -1;
                    this.canvas.minutes++;
                    if (this.canvas.minutes >= 59) {
                        this.canvas.minutes = 0;
                        this.canvas.hours++;
                    }
                }
                if (this.canvas.visible) {
                    if (this.canvas.seconds < 10) {
                        this.canvas.tensDigit = 0;
                    }
                    this.canvas.seconds++;
                }
                // startTime plus elapsed equals now, so any excess over one second is dropped: an
                // elapsed of 1250 loses 250 ms.
                this.canvas.startTime += this.canvas.elapsed;
            }
        }
        this.canvas.repaint();
        if (this.canvas.completed && this.canvas.tickCount > 10 && this.canvas.blinkCounter == 0) {
            this.canvas.resetCounters();
        	// The next stage wraps by the level count and skips 0: with 10 levels, currentLevel 9
        	// gives 0, which becomes 1.
        	this.canvas.stage = (this.game.currentLevel + 1) % LevelData.levelCount();
            if (this.canvas.stage == 0) {
            	this.canvas.stage = 1;
            }
            this.game.startLevel(this.canvas.stage);
            this.canvas.startTime = System.currentTimeMillis();
            // Progress is saved only when the new stage is beyond the recorded level.
            if (this.game.progress.level < this.canvas.stage) {
            	this.game.highestLevel = this.canvas.stage;
            	this.game.progress.level = this.game.highestLevel;
                this.game.progress.saveFull();
            }
            this.canvas.themeId = this.game.getLevelInfo().getColumns();
            this.canvas.initLevel(this.canvas.themeId);
            this.canvas.loadThemeImages();
            this.canvas.sizeChanged(this.canvas.getWidth(), this.canvas.getHeight());
            this.canvas.tickCount = 1;
            this.canvas.blinkCounter = 15;
            this.game.setGameState(4);
            this.canvas.needsStart = true;
            this.canvas.completed = false;
            this.canvas.keyHeld = false;
            // Returning here skips the increment, so tickCount stays at 1.
            return;
        }
        this.canvas.tickCount++;
    }
}
