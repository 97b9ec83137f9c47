/*
 * Full-screen MIDP canvas that draws a level (board, grid lines, walls, remaining diamonds, the
 * ball, clock and move count) and turns keys and touch swipes into ball moves. paint fetches the
 * BallMover and Board from the game on every frame and reloads level images when the column count
 * changes. updateLayout copies fixed per-size tables, keyed by 5 to 10 columns, into the origin,
 * cell, wall and sprite sizes that every drawing method reads. A ClockTask on a 200 ms timer runs
 * alongside the mover's own timer. The completed, needsStart, keyHeld and ballFrame fields plus
 * the mover's ready and arrived flags decide when the completion and arrival sounds play.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas 
{
	
	private boolean showFps = false;
	SuperBall game;
	private int mode = 1;
	/**
	 * Static, so it is shared; updateLayout rewrites it per column count, and the constructor and
	 * sizeChanged derive limitX and limitY from it.
	 */
	private static float ballBaseSize = 5f;
	
	private Image tilesImage = null;
	private Image diamondImage = null;
	private Image ballImage = null;
	private Image boardImage = null;
	private Image lineImage = null;
	private Image levelCompletedImage = null;
	
	private Image verticalWallImage = null;
	private Image horizontalWallImage = null;
	private Image congratulationImage = null;
	
	private BallMover ballMover;
	private float ballCellX, ballCellY;
	private int minSize;
	private float originX, originY, limitX, limitY;
	private float cellSize;
	private int cols, rows;
	private int[][] wallMap;
	private int[][] diamondMap;
	boolean completed;
	private Timer repaintTimer;
	
    private long lastFrameTime = 0;
    private long frameTime = 0;
    private int frameIndex = 0;
    private int frameWindow = 20;
    /**
     * Ring buffer of the last 20 frame intervals in ms, written by paint at frameIndex modulo
     * frameWindow.
     */
    private long[] frameTimes = new long[frameWindow];
    public int themeId;
	/**
	 * Starts at -1 so the first paint always runs initLevel; later paints rerun it only when the
	 * column count changes.
	 */
	public int lastCols = -1;
	
    int stage = 1;
    private int ticks = 0;
   
	
    int tickCount = 1;
	long startTime;
	long now;
	long elapsed;
	/**
	 * Printed as the leading digit before single-digit hours, minutes and seconds.
	 */
	int tensDigit = 0;
	private int bonusCount = 0;
	int hours = 0;
	int minutes = 0;
	int seconds = 0;
	boolean visible;	
	/**
	 * Armed by showNotify; paint consumes it so the completion sound plays once.
	 */
	boolean needsStart = true;
	boolean backRequested;
	boolean keyHeld = false;
	
	int blinkCounter = 15;
	int animStep = 0;
	/**
	 * Paint passes to wait before the arrival sound; see the end of paint.
	 */
	private int hitSoundDelay = 1;
	int pressX;
	int pressY;          
	boolean dragging;
	
	int fontSize = 10;
	int hoursX = 10, hoursY = 2;
	int minutesX = 22 , minutesY = 2;
	int secondsX = 37, secondsY = 2;
	int movesX = 30, movesY = 2;
	int moveLabelX = 75, moveLabelY = 2;
	
	int layoutA = 90;
	int layoutB = 149;
	int layoutC = 200;
	int layoutD = 40;
	int layoutE = 350;
	
	int ballYOffset = 20;
	int tilesYOffset = 20;
	int boardYOffset = 20;
		
	int originX5 = 0;
	int originX6 = 0;			
	int originX7 = 0;			
	
	int originX8 = 3;			
	int originX9 = 0;			
	
	int originX10 = 3;	
	
	int originY5 = 4;
	int originY6 = 2;
	int originY7 = 2;
	int originY8 = 4;
	int originY9 = 0;
	int originY10 = 4;
	
	/**
	 * Per-size tables for 5 to 10 columns. updateLayout copies the origin, slot and ball sizes for
	 * the current count, and drawDiamonds matches slotSize against them to pick the diamond size
	 * and offsets.
	 */
	int slotSize5 = 25;
	int slotSize6 = 21;
	int slotSize7 = 18;	
	int slotSize8 = 15;
	int slotSize9 = 14;	
	int slotSize10 = 12;		
	
	int diamondSize5 = 24;
	int diamondSize6 = 20;
	int diamondSize7 = 17;
	int diamondSize8 = 14;
	int diamondSize9 = 13;
	int diamondSize10 = 11;
	
	int diamondOffsetX5 = 13;
	int diamondOffsetX6 = 12;
	int diamondOffsetX7 = 10;
	int diamondOffsetX8 = 10;
	int diamondOffsetX9 = 9;
	int diamondOffsetX10 = 10;
	
	int diamondOffsetY5 = 33;
	int diamondOffsetY6 = 32;
	int diamondOffsetY7 = 28;
	int diamondOffsetY8 = 28;
	int diamondOffsetY9 = 27;
	int diamondOffsetY10 = 27;

	int ballDrawSize;
	
	int ballDrawSize5 = 24;
	int ballDrawSize6 = 20;
	int ballDrawSize7 = 17;
	int ballDrawSize8 = 14;
	int ballDrawSize9 = 13;
	int ballDrawSize10 = 11;
	
	int releaseX,releaseY;
	int wallWidth;
	int slotSize;
	int[][] gridCells;
	int ballFrame = 0;
	private Phase keyDirection = Phase.MODE_ZERO;
	
	/**
	 * A tap in the bottom bar's left button area acts as key -6 (restart) and in the right button
	 * area as -7 (back), the codes keyPressed handles for the soft keys.
	 */
	public void pointerPressed(int x, int y) {
		
		pressX = x;
		pressY = y;
		dragging = true;

		// taps on the bottom soft buttons act as the soft keys
		if(x > 0 && x < game.menu.leftButtonWidth && (y > (game.menu.screenHeight - game.menu.bottomBarHeight)))
			keyPressed(-6);
		if(x >  (game.menu.screenWidth - game.menu.rightButtonWidth) && y > (game.menu.screenHeight - game.menu.bottomBarHeight))
			keyPressed(-7);
	}
	
	public void pointerDragged(int nx, int ny) {
		// Only drags above the bottom bar count. Once the finger is more than 20 px from the press
		// point, the horizontal tests come first, so a drag 30 px left and 30 px up becomes left
		// (-3). Right sends -4, up -1, down -2.
		if( nx < game.screenWidth && ny < (game.menu.screenHeight - game.menu.bottomBarHeight) ){
			if((pressX - nx) > 20){
				dragging = false;
				keyPressed(-3);
			} else if((nx - pressX) > 20){
				dragging = false;
				keyPressed(-4);
			} else if((pressY - ny) > 20){
				dragging = false;
				keyPressed(-1);
			} else if((ny - pressY) > 20){
				 dragging = false;
				keyPressed(-2);
			} 
		 }
	}
	
    public void pointerReleased(int x, int y) {
		
		releaseX = x;
		releaseY = y;
		
    }
		public GameCanvas( SuperBall instance) {

		super();		   
     
		game = instance;
		game.registerCanvas(this);
		setFullScreenMode(true); // the soft keys are drawn by the canvas itself
    	// Read after setFullScreenMode so the size covers the whole display; limitX and limitY
    	// bound a square area inset by half the base ball size.
    	int w = getWidth();
    	int h = getHeight();
		minSize = Math.min(w, h);
		originX = ballBaseSize / 2;
		originY = ballBaseSize / 2;
		limitX = Math.min(w, h) - ballBaseSize / 2;
		limitY = limitX;
		// The clock task runs every 200 ms on its own Timer thread, separate from the ball's 40 ms
		// timer.
		ClockTask ticker = new ClockTask( this, game);
	    repaintTimer = new Timer();
	    repaintTimer.schedule(ticker, 0, 200);
	    
	    updateLayout();
           
	}

	protected void showNotify() {
    	
        game.menu.releaseImages();
    	
        // Rearmed on every show so a later completion can play its sound again, and the blink
        // counter restarts at 15.
        needsStart = true; 
        visible = true;
        blinkCounter = 15;
	}
	
	protected void hideNotify() {
		    	 
        visible = false;
    	keyHeld = false;
    	
        // Sounds 3 and 4 are the ones paint plays on arrival and on completion; stopping both
        // keeps them from running over the menu.
        game.stopSound( 3 );
		game.stopSound( 4 );
		
		needsStart = false;
		completed = false;
		
		resetCounters( );

		game.showMenu();
	}
	
	void resetCounters( ){
		
		tensDigit = 0;
		minutes = 0;
		seconds = 0;
		hours = 0;
		game.moveCount = 0;
	}
	
    public void loadThemeImages( ){
        
        try {
        	
	    	// Theme ids 5 to 10 each load a matching ball strip and diamond strip; any other id
	    	// leaves both images as they were.
	    	switch( themeId )   {
	        case 5:{
	            if( null != ballImage )  {
	                ballImage = null;
	            }
	            
	            ballImage = Image.createImage("/ball_5.png");
	            
	            if( null != diamondImage )  {
	            	diamondImage = null;
	            }  
	            
				diamondImage = Image.createImage("/diamond_5.png");
	            
	        }  break;
	         
	        case 6:{
	            if( null != ballImage )  {
	                ballImage = null;
	            }
	            
	            ballImage = Image.createImage("/ball_6.png");
	            
	            if( null != diamondImage )  {
	            	diamondImage = null;
	            }  
	            
				diamondImage = Image.createImage("/diamond_6.png");
	            
	        }  break;
	        case 7:{
	            if( null != ballImage )  {
	                ballImage = null;
	            }
	            
	            ballImage = Image.createImage("/ball_7.png");
	            
				diamondImage = Image.createImage("/diamond_7.png");
	            
	        }  break;
	        case 8:{
	            if( null != ballImage )  {
	                ballImage = null;
	            }
	            
	            ballImage = Image.createImage("/ball_8.png");
	            
	            if( null != diamondImage )  {
	            	diamondImage = null;
	            }  
	            
				diamondImage = Image.createImage("/diamond_8.png");

	        }  break;
	        case 9:{
	            if( null != ballImage )  {
	                ballImage = null;
	            }
	            
	            ballImage = Image.createImage("/ball_9.png");
	            
	            if( null != diamondImage )  {
	            	diamondImage = null;
	            }  
	            
				diamondImage = Image.createImage("/diamond_9.png");

	        }  break;
	        case 10:{
	            if( null != ballImage )  {
	                ballImage = null;
	            }
	            
	            ballImage = Image.createImage("/ball_10.png");
	            
	            if( null != diamondImage )  {
	            	diamondImage = null;
	            }  
	            
				diamondImage = Image.createImage("/diamond_10.png");  
	        }  break;
	    }
        } catch (Exception e) { }
	    
    }

    protected void sizeChanged(int w, int h) 
	{
		// Repeats the constructor's sizing for the new dimensions; updateLayout then replaces the
		// origin with table values.
		originX = ballBaseSize / 2;
		originY = ballBaseSize / 2;
		minSize = Math.min(w, h);
		limitX = Math.min(w, h) - ballBaseSize / 2;
		limitY = limitX;
		
		updateLayout();
	}

	public void paint(Graphics g) {	
	
		try{
			
			frameTime = System.currentTimeMillis();
			long delta = frameTime - lastFrameTime; 
	        lastFrameTime = frameTime;  
	        // Once frameIndex passes the window, each frame overwrites the oldest of the 20 slots.
	        frameTimes[ frameIndex % frameWindow ] = delta;
	        frameIndex++;
	        
	        // Fetched every frame, so a restarted or switched level is drawn without rewiring the
	        // canvas.
	        ballMover = game.getBallMover();
	        cols = game.getBoard().getColumns();
	        rows = game.getBoard().getRows();
	
			// Only a change in column count reloads the level images; consecutive boards with
			// equal counts keep the ones already loaded.
			if( lastCols != cols )
			{
				lastCols = cols;
				initLevel( cols );
			}
			
			// Board and walls first, then diamonds and the ball over them; the completion image is
			// drawn last so it sits on top.
			drawBoard(g);
				
			drawDiamonds(g);
			drawCurrentBall(g);
			
			if( completed )
			{		
				// needsStart makes this block run once per completion. It stops sound 3, plays 4
				// and clears ready so the arrival sound below stays silent.
				if( needsStart )
				{
					ballMover.ready = false;

					game.stopSound(3);
					game.playSound(4);
					
					needsStart = false;
				}	

				if( blinkCounter > 0 )
					blinkCounter--;
			
				// Stages below 27 show the level-completed image; from 27 on the congratulation
				// image is shown.
				if( stage < 27 ){
					g.drawImage(levelCompletedImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				} else { 					
					g.drawImage(congratulationImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}

        
			if( showFps ){
					g.setColor( 255, 255, 255 );
		            g.drawString( "FPS: " + getFps(), 20, 30, Graphics.TOP | Graphics.LEFT );
			}
			
        }catch( Exception e){
        	e.printStackTrace();
        }
		 

      	// Arrival sound needs arrived, ready, no completion and a held key. With hitSoundDelay at
      	// 1, the first such paint only counts down to 0; the next plays sound 3, resets the delay
      	// to 1 and clears ready, so it sounds once per slide.
      	if( ballMover.arrived && ballMover.ready )
    	{	
    		if( !completed )
    		{
    			if( keyHeld )
    			{
    				if( hitSoundDelay > 0 ) {
    					hitSoundDelay--;
    				} else {
    					game.stopSound(3);
    					game.playSound(3);

    					hitSoundDelay = 1;
		    			ballMover.ready = false;   			
    				}
    			}
    		}
    	} 
	}

	public void updateLayout() {
		// This fitted size is replaced at the end by the table's slotSize, so the table alone sets
		// the cell size.
		cellSize = Math.min( (limitX - originX) / game.getBoard().getColumns() , (limitY - originY) / game.getBoard().getRows());
		
		cols = game.getBoard().getColumns();
		
		// For example, 7 columns give 18 px cells, a 3 px wall and a 17 px ball. A count outside 5
		// to 10 keeps the previous values, and slotSize stays 0 if none was ever set.
		switch ( cols ) {
			case 5:
				originX = originX5;
				originY = originY5;
				wallWidth = 5;
				slotSize = slotSize5;
				ballBaseSize = 5f;
				ballDrawSize = ballDrawSize5;
				break;
			case 6:
				originX = originX6;
				originY = originY6;
				wallWidth = 3; 
				slotSize = slotSize6;
				ballBaseSize = 4f;
				ballDrawSize = ballDrawSize6;
				break;
			case 7:
				originX = originX7;
				originY = originY7;
				wallWidth = 3;
				slotSize = slotSize7;
				ballBaseSize = 3f;
				ballDrawSize = ballDrawSize7;
				break;
			case 8:
				originX = originX8;
				originY = originY8;
				wallWidth = 3;
				slotSize = slotSize8;
				ballBaseSize = 3f;
				ballDrawSize = ballDrawSize8;
				break;
			case 9:
				originX = originX9;
				originY = originY9;
				wallWidth = 3;
				slotSize = slotSize9;
				ballBaseSize = 3f;
				ballDrawSize = ballDrawSize9;
				break;
			case 10:
				originX = originX10;
				originY = originY10;
				wallWidth = 3;
				slotSize = slotSize10;
				ballBaseSize = 3f;
				ballDrawSize = ballDrawSize10;
				break;
			default:
				break;
			}
		cellSize = slotSize;
	}
    
    public double getFps()
    {
    	double milisecond = 0;
    	int flameCounter = 0;
    	
        if (flameCounter == 0) 
            return -1;
        
        return (flameCounter * 1000) / milisecond;
    }
    
	public void initLevel( int v ) {

		try {
			
			// A v by v grid filled with 1, sized by the column count alone.
			gridCells = new int[v][v];
	
			for (int j = 0; j < v; j++) {
				for (int k = 0; k < v; k++) {
					gridCells[j][k] = 1;
				}
			}
		
			// The tile background and theme images load on every call; the images below load only
			// while still null, so they are kept across levels.
			tilesImage = Image.createImage("/tiles_5.jpg");
	
		
	        loadThemeImages();
	        
			// Oyun bitti resmini yükleme
	    	if( null == levelCompletedImage ) {
	    		levelCompletedImage = Image.createImage("/levelcompleted.png");
	    	}
	    	 
			// Bitiş resmini yükleme
	    	if( null == congratulationImage ) {
	    		congratulationImage = Image.createImage("/congratultion.png");
	    	}
	    	
			// Çizgi resmini yükleme
	    	if( null == lineImage ) {
	    		lineImage = Image.createImage("/line.png");
	    	}	
	    	
			// Dikey duvar resmini yükleme
	    	if( null == verticalWallImage ) {
	    		verticalWallImage = Image.createImage("/wall_51.png");
	    	}
	    	
			// Yatay duvar resmini yükleme
	    	if( null == horizontalWallImage ) {
	    		horizontalWallImage = Image.createImage("/wall_52.png");
	    	}

			// Board resmini yükleme
	    	if( null == boardImage ) {
	    		boardImage = Image.createImage("/game_board.jpg");
	    	}

		} catch( Exception e){
			// A failed load is printed and ends the method, so images later in the list stay null;
			// drawBoard skips a null board or tiles image.
			e.printStackTrace();
		}		
	}
	
	private void drawBoard(Graphics g) {		
		
		
		
		if(null != boardImage )
			g.drawImage( boardImage , 0 , 0, Graphics.TOP | Graphics.LEFT);
		
		if(null != tilesImage )
			g.drawImage( tilesImage , 0 , tilesYOffset, 0);

		// Indexed [row][column] with the same bits the mover checks: 1 top, 2 right, 4 bottom, 8
		// left.
		wallMap = game.getBoard().getWallMap();	
		
			g.setColor(178,164,93);

		// Arka plandaki çizgiler
		for (int i = 0; i < rows; i++) {
			for (int k = 0; k < cols; k++) {
				g.drawLine(
						(int) (originX + k * cellSize),
						(int) (originY + boardYOffset + i
							* cellSize), (int) (originX + (k + 1) * cellSize),
						(int) (originY + boardYOffset + i * cellSize));
				g.drawLine(
					(int) (originX + k * cellSize),
					(int) (originY + boardYOffset + i
						* cellSize), (int) (originX + k * cellSize),
					(int) (originY + boardYOffset + (i + 1) * cellSize));
			}
		}
		
		//Arka plandaki duvarlar
		for (int i = 0; i < rows; i++) {
			for (int k = 0; k < cols; k++) {
				// duvar var mı?
				//Yatay duvar
				if ((wallMap[i][k] & 1) > 0) {
					drawWall(g, horizontalWallImage ,slotSize ,wallWidth ,(int)(originX + k * cellSize)
								,(int)(originY + boardYOffset + i * cellSize),0  ,Graphics.LEFT | Graphics.VCENTER);
				}
				if ((wallMap[i][k] & 2) > 0) {
					drawWall(g, verticalWallImage ,wallWidth ,slotSize ,(int)(originX + (k + 1) * cellSize)
								,(int)(originY + boardYOffset + i * cellSize),0  ,Graphics.TOP | Graphics.HCENTER);
				}
				if ((wallMap[i][k] & 4) > 0) {
					drawWall(g, horizontalWallImage ,slotSize ,wallWidth ,(int)(originX + k * cellSize)
								,(int)(originY + boardYOffset + (i + 1) * cellSize),0  ,Graphics.LEFT | Graphics.VCENTER);
				}
				if ((wallMap[i][k] & 8) > 0) {
					drawWall(g, verticalWallImage ,wallWidth ,slotSize ,(int)(originX + k * cellSize)
								,(int)(originY + boardYOffset + i * cellSize),0  ,Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		
		BitmapFont.drawTextAligned(g, "Move : " + game.moveCount, moveLabelX , moveLabelY , Graphics.TOP | Graphics.LEFT ,fontSize , Graphics.LEFT);
        
		
		g.drawImage(lineImage , game.screenWidth / 2 , 0 , 0);
		
		// Values below 10 get tensDigit in front, so 7 seconds reads as :07 while tensDigit is 0.
		if( seconds < 10 ){
			BitmapFont.drawTextAligned(g, ":" + String.valueOf( tensDigit ) + String.valueOf( seconds ), secondsX , secondsY, Graphics.TOP | Graphics.LEFT , fontSize , Graphics.LEFT);
		} else {
			BitmapFont.drawTextAligned(g, ":" +  String.valueOf( seconds ), secondsX , secondsY, Graphics.TOP | Graphics.LEFT ,fontSize , Graphics.LEFT);
		}

		if( minutes < 10){
			BitmapFont.drawTextAligned(g, ":" + String.valueOf( tensDigit ) + String.valueOf( minutes ), minutesX , minutesY, Graphics.TOP | Graphics.LEFT , fontSize , Graphics.LEFT);
		} else {
			BitmapFont.drawTextAligned(g, ":" +  String.valueOf( minutes ), minutesX , minutesY, Graphics.TOP | Graphics.LEFT ,fontSize , Graphics.LEFT);
		}
			
		if( hours < 10){
			BitmapFont.drawTextAligned(g, String.valueOf( tensDigit ) + String.valueOf( hours ), hoursX , hoursY, Graphics.TOP | Graphics.LEFT , fontSize , Graphics.LEFT);
		} else {
			BitmapFont.drawTextAligned(g,  String.valueOf( hours ), hoursX , hoursY, Graphics.TOP | Graphics.LEFT ,fontSize , Graphics.LEFT);
		}
		
		// The same button image is drawn in both bottom corners: the right one labelled BACK and
		// the left RESTART, matching the -7 and -6 tap areas in pointerPressed.
		g.drawImage(game.menu.backBtnImage, game.screenWidth - game.menu.backBtnImage.getWidth(), game.screenHeight - game.menu.backBtnImage.getHeight(), 0);
		g.drawImage(game.menu.backBtnImage, 0, game.screenHeight - game.menu.backBtnImage.getHeight(), 0);

		BitmapFont.drawTextAligned(g, "BACK", game.screenWidth - game.menu.backBtnImage.getWidth() + (game.menu.backBtnImage.getWidth() / 2) - (BitmapFont.textWidth("BACK" , fontSize)  / 2) ,  (game.screenHeight - game.menu.backBtnImage.getHeight()) +  ( (game.menu.backBtnImage.getHeight() / 2) - (fontSize / 2) ) , 0 , game.menu.labelFontSize , Graphics.HCENTER | Graphics.VCENTER);
		BitmapFont.drawTextAligned(g, "RESTART", (game.menu.backBtnImage.getWidth() / 2) - (BitmapFont.textWidth("RESTART" , fontSize) / 2 ), (game.screenHeight - game.menu.backBtnImage.getHeight()) + ( (game.menu.backBtnImage.getHeight() / 2) - (fontSize / 2) ) , 0 , game.menu.labelFontSize , Graphics.HCENTER | Graphics.VCENTER);
		 															  
	}

	public void drawWall(Graphics g, Image wall, int w, int h ,int x ,int y ,int frame, int anchor){

		// Clips to a w by h box so only one frame of the wall strip shows, shifting the image left
		// by frame * w; every caller here passes frame 0. The two handled anchors are the only
		// ones drawn; the clip is then reset to the full canvas so later drawing is not cut off.
		switch( anchor )  	{
     		case Graphics.LEFT | Graphics.VCENTER:    	{		
				g.setClip(x, y - (h / 2), w, h);
				g.drawImage(wall, x - (frame * w), y - (h / 2), Graphics.TOP | Graphics.LEFT);	
     		}	break;
			case Graphics.TOP | Graphics.HCENTER:    	{
				g.setClip(x - (w / 2), y, w, h);			
				g.drawImage( wall , x - (frame * w) - (w / 2) , y , Graphics.TOP | Graphics.LEFT);	
			}	break;
     	}

    	 g.setClip(0, 0, getWidth(), getHeight());//Ekran üzerinde serti kaldırdı.
	}

	private void drawDiamonds(Graphics g) {
		
		// Indexed [row][column]; any count above 0 draws a diamond.
		diamondMap = game.getBoard().getRemainingGrid();
		
		for (int i = 0; i < rows; i++) 
			for (int k = 0; k < cols; k++) 
				if (diamondMap[i][k] > 0 ) { 
				    	// An animStep of 3 or more is wrapped to 0 before drawing, so only frames
				    	// 0 to 2 are used.
				    	if(animStep < 3 ){

				    		
				    		// Size and offsets come from whichever table slotSize equals. Unlike
				    		// the ball, x leaves out originX and y leaves out boardYOffset.
				    		// Example with 5 columns (slot and cell 25): row 0, column 1 centres
				    		// at x = 25 + 13 = 38 and y = 4 + 0 + 33 = 37.
				    		if( slotSize == slotSize5 ){
				    			float x = k * cellSize + diamondOffsetX5;
				    			float y = originY + ( (i * cellSize + diamondOffsetY5) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize5, 
					                     /*int h*/diamondSize5, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else 
				    		if( slotSize == slotSize6 ){
				    			float x = k * cellSize + diamondOffsetX6;
				    			float y = originY + ( (i * cellSize + diamondOffsetY6) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize6, 
					                     /*int h*/diamondSize6, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else 
				    		if( slotSize == slotSize7 ){
				    			float x = k * cellSize + diamondOffsetX7;
				    			float y = originY + ( (i * cellSize + diamondOffsetY7) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize7, 
					                     /*int h*/diamondSize7, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else
				    		if( slotSize == slotSize8 ){
				    			float x = k * cellSize + diamondOffsetX8;
				    			float y = originY + ( (i * cellSize + diamondOffsetY8) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize8, 
					                     /*int h*/diamondSize8, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else
				    		if( slotSize == slotSize9 ){
				    			float x = k * cellSize + diamondOffsetX9;
				    			float y = originY + ( (i * cellSize + diamondOffsetY9) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize9, 
					                     /*int h*/diamondSize9, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		}  else
				    		if( slotSize == slotSize10 ){
				    			float x = k * cellSize + diamondOffsetX10;
				    			float y = originY + ( (i * cellSize + diamondOffsetY10) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize10, 
					                     /*int h*/diamondSize10, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		}
						} else { 	animStep = 0; 
							if( slotSize == slotSize5 ){
				    			float x = k * cellSize + diamondOffsetX5;
				    			float y = originY + ( (i * cellSize + diamondOffsetY5) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize5, 
					                     /*int h*/diamondSize5, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else 
				    		if( slotSize == slotSize6 ){
				    			float x = k * cellSize + diamondOffsetX6;
				    			float y = originY + ( (i * cellSize + diamondOffsetY6) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize6, 
					                     /*int h*/diamondSize6, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else
				    		if( slotSize == slotSize7 ){
				    			float x = k * cellSize + diamondOffsetX7;
				    			float y = originY + ( (i * cellSize + diamondOffsetY7) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize7, 
					                     /*int h*/diamondSize7, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else
				    		if( slotSize == slotSize8 ){
				    			float x = k * cellSize + diamondOffsetX8;
				    			float y = originY + ( (i * cellSize + diamondOffsetY8) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize8, 
					                     /*int h*/diamondSize8, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else
				    		if( slotSize == slotSize9 ){
				    			float x = k * cellSize + diamondOffsetX9;
				    			float y = originY + ( (i * cellSize + diamondOffsetY9) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize9, 
					                     /*int h*/diamondSize9, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		} else
				    		if( slotSize == slotSize10 ){
				    			float x = k * cellSize + diamondOffsetX10;
				    			float y = originY + ( (i * cellSize + diamondOffsetY10) );

						    	drawBall(g, 
					                     /*Image*/diamondImage, 
					                     /*int w*/diamondSize10, 
					                     /*int h*/diamondSize10, 
					                     /*int x*/(int)x, 
					                     /*int y*/(int)y, 
					                     animStep, 
					                     /*boolean fixRatio*/false);
				    		}
				    	
				    	}
				}
	}

	private void drawCurrentBall(Graphics g) {
		ballCellX = ballMover.getX();
		ballCellY = ballMover.getY();
        
		// Centres the sprite at (cell + 0.5) * cellSize, so fractional positions from the mover
		// give smooth motion. Example with 5 columns: column 2, row 0 draws at x = 0 + 2.5 * 25 =
		// 62 and y = 4 + 20 + 0.5 * 25 = 36 after truncation.
		drawBall(g,
				ballImage,
                ballDrawSize, 
                ballDrawSize, 
				(int)(originX + (ballCellX + 0.5f) * cellSize),
				(int)(originY + ballYOffset + (ballCellY + 0.5f) * cellSize),
				ballFrame, 
				false);
	}
	
    // Draws the given frame of a horizontal sprite strip, centered on (x, y)
    public void drawBall(Graphics g, Image image, int w, int h, int x, int y, int frame, boolean fixRatio){
    	 // The clip is two pixels taller than the frame. The image is shifted left by frame * w so
    	 // frame n of the strip lands inside the clip, which is reset to the whole canvas
    	 // afterwards.
    	 g.setClip(x - ( w / 2 ), y - (h  / 2), w, h + 2 ); 
    	 g.drawImage(image, x - frame * w - (w / 2), y - (h / 2), Graphics.TOP | Graphics.LEFT);
    	 g.setClip(0, 0, this.getWidth(), this.getHeight()); 
    }
    

    public void keyPressed(int keyCode) {   
    	 if(!completed) {
        
    			// keyHeld allows the arrival sound in paint; hideNotify clears it.
    			keyHeld = true;
   	            keyDirection = Phase.MODE_ZERO; 
 	            
	   	        // Each test overwrites the last, so the final match wins in the order left, right,
	   	        // down, up; arrow game actions and keys 4, 6, 8 and 2 both count.
	   	        if( ( getGameAction( keyCode ) == Canvas.LEFT ) || (keyCode == Canvas.KEY_NUM4) )		{
			            keyDirection = Phase.MODE_ONE;		   	            
		   	    }
			        
				if( ( getGameAction( keyCode ) == Canvas.RIGHT) || ( keyCode == Canvas.KEY_NUM6 )) {
			    	    keyDirection = Phase.MODE_TWO;			    
		   	    }
			        
				if( ( getGameAction( keyCode ) == Canvas.DOWN ) || (keyCode == Canvas.KEY_NUM8) ) {
			    	    keyDirection = Phase.MODE_FOUR;			    
		   	    }
			        
				if( ( getGameAction( keyCode ) == Canvas.UP) || (keyCode == Canvas.KEY_NUM2) )	{
			    	    keyDirection = Phase.MODE_THREE;			 
		   	    }	    
				
				// -6 restarts the current level and zeroes the clock and moves, only while the
				// level is not completed.
				if( keyCode == -6 ) {  
					game.restartLevel(game.currentLevel );    
					resetCounters( );
		    	 }
    	 
    	 }

			// -7 is handled even after completion: it clears completion, resets counters, marks
			// the canvas hidden and returns to the menu.
			switch( keyCode )	{
				case- 7:
				backRequested = true;
				completed = false;
				
				resetCounters( );      	   	  
				
				visible = false;
				
				game.showMenu();
				break;				
			}  
    	 
	        // No move is sent without a direction or while the ball is still sliding, so input
	        // during a slide is dropped, not queued.
	        if(( keyDirection == Phase.MODE_ZERO )
	           || ballMover.isMoving() ) {
			    	return;
	        }	
	        
	        game.moveBall( keyDirection );
	    }
}
