/*
 * Runs the game as a MIDlet. startApp loads fonts and saved progress, builds level 1, then creates
 * four canvases that register back through the setters, and finally shows the splash. Every screen
 * change goes through showScreen, which records the state number and picks the canvas for it. The
 * one menu canvas is refilled with either the main menu or the level grid, and levelMode tells
 * which. Commands come back through commandAction. startLevel rebuilds the level, board and ball
 * mover, and the canvases read them through the getters. Sound players are stopped on pause and
 * closed on destroy.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/*
 * The MIDlet: builds the canvases, switches between them and plays the levels.
 * Screen states: 0 splash, 1 main menu, 4 playing, 10 level grid, 12 help, 13 about.
 */

public class SuperBall extends MIDlet implements CommandListener {

	/**
	 * Passed through showText with state 12, so the text canvas wraps it to its width; the
	 * newlines force line breaks.
	 */
	static final String HELP_TEXT = "Collect every diamond on the board to clear the level.\n"
			+ "The arrow keys, 2 4 6 8 or a drag move the ball. It rolls on until it hits a wall.\n"
			+ "RESTART (left soft key) starts the level again.\n"
			+ "BACK (right soft key) returns to the levels.";
	static final String ABOUT_TEXT = "SUPER BALL\nVERSION 1.0.0";

	// Sound files by id: 2 menu music, 3 wall hit and key click, 4 level complete
	static final String[] SOUNDS = { null, null, "/music.wav", "/hit.wav", "/complete.wav", null };

	/**
	 * Both sizes are read from the game canvas once it has registered in startApp.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * The last value given to showScreen or setGameState; showScreen shows the splash for any
	 * value other than 1, 4, 10, 12 and 13.
	 */
	int screenState;
	/**
	 * True while the menu canvas holds the level grid, so showMenu goes back to state 10 instead
	 * of the main menu.
	 */
	boolean levelMode;
	int leftSoftKey;
	int rightSoftKey;
	/**
	 * Set by startLevel to the number passed in, starting at 1.
	 */
	int currentLevel;
	int highestLevel;
	/**
	 * Counts only moves that started, and is reset to zero by startLevel and restartLevel.
	 */
	int moveCount;
	SaveData progress;
	TouchState touch = new TouchState();

	GameCanvas gameCanvas;
	MenuCanvas menu;
	SplashCanvas splashCanvas;
	TextCanvas textCanvas;

	private Level level;
	private Board board;
	private BallMover ballMover;
	/**
	 * One slot per SOUNDS entry; a slot stays null until playSound first creates its player, and
	 * the player is then reused.
	 */
	private Player[] players = new Player[SOUNDS.length];

	private Command selectCommand = new Command("SELECT", Command.OK, 1);
	private Command exitCommand = new Command("EXIT", Command.EXIT, 1);
	private Command playCommand = new Command("PLAY", Command.OK, 1);
	private Command backCommand = new Command("BACK", Command.BACK, 1);

	/**
	 * startApp runs again after each resume, but the canvases exist only after the first run, so
	 * menu tells the two cases apart.
	 */
	protected void startApp() {
		if (menu != null) {
			// resumed: the current screen is still current (setting it again would hide it in MicroEmulator)
			return;
		}

		BitmapFont.loadFontResources();
		progress = new SaveData();
		progress.load();

		// the canvases register themselves
		startLevel(1);
		// GameCanvas registers through registerCanvas, which calls ballMover.setCanvas, so the
		// startLevel call above has to come first; the screen size is read only after that
		// registration.
		new GameCanvas(this);
		screenWidth = gameCanvas.getWidth();
		screenHeight = gameCanvas.getHeight();
		new MenuCanvas("Super Ball", this);
		new TextCanvas(null, this);
		new SplashCanvas(this);

		// The menu and text canvases are set only by their own constructors, so their listeners
		// and commands can be added only after this point.
		menu.setCommandListener(this);
		textCanvas.setCommandListener(this);
		textCanvas.addCommand(backCommand);
		setMainMenu();

		leftSoftKey = -6;
		rightSoftKey = -7;
		// The key codes stored just above are the values the tests send as the left and right soft
		// keys.
		showScreen(0);
	}

	protected void pauseApp() {
		stopSounds();
	}

	protected void destroyApp(boolean unconditional) {
		stopSounds();
		for (int id = 0; id < players.length; id++) {
			if (players[id] != null) {
				players[id].close();
			}
		}
	}

	/**
	 * On the main menu SELECT acts on the highlighted row. On the level grid, PLAY turns the
	 * highlighted row into a level number, and BACK rebuilds the main menu wherever it comes from.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == selectCommand) {
			switch (menu.getIndex()) {
			case 0:
				showLevels();
				break;
			case 1:
				progress.soundOn = !progress.soundOn;
				progress.save();
				menu.soundDirty = true;
				setMainMenu();
				// setMainMenu refills the list through fillMenu, which moves the highlight to row
				// 0, so it is put back on the sound row.
				menu.setIndex(1, true);
				break;
			case 2:
				showText("HELP", HELP_TEXT, 12);
				break;
			case 3:
				showText("ABOUT US", ABOUT_TEXT, 13);
				break;
			case 4:
				exit();
				break;
			}
		} else if (c == exitCommand) {
			exit();
		} else if (c == playCommand) {
			// Row i of the grid is labelled i + 1, so row 0 plays level 1.
			playLevel(menu.getIndex() + 1);
		} else if (c == backCommand) {
			setMainMenu();
			showScreen(1);
		}
	}

	private void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	// Called by the canvases before each frame they paint; no frame needs shared work yet
	static void frameTick() {
	}

	void registerCanvas(GameCanvas canvas) {
		gameCanvas = canvas;
		ballMover.setCanvas(gameCanvas);
	}

	void setMenuCanvas(MenuCanvas canvas) {
		menu = canvas;
	}

	void setSplashCanvas(SplashCanvas canvas) {
		splashCanvas = canvas;
	}

	void setTextCanvas(TextCanvas canvas) {
		textCanvas = canvas;
	}

	void setGameState(int state) {
		screenState = state;
	}

	/**
	 * Maps state numbers to canvases: 1 and 10 share the menu canvas, 4 is the game, and 12 and 13
	 * share the text canvas. The state is stored before the canvas is shown, even when the canvas
	 * does not change.
	 */
	void showScreen(int state) {
		screenState = state;
		Displayable next = splashCanvas;
		if (state == 1 || state == 10) {
			next = menu;
		} else if (state == 4) {
			next = gameCanvas;
		} else if (state == 12 || state == 13) {
			next = textCanvas;
		}
		// showing the current canvas again would hide it once more in MicroEmulator
		Display display = Display.getDisplay(this);
		if (display.getCurrent() != next) {
			display.setCurrent(next);
		}
	}

	void showMenu() {
		// Used to return from play or text screens to whichever list the menu canvas currently
		// holds.
		showScreen(levelMode ? 10 : 1);
	}

	private void setMainMenu() {
		levelMode = false;
		fillMenu(new String[] { "NEW GAME", progress.soundOn ? "SOUND ON" : "SOUND OFF", "HELP", "ABOUT US", "EXIT" });
		menu.addCommand(selectCommand);
		menu.addCommand(exitCommand);
	}

	private void showLevels() {
		levelMode = true;
		String[] items = new String[menu.levelCount];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(i + 1);
		}
		fillMenu(items);
		menu.scrollToSelection();
		menu.addCommand(playCommand);
		menu.addCommand(backCommand);
		showScreen(10);
	}

	/**
	 * Resets the highlight to row 0 before it empties the list and adds the new rows in order, so
	 * both menus open on their first row.
	 */
	private void fillMenu(String[] items) {
		menu.setIndex(0, true);
		while (menu.getCount() > 0) {
			menu.removeItem(0);
		}
		for (int i = 0; i < items.length; i++) {
			menu.addItem(items[i]);
		}
	}

	private void showText(String title, String text, int state) {
		textCanvas.setTitle(title);
		textCanvas.wrapText(text);
		showScreen(state);
	}

	/**
	 * Builds a new Board and a BallMover at (0, 0) for the level. gameCanvas is null only during
	 * the call from startApp, and there the canvas hands itself to the mover when it registers.
	 */
	void startLevel(int number) {
		level = LevelData.getLevel(number);
		board = new Board(level);
		ballMover = new BallMover(this, board, 0, 0);
		if (gameCanvas != null) {
			ballMover.setCanvas(gameCanvas);
		}
		currentLevel = number;
		moveCount = 0;
	}

	private void playLevel(int number) {
		startLevel(number);
		// The theme id is the level's column count, so levels of the same size share a theme.
		gameCanvas.themeId = level.getColumns();
		gameCanvas.initLevel(gameCanvas.themeId);
		gameCanvas.sizeChanged(gameCanvas.getWidth(), gameCanvas.getHeight());
		gameCanvas.stage = number;
		gameCanvas.startTime = System.currentTimeMillis();
		gameCanvas.completed = false;
		showScreen(4);
	}

	// Puts the diamonds and the ball of the level being played back where they started
	void restartLevel(int number) {
		// Clears any move in progress, sets both position and target back to (0, 0), and has the
		// board restore its diamonds. The number argument plays no part.
		ballMover.stop();
		ballMover.setX(0);
		ballMover.setY(0);
		ballMover.setTargetX(0);
		ballMover.setTargetY(0);
		board.reset();
		moveCount = 0;
	}

	void moveBall(Phase direction) {
		// start returns false when the ball cannot leave its cell, as at a wall or the board edge,
		// so only moves that start are counted.
		if (ballMover.start(direction)) {
			moveCount++;
		}
	}

	Board getBoard() {
		return board;
	}

	BallMover getBallMover() {
		return ballMover;
	}

	Level getLevelInfo() {
		return level;
	}

	/**
	 * Does nothing while sound is off. On first use for an id it creates a WAV player from the
	 * resource, and id 2, the menu music, loops without end. Any exception, such as one from an id
	 * without a file, is caught, so a sound that fails leaves the game silent.
	 */
	void playSound(int id) {
		if (!progress.soundOn) {
			return;
		}
		try {
			if (players[id] == null) {
				players[id] = Manager.createPlayer(getClass().getResourceAsStream(SOUNDS[id]), "audio/x-wav");
				if (id == 2) {
					players[id].setLoopCount(-1);
				}
			}
			players[id].start();
		} catch (Exception e) {
		}
	}

	/**
	 * Only players that have already been created are stopped; stop failures are ignored.
	 */
	void stopSound(int id) {
		try {
			if (players[id] != null) {
				players[id].stop();
			}
		} catch (Exception e) {
		}
	}

	private void stopSounds() {
		for (int id = 0; id < players.length; id++) {
			stopSound(id);
		}
	}
}
