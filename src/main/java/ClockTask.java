import java.util.TimerTask;

final class ClockTask extends TimerTask { private final SuperBall game; private final GameCanvas canvas; ClockTask(final GameCanvas canvas, final SuperBall game) { super(); this.canvas = canvas; this.game = game; }
    public void run() {
        GameCanvas.nextAnimStep(this.canvas);
        if (GameCanvas.getSeconds(this.canvas) >= 0 || GameCanvas.getMinutes(this.canvas) >= 0) {
            this.canvas.elapsed = System.currentTimeMillis();
            this.canvas.pauseTime = this.canvas.elapsed - this.canvas.startTime;
            if (this.canvas.pauseTime >= 1000L) {
                if (GameCanvas.getMinutes(this.canvas) >= 0 && GameCanvas.getSeconds(this.canvas) == 59) {
                    GameCanvas.setSeconds(this.canvas, -1);
                    GameCanvas.incMinutes(this.canvas);
                    if (GameCanvas.getMinutes(this.canvas) >= 59) {
                        GameCanvas.setMinutes(this.canvas, 0);
                        GameCanvas.incHits(this.canvas);
                    }
                }
                if (this.canvas.visible) {
                    if (GameCanvas.getSeconds(this.canvas) < 10) {
                        GameCanvas.setTensDigit(this.canvas, 0);
                    }
                    GameCanvas.incSeconds(this.canvas);
                }
                this.canvas.startTime += this.canvas.pauseTime;
            }
        }
        this.canvas.repaint();
        if (this.canvas.completed && this.canvas.speedLevel > 10 && GameCanvas.getBlinkCounter(this.canvas) == 0) {
            GameCanvas.resetState(this.canvas);
        	GameCanvas.setStage(this.canvas, (this.game.currentLevel + 1) % LevelData.levelCount());
            if (GameCanvas.getStage(this.canvas) == 0) {
            	GameCanvas.setStage(this.canvas, 1);
            }
            this.game.startLevel(GameCanvas.getStage(this.canvas));
            this.canvas.startTime = System.currentTimeMillis();
            if (this.game.progress.level < GameCanvas.getStage(this.canvas)) {
            	this.game.highestLevel = GameCanvas.getStage(this.canvas);
            	this.game.progress.level = this.game.highestLevel;
                this.game.progress.saveFull();
            }
            this.canvas.themeId = this.game.getLevelInfo().getColumns();
            this.canvas.initLevel(this.canvas.themeId);
            this.canvas.loadThemeImages();
            this.canvas.sizeChanged(this.canvas.getWidth(), this.canvas.getHeight());
            this.canvas.speedLevel = 1;
            GameCanvas.setBlinkCounter(this.canvas, 15);
            this.game.setGameState(4);
            this.canvas.needsStart = true;
            this.canvas.completed = false;
            this.canvas.keyHeld = false;
            return;
        }
        this.canvas.speedLevel++;
    }
}
