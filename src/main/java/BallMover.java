/*
 * Moves the ball between grid cells whose walls are stored as bits. start picks a direction and
 * slides the target cell forward until a wall or the board edge blocks it. It then starts a Timer
 * that runs a CallbackTask on this mover every 40 ms. step advances the float position by the real
 * elapsed time, clamps it onto the target and clears collected cells. The moving, arrived and
 * ready flags and the canvas's completed and ballFrame fields are how this class and GameCanvas
 * coordinate input, animation and sounds.
 */
import java.util.Timer;

public class BallMover {
	final int moveLeft = 1;
	final int moveRight = 2;
	final int moveUp = 3;
	final int moveDown = 4;

	private Board board;
	private GameCanvas canvas;
	private float posX, posY; // posX - > (tabsütun)  ; posY -> tabsatır
	private int targetX, targetY;
	private int dx = 0;
	private int dy = 0;
	/**
	 * Speed in cells per millisecond: at the 40 ms period a tick covers about 0.2 of a cell.
	 */
	private static float speed = 0.005f;
	private long lastTime;
	private long now;
	private Timer timer;
	public boolean moving = false;
	private Phase direction;
	SuperBall game;
	boolean ready = true;
	boolean arrived = false;

	public BallMover(SuperBall instance, Board board, int x, int y) {
		posX = 0;
		posY = 0;
		direction = Phase.MODE_ZERO;
		game = instance;
		this.board = board;
		posX = x;
		posY = y;
		targetX = x;
		targetY = y;
	}

	public void setCanvas(GameCanvas canvas) {
		this.canvas = canvas;
	}
	
    public void setBoard(Board board){
    	this.board = board; 
    }	


	public boolean isMoving() {
		return moving;
	}

	// Wall bits per cell: 1 = top, 2 = right, 4 = bottom, 8 = left
	private boolean canMove(int tabsütun, int tabsatır, Phase yön) {
		switch (yön.getValue()) {
		case 1:
			if (tabsütun <= 0) 
				return false;
			if ((board.levelTile(tabsütun, tabsatır) & 8) > 0)
				return false;
			if ((board.levelTile(tabsütun - 1, tabsatır) & 2) > 0)
				return false;
			break;
		case 2:
			if (tabsütun >= board.getColumns() - 1) 
				return false;
			if ((board.levelTile(tabsütun, tabsatır) & 2) > 0)
				return false;
			if ((board.levelTile(tabsütun + 1, tabsatır) & 8) > 0)
				return false;
			break;
		case 3:
			if (tabsatır <= 0) 
				return false;
			if ((board.levelTile(tabsütun, tabsatır) & 1) > 0)
				return false;
			if ((board.levelTile(tabsütun, tabsatır - 1) & 4) > 0)
				return false;
			break;
		case 4:
			if (tabsatır >= board.getRows() - 1) 
				return false;
			if ((board.levelTile(tabsütun, tabsatır) & 4) > 0)
				return false;
			if ((board.levelTile(tabsütun, tabsatır + 1) & 1) > 0)
				return false;
			break;
		}
		return true;
	}

	public synchronized boolean start(Phase yön) {
        		
		if (moving) 
			return false;
	
		// yön no'yu belirle
		switch (yön.getValue()) {
		case 1:
			dx = -1;
			dy = 0;	
			break;
		case 2:
			dx = +1;
			dy = 0;
			break;
		case 3:
			dx = 0;
			dy = -1;
			break;
		case 4:
			dx = 0;
			dy = +1;
			break;
		}

		// Walks from the truncated current cell one cell at a time while the next step is open, so
		// the ball slides to the last free cell. Example: column 2 on a 5-column board with no
		// walls gives 3, then 4, where the edge check stops it.
		targetX = (int) posX;
		targetY = (int) posY;
		
		while (canMove(targetX, targetY, yön)) {
			targetX += dx;
			targetY += dy;
			}
		
		if (targetX == posX && targetY == posY)
			return false;

		moving = true;

		this.direction = yön;
		lastTime = System.currentTimeMillis();
		CallbackTask taskPerformer = new CallbackTask(this);
		this.timer = new Timer();
		this.timer.schedule(taskPerformer, 0, 40);
		return true;
	}

	public void stop() {

		if (!moving) 
			return;

		timer.cancel();
		moving = false;
		posX = targetX;
		posY = targetY;
		canvas.repaint();
	}

	/**
	 * dt is the measured gap in ms, so the distance follows timer jitter. Example: posX 2.0, dx
	 * +1, dt 40 gives 2.0 + 0.005 * 40 = 2.2.
	 */
	void step() {
		now = System.currentTimeMillis();
		float dt = now - lastTime;
		lastTime = now;

		float x = posX + (dx * speed * dt);
		float y = posY + (dy * speed * dt);

		arrived = false;
		switch (direction.getValue()) {
		case 1:
			if (x <= 1.0f * targetX) {
				x = targetX;
				arrived = true;

			}
			break;
		case 2:
			if (x >= 1.0f * targetX) {
				x = targetX;
				arrived = true;

			}
			break;
		case 3:
			if (y <= 1.0f * targetY) {
				y = targetY;
				arrived = true;

			}
			break;
		case 4:
			if (y > 1.0f * targetY) {
				y = targetY;
				arrived = true;
			}
			break;
		}

		posX = x;
		posY = y;

		// Only a remaining count of exactly 1 is cleared, on the first tick whose truncated
		// position lies in that cell. The ball frame advances, cycling 0 to 4, only on ticks that
		// clear nothing.
		if (board.remainingAt((int) posX, (int) posY) == 1) {
			board.clearCell((int) posX, (int) posY);  

			if (board.getRemainingTotal() == 0) {
				game.gameCanvas.completed = true;
			}
		} else {
			game.gameCanvas.ballFrame++;
			if (game.gameCanvas.ballFrame > 4) {
				game.gameCanvas.ballFrame = 0;
			}
		}

		// Arrival zeroes the velocity and cancels the timer, so no further ticks run for this
		// slide.
		if (arrived) {
			
			ready = true;
			direction = Phase.MODE_ZERO;
			dx = 0;
			dy = 0;
			moving = false;		
			timer.cancel();
		}
		canvas.repaint();
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	public void setX(float x) {
		this.posX = x;
	}

	public void setY(float y) {
		this.posY = y;
	}

	public void setTargetX(int x) {
		this.targetX = x;
	}

	public void setTargetY(int y) {
		this.targetY = y;
	}

}
