/*
 * Draws and drives a full-screen menu with two modes, chosen by game.levelMode: a vertical list of
 * button images, and a paged level grid of pageSize tiles laid out columnCount to a row, with
 * lock, selection and page-indicator images. Key and pointer handlers move selectedIndex and keep
 * the visible window firstVisible..lastVisible in step, through adjustWindow for the list and
 * scrollToSelection for the grid. Activation goes to the CommandListener through a left or right
 * command, which addCommand sorts into two painted soft-key slots. showNotify loads images, starts
 * one background thread and wakes it; run then repaints about every 30 ms and starts or stops
 * sound 2 until hideNotify clears running. In list mode lastVisible is the inclusive last row,
 * while in grid mode it is the exclusive end of the page.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
* Provides optional softkey and menu item icons for the menu items
*/

public class MenuCanvas extends Canvas implements Runnable {

  public int screenWidth;
  public int screenHeight;
  /**
   * With pageSize 9 and columnCount 3 this gives three pages of three rows each; RIGHT and LEFT
   * wrap at this count, and scrollToSelection ends the last page at it.
   */
  public int levelCount = 27; // The menu with item icons will have this many items
  /**
   * Sets the size of menuItems; addItem stores at menuCount with no bound check, so storing an
   * item after the 202nd would go out of range.
   */
  public int maxItems = 202; // Will handle atmost this in a scrolling list
  /**
   * The repaint thread; run keeps looping only while this field still refers to the running
   * thread, and showNotify creates it only while it is null.
   */
  Thread thread;

  CommandListener commandListener;

  String title;
  int menuCount = 0;
  /**
   * In list mode an index into menuItems; in grid mode a level index from 0 to levelCount - 1, and
   * that level counts as unlocked when the index is below game.progress.level.
   */
  int selectedIndex = 0;
  int anchorFlags = Graphics.TOP | Graphics.LEFT;
  /**
   * In grid mode drawItems reads entry i as the label of level i, so the same array serves both
   * modes.
   */
  String[] menuItems = new String[maxItems];
  /**
   * In list mode firstVisible and lastVisible are inclusive row indices kept by adjustWindow and
   * addItem; in grid mode firstVisible is the first level on the page and lastVisible the
   * exclusive end, kept by scrollToSelection.
   */
  int firstVisible = 0;
  int lastVisible = 0;
  /**
   * Soft-key slots filled by addCommand: the left one fires on the left soft key, FIRE or a tap,
   * and the right one on the right soft key; paint draws a slot only when it is non-null, except
   * that grid mode always draws the right one.
   */
  Command leftCommand;
  Command rightCommand;
  Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  /**
   * Rows shown at once in list mode; adjustWindow and addItem keep lastVisible - firstVisible at
   * most visibleRows - 1.
   */
  int visibleRows = 5;

  /**
   * In grid mode levelBagImage is laid over backgroundImage; lockBackImage is the tile of an
   * unlocked level, lockImage that of a locked one, selectImage the selection frame, and ballFull
   * and ballEmpty the page indicators.
   */
  Image backgroundImage = null;
  Image levelBagImage = null;
  Image selectImage = null;

  Image lockBackImage = null;
  Image ballFull = null;
  Image ballEmpty = null;
  /**
   * Set by showNotify and cleared by hideNotify; run repaints while it is true and waits on this
   * object while it is false.
   */
  boolean running;

  short padding = 15;
  public short offsetX = 0;

  GameRandom random = new GameRandom();

  private int spare = 0;

  int minY = 0;

  /**
   * Horizontal pixel offset added to every tile in drawItems; pointerDragged moves it in steps of
   * 10 between -50 and 50, and pointerReleased puts it back to 0.
   */
  public int scrollDrag = 0;

  /**
   * List rows are placed rowSpacing pixels apart from here, and pointerReleased maps a tap to a
   * row with (y - itemsTop) / rowSpacing.
   */
  int itemsTop = 0; /* Top of the first menu item on the screen */
  int gap = 20;
  /**
   * Left edge and clip size of each list button; rows 1 and 3 are shifted right by indentX.
   */
  int itemLeft = 68;
  int itemWidth = 62;
  int itemHeight = 62;

  /**
   * In list mode a tap on the rows counts only when its x is below this value.
   */
  int tapMaxX = 182;
  /**
   * Text size used only to measure grid labels for centring; the labels themselves are drawn at
   * labelFontSize.
   */
  int fontSize = 20;
  int lineGap = 23;
  int labelOffset = 12;
  int dragMinY = 105;
  int rowStep = 1;
  int gridGap = 8;
  /**
   * Height of the bottom strip that acts as the soft keys for touch: its left leftButtonWidth
   * pixels are the left key and its right rightButtonWidth pixels the right key.
   */
  int bottomBarHeight = 22;
  int rowSpacing = 35;

  /**
   * Offset of a list label's first line below the top of its row; a second line goes labelFontSize
   * lower.
   */
  int labelTop = 11;
  int leftButtonWidth = 90;
  int rightButtonWidth = 90;
  int commandGap = 20;
  int dragLimit = 110;
  int pageStep = 47;
  int rightCmdX = 86;
  int smallGap = 20;
  int labelFontSize = 10;
  int listWidth = 108;
  int ballWidth = 17;
  int ballHeight = 17;
  int panelWidth = 220;
  int iconSize = 17;
  int clickMaxX = 186;
  int clickMaxY = 148;
  int tileGap = 5;
  int tileInset = 5;
  int contentWidth = 120;
  int rowHeight = 40;
  int zeroOffset = 0;
  int dragDistance = 100;
  int columnStep = 1;
  /**
   * The pointer hit tests use an origin 8 pixels above and left of gridTop and gridLeft; with the
   * current values that gives a box of 3 rows by 3 columns, 117 by 117 pixels.
   */
  int gridTop = 10;
  int columnCount = 3; /* 3 LEVELS PER ROW */
  int gridLeft = 7;
  int cellWidth = 39;
  int cellHeight = 39; /* cellWidth & cellHeight is level grid step x & y */

  /**
   * Size of each page indicator ball, clipped from the top-left corner of ballFull or ballEmpty.
   */
  int ballSize = 23;
  int thumbSize = 25;
  int thumbGap = 6;
  /**
   * Page p covers the indices p * 9 to p * 9 + 8; the UP and DOWN code takes index % columnCount
   * as the column, which holds only while pageSize is a multiple of columnCount.
   */
  int pageSize = 9; /* Number of visible tiles */
  /**
   * In drawItems, iconBox / 2 - iconBox / 2 adds nothing to image positions, while iconBox / 2 on
   * its own centres the label 12 pixels in from the tile's left and top.
   */
  int iconBox = 25;
  /**
   * Small nudges applied to grid labels: the label moves up by textOffsetY and right by
   * textOffsetX.
   */
  int textOffsetY = 2;
  int textOffsetX = 5;
  /**
   * Added to the y of the page indicators, which otherwise sit three button heights above the
   * bottom edge.
   */
  int ballOffsetY = 5;
  int indentX = 20; // Alternating rows are indented
  boolean clicked;

  /* Local work vars */
  private int gridOriginY;
  /**
   * The grid origin used by pointerPressed and pointerReleased; both recompute it on every event
   * rather than relying on a stored value.
   */
  private int gridOriginX;
  /**
   * Column of the last grid hit, from 0 to columnCount - 1, combined with the row to give
   * cellIndex.
   */
  private int dragColumn = 0;
  /**
   * Set by showNotify; run plays sound 2 once when it finds this set and sound is allowed, then
   * clears it.
   */
  public boolean soundDirty;
  boolean wasHidden = false;
  /**
   * Shared game object that supplies levelMode, screenState, progress, the touch flags, the
   * soft-key codes, the screen size and sound control.
   */
  SuperBall game;
  /**
   * Where the current touch began; pointerReleased tests the soft-key areas against these values
   * rather than the release point, and measures swipes from pressX.
   */
  int pressX;
  int pressY;
  /**
   * x at the last drag step that changed scrollDrag; only a move of more than 5 pixels updates it,
   * so slow drags still add up to a step.
   */
  int lastDragX;
  /**
   * Set by every press and cleared by the first list tap handled on release.
   */
  boolean pendingDrag;
  /**
   * True once a release is taken as a page swipe, which stops the same release from also being
   * handled as a tap.
   */
  boolean scrollRequested;
  /**
   * Scratch values from the last hit test, kept as fields between calls.
   */
  int relX;
  int relY;
  int rowIndex;
  int cellIndex;
  /**
   * backBtnImage serves both soft-key buttons; selectBtnImage and unselectBtnImage are the
   * highlighted and normal list buttons.
   */
  Image backBtnImage;
  Image selectBtnImage;
  Image unselectBtnImage;
  Image lockImage;
  boolean firstShow = true;

  /**
   * Keeps the list-mode window of visibleRows rows around selectedIndex. With visibleRows 5 and 8
   * items, moving from 4 to 5 gives lastVisible 5 and firstVisible 1; wrapping from 7 to 0 gives
   * firstVisible 0 and lastVisible 4.
   */
  public void adjustWindow() {
    if (selectedIndex < firstVisible) {
      firstVisible = selectedIndex;
      lastVisible = firstVisible + visibleRows - 1;
    } else if (selectedIndex > lastVisible) {
      lastVisible = selectedIndex;
      firstVisible = lastVisible - visibleRows + 1;
    } else {
      // The selection is already in view but the window is short, as it can be after removeItem,
      // so the window grows by one row at the top; the clamp below undoes this if it would go
      // under zero.
      if ((lastVisible - firstVisible) < (visibleRows - 1)) {
        firstVisible--;
      }
    }

    // Clamp to the list's ends; with fewer items than visibleRows the window is simply 0 to
    // menuCount - 1.
    if (lastVisible >= menuCount) {
      lastVisible = menuCount - 1;
    }

    if (firstVisible < 0) {
      firstVisible = 0;
    }
  }

  /**
   * Both parts of this method run for the same key code: the switch moves the selection, and the
   * checks after it fire a command. pointerReleased also calls it with -6 and -7 to reuse the
   * activation rules.
   */
  public void keyPressed(int keyCode) {
    switch (this.getGameAction(keyCode)) {

    // RIGHT and LEFT act only in grid mode and step through every level in order, wrapping 26 to 0
    // and 0 to 26; scrollToSelection then turns the page when the step crosses a page edge.
    case RIGHT:
      if (game.levelMode) {
        if (selectedIndex == levelCount - 1) {
          selectedIndex = 0;
        } else {
          selectedIndex++;
        }
        scrollToSelection();
      }
      break;

    case LEFT:
      if (game.levelMode) {
        if (selectedIndex == 0) {
          selectedIndex = levelCount - 1;
        } else {
          selectedIndex--;
        }
        scrollToSelection();
      }
      break;

    
    case UP:
      if (game.levelMode) {
        if (pageSize != levelCount) {
          // Cases 0 to 11 share one body, so pages up to the twelfth are handled and the selection
          // on any later page stays where it is.
          switch (selectedIndex / (pageSize)) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:

            // On the top row of the page, the selection wraps to the bottom row in the same
            // column. From 1, adding 9 gives 10, which is past 8, the last index of page 0, so 3
            // is taken off to give 7; from 19, 28 is past 26 and gives 25.
            if (selectedIndex - columnCount < (selectedIndex / pageSize) * pageSize) {
              if ((selectedIndex + (pageSize / columnCount) * columnCount) < (levelCount + columnCount)) {
                selectedIndex += (pageSize / columnCount) * columnCount;
                if (selectedIndex > (pageSize + ((selectedIndex / pageSize) - 1) * pageSize - 1)) {

                  selectedIndex -= columnCount;
                }
              } else {
                // Used when adding a whole page would pass levelCount + columnCount - 1: it adds
                // the number of levels on the last page, rounded down to whole rows. With 27
                // levels in pages of 9, no top-row index reaches this branch.
                selectedIndex += ((levelCount - (levelCount / pageSize - (levelCount % pageSize == 0 ? 1 : 0)) * pageSize) / columnCount) * columnCount;
                if (selectedIndex > (levelCount - 1)) {
                  selectedIndex -= columnCount;
                }
              }
            } else {
              // Not on the top row, so the selection moves one row up on the same page.
              selectedIndex -= columnCount;
            }
            break;
          default:
            break;
          }
        } else {

          // Single page: the top row wraps to the bottom row of the whole grid, and if that column
          // is missing from a short last row it steps back one row.
          if (selectedIndex - columnCount < 0) {
            selectedIndex += (levelCount / columnCount) * columnCount;
            if (selectedIndex > (levelCount - 1)) {
              selectedIndex -= columnCount;
            }
          } else {
            selectedIndex -= columnCount;
          }

        }
        scrollToSelection();
      } else {
        // List mode: one step up with wrap. Adding menuCount before the second modulo keeps the
        // result non-negative, so with 4 items, 0 becomes 3.
        if (menuCount > 0) {
          selectedIndex = ((selectedIndex - 1) % menuCount + menuCount)
              % menuCount;
          adjustWindow();
          repaint();
        }
      }
      break;

    
    case DOWN:
      if (game.levelMode) {

        if (pageSize != levelCount) {
          // Same page guard as for UP.
          switch (selectedIndex / (pageSize)) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:

            // On the bottom row of the page, the selection wraps to the top row of the same page
            // in the same column. From 7, adding 3 gives 10, and 9 * (10 / 9 - 1) + 10 % 3 = 1;
            // from 16, 19 gives 9 + 1 = 10.
            if (selectedIndex + columnCount > pageSize
                + (selectedIndex / (pageSize)) * pageSize - 1) {
              selectedIndex += columnCount;
              selectedIndex = pageSize
                  * (selectedIndex / (pageSize) - 1)
                  + (selectedIndex % columnCount);
            } else {

              // Otherwise one row down; should that pass the last level, the selection goes to the
              // top row of its page in the same column.
              selectedIndex += columnCount;
              if (selectedIndex > (levelCount - 1)) {
                selectedIndex = ((selectedIndex / pageSize) * pageSize)
                    + (selectedIndex % columnCount);
              }
            }
            break;
          default:
            break;
          }
        } else {
          // Single page: past the end, the selection wraps to the same column of the top row.
          selectedIndex += columnCount;
          if (selectedIndex > (levelCount - 1)) {
            selectedIndex = selectedIndex % columnCount;
          }
        }
        scrollToSelection();
      } else {
        if (menuCount > 0) {
          // List mode wraps from the last item to 0; adjustWindow then brings the window back to
          // the top.
          selectedIndex = (selectedIndex + 1) % menuCount;
          adjustWindow(); /* SCROLLING */
          repaint();
        }
      }
      break;

    }

    // game.leftSoftKey, FIRE or the code -6 fire the left command. In grid mode this happens only
    // in screen state 10 and only for a level below game.progress.level, the same rule drawItems
    // uses to draw tiles as unlocked.
    if (keyCode == game.leftSoftKey || this.getGameAction(keyCode) == Canvas.FIRE
        || keyCode == -6) {
      if (game.levelMode) {
        if (game.screenState == 10
            && selectedIndex < game.progress.level
            && leftCommand != null && commandListener != null) {
          commandListener.commandAction(leftCommand, this);
        }
      } else {
        if (leftCommand != null && commandListener != null) {
          commandListener.commandAction(leftCommand, this);
        }
      }
    }

    // game.rightSoftKey or the code -7 fire the right command in either mode, with no lock or
    // state check.
    if ((keyCode == game.rightSoftKey || keyCode == -7)
        && rightCommand != null && commandListener != null) {
      commandListener.commandAction(rightCommand, this);
    }
  }

  /**
   * Registers itself with the game first, then takes the full screen and copies the game's screen
   * size; images are not loaded until showNotify.
   */
  public MenuCanvas(String _title, SuperBall superBall) {
    this.game = superBall;
    superBall.setMenuCanvas(this);
    setFullScreenMode(true);
    this.screenWidth = superBall.screenWidth;
    this.screenHeight = superBall.screenHeight;
    title = _title;
  }

  /**
   * Records where the gesture starts and resets its flags. In grid mode it also selects the tile
   * under the finger without activating it; activation waits for pointerReleased.
   */
  public void pointerPressed(int x, int y) {
    pressX = x;
    pressY = y;
    lastDragX = x;
    pendingDrag = true;
    scrollRequested = false;

    if (game.levelMode) {
      // LEVEL GRID
      gridOriginY = gridTop - 8;
      gridOriginX = gridLeft - 8;

      // The box has as many rows as pageSize / columnCount, plus one for a partial row; with 9 and
      // 3 that is 3 rows of 39, so 117 pixels high.
      if (y > gridOriginY
          && y < (gridOriginY + (pageSize / columnCount + (pageSize
              % columnCount == 0 ? 0 : 1))
              * cellHeight)
          && x > gridOriginX && x < (gridOriginX + columnCount * cellWidth)) {
        // Tapping at (50, 60) with the origin at (-1, 2) gives relX 51 and relY 58, so row 1,
        // column 1 and cell 4; on the second page (firstVisible 9) that selects level 13. The test
        // does not take scrollDrag into account.
        relY = y - gridOriginY;
        relX = x - gridOriginX;
        rowIndex = relY / cellHeight;
        if ((relX / cellWidth) < columnCount) {
          dragColumn = relX / cellWidth;
        }

        cellIndex = rowIndex * columnCount + dragColumn;
        // Cells past the last level of a short page are ignored and the selection stays as it was.
        if (cellIndex >= 0 && cellIndex < pageSize
            && cellIndex + firstVisible < levelCount) {
          selectedIndex = cellIndex + firstVisible;
        }
      }
    }

  }

  /**
   * A held key repeats the press handling, so arrows keep moving, and a held activation key fires
   * its command again on each repeat.
   */
  public void keyRepeated(int keyCode) {
    keyPressed(keyCode);
  }

  /**
   * Moves only the visual slide of the grid: each drag step of more than 5 pixels left or right
   * moves scrollDrag by 10 and stops once it reaches -50 or 50. The page change itself is decided
   * in pointerReleased from the whole gesture.
   */
  public void pointerDragged(int x, int y) {

    if (game.levelMode) {
      if (x < this.lastDragX) {
        if (Math.abs(x - this.lastDragX) > 5) {

          if (this.scrollDrag > -50)
            this.scrollDrag -= 0x0a;
          else {
            if (Math.abs(this.scrollDrag) > 0x14) {
            }
          }

          this.lastDragX = x;

        }

      } else if (x > this.lastDragX) {
        if (Math.abs(x - this.lastDragX) > 5) {
          if (this.scrollDrag < 50)
            this.scrollDrag += 0x0a;
          else {
            if (Math.abs(this.scrollDrag) > 0x14) {
            }

          }

          this.lastDragX = x;

        }
      }

    }

  }

  /**
   * Ends a gesture and clears the slide. In grid mode a horizontal move of more than 30 pixels
   * from pressX turns the page; otherwise the release point is tested against the tiles and then
   * against the bottom strip. In list mode the soft keys are tested from the press point and row
   * taps from the release point.
   */
  public void pointerReleased(int x, int y) {
    scrollDrag = 0;
    if (game.levelMode) {
      // LEVEL GRID
      gridOriginY = gridTop - 8;
      gridOriginX = gridLeft - 8;

      // A swipe left goes to the next page. Setting selectedIndex to lastVisible, which is the
      // first index of the next page, makes scrollToSelection move the window forward by pageSize,
      // so 0..9 becomes 9..18. On the last page lastVisible equals levelCount, so the selection
      // wraps to level 0 and the first page.
      if (x < pressX) // DRAGGED LEFT
      {
        if (Math.abs(x - pressX) > (0x1e)) { // SCROLL

          scrollRequested = true;

          if (lastVisible == levelCount) {
            selectedIndex = 0;
          } else {
            selectedIndex = lastVisible;
          }
          scrollToSelection();

        }
      } else if (x > pressX) // DRAGGED RIGHT
      {
        if (Math.abs(x - pressX) > (0x1e)) { // PAGE ACTION

          scrollRequested = true;

          // A swipe right goes to the previous page: firstVisible - 1 hits the backward branch of
          // scrollToSelection, so on page 9..18 it selects 8 and shows 0..9. On the first page it
          // wraps to the last level and shows 18..27, unless game.touch.blockWrap is set, which
          // keeps page 0 and clears the flag.
          if (firstVisible == 0) {
            if (!game.touch.blockWrap) {
              selectedIndex = levelCount - 1;
            } else {
              selectedIndex = 0;
              game.touch.blockWrap = false;
            }
          } else {
            selectedIndex = firstVisible - 1;
          }

          scrollToSelection();
        }
      }

      // A tap rather than a swipe: a tile under the release point is selected and activated
      // through keyPressed(-6), which still refuses locked levels.
      if (!scrollRequested) {
        if (y > gridOriginY
            && y < (gridOriginY + (pageSize / columnCount + (pageSize
                % columnCount == 0 ? 0 : 1))
                * cellHeight)
            && x > gridOriginX && x < (gridOriginX + columnCount * cellWidth)) {
          relY = y - gridOriginY;
          relX = x - gridOriginX;

          rowIndex = relY / cellHeight;
          dragColumn = relX / cellWidth;
          cellIndex = rowIndex * columnCount + dragColumn;

          if (cellIndex >= 0 && cellIndex < pageSize
              && cellIndex + firstVisible < levelCount) {
            selectedIndex = cellIndex + firstVisible;
            keyPressed(-6);
          }
        } else if (y >= game.screenHeight
            - bottomBarHeight && y <= game.screenHeight) { /*
             * Command buttons in level menu
             */
          if (!game.touch.fakeDrag) {
            // Unless game.touch.fakeDrag is set, the press position picks the key: x from 1 to
            // leftButtonWidth is the left key, and x within rightButtonWidth of the right edge is
            // the right key.
            if (pressX >= 1 && pressX <= leftButtonWidth) {
              keyPressed(-6);
            } else if (pressX >= (screenWidth - rightButtonWidth)) {
              keyPressed(-7);
            }
          }
          // Cleared after any release in the strip, so the flag holds back only one tap.
          game.touch.fakeDrag = false;// FAKE DRAG
        }

      }

    } else {

      // The soft keys use the press point, so a press in the bottom strip counts even if the
      // finger moves before it is lifted.
      if (pressX >= 1 && pressX <= leftButtonWidth && pressY >= (screenHeight - bottomBarHeight)) {
        keyPressed(-6);
      }
      if (pressX >= (screenWidth - rightButtonWidth)
          && pressY >= (screenHeight - bottomBarHeight)) {
        keyPressed(-7);
      }

      // slot = (y - itemsTop) / rowSpacing; with itemsTop 0, a release at y 80 is slot 2, so
      // firstVisible + 2 is selected if that item exists and is activated at once.
      if (pendingDrag && y > itemsTop && y < (screenHeight - bottomBarHeight)
          && x < tapMaxX) {
        pendingDrag = false;
        relY = y - itemsTop;
        int slot = relY / rowSpacing;
        if (firstVisible + slot < menuCount) {
          selectedIndex = firstVisible + slot;
          keyPressed(-6);
        }
      }

    }
  }

  /**
   * Repaint loop of the thread started by showNotify. While running it keeps sound 2 in line with
   * the game: stopped outside screen states 1 and 10 or when sound is off, and otherwise started
   * once per showing through soundDirty. Waiting 30 ms on this object between frames caps the rate
   * at about 33 frames a second.
   */
  public void run() {
    Thread t = Thread.currentThread();
    // The loop ends only if the thread field stops referring to this thread.
    while (t == thread) {
      if (running) {
        if ((game.screenState != 1 && game.screenState != 10)
            || !game.progress.soundOn) {
          game.stopSound(2);
        } else {
          if (soundDirty) {
            game.playSound(2);
            soundDirty = false;
          }
        }
        this.repaint();
        try {
          synchronized (this) {
            this.wait(30);
          }
        } catch (Exception e) {
        }
      } else {
        try {
          synchronized (this) {
            // Not running: the thread waits with no timeout until showNotify calls notify;
            // exceptions from wait are ignored and the loop checks again.
            this.wait();
          }
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Frees the other canvases' images and stops sound 1 before loading this canvas's images, and
   * sets soundDirty so that run starts sound 2 on its next pass.
   */
  public void showNotify() {
    game.splashCanvas.releaseImages();
    game.textCanvas.releaseImages();
    game.stopSound(1);
    soundDirty = true;
    wasHidden = false;
    loadImages();

    try {
      // Only one repaint thread is made over the canvas's life; later showings reuse it.
      if (thread == null) {
        thread = new Thread(this);
        thread.start();
      }
    } catch (Exception e) {
    }

    // running must be set before notify, so the woken loop takes the repaint branch instead of
    // waiting again; notify is called inside synchronized on this because run waits on the same
    // monitor.
    running = true;

    try {
      synchronized (this) {
        this.notify();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Stops sounds 5 and 2 and clears running; the thread finishes its current pass and then waits.
   * Images stay loaded until releaseImages is called.
   */
  public void hideNotify() {

    game.stopSound(5);
    game.stopSound(2);

    System.gc();
    this.running = false;
  }

  /**
   * Loads the images from the JAR root in this order. An exception stops at the image that failed,
   * and that image and all later ones keep their previous value, which is null on the first load.
   * showNotify calls this on every showing.
   */
  public void loadImages() {

    try {

      backgroundImage = Image.createImage("/menuback.jpg");
      levelBagImage = Image.createImage("/levelbag.jpg");
      backBtnImage = Image.createImage("/backbtn.png");
      selectBtnImage = Image.createImage("/selectbtn.png");
      unselectBtnImage = Image.createImage("/unselectbtn.png");
      lockImage = Image.createImage("/lock.png");
      lockBackImage = Image.createImage("/lockback.png");
      ballFull = Image.createImage("/ball2.png");
      ballEmpty = Image.createImage("/ball1.png");
      selectImage = Image.createImage("/select.png");

    } catch (Exception e) {
    } // any error will kill the loading

  }

  /**
   * Drops seven images so they can be collected; backBtnImage, lockImage and selectImage keep
   * their references, and showNotify loads all ten again.
   */
  public void releaseImages() {
    backgroundImage = null;
    levelBagImage = null;
    lockBackImage = null;
    ballEmpty = null;
    ballFull = null;
    unselectBtnImage = null;
    selectBtnImage = null;
    System.gc();
  }

  /**
   * Draws the background, then the grid or the list, then the soft-key buttons. Any exception,
   * such as one from a null image or command, ends the frame at that point with nothing reported.
   */
  public void paint(Graphics g) {
    SuperBall.frameTick();
    g.setFont(font);

    try {
      int visCtr = 0;
      if (backgroundImage != null) {
        g.drawImage(backgroundImage, 0, 0, anchorFlags);
        if (game.levelMode) {
          g.drawImage(levelBagImage, 0, 0, anchorFlags);
        }
      } else {
        g.setColor(0xc6, 0x00, 0xe7);
      }
      g.setColor(0xff, 0xff, 0xff);

      if (game.levelMode) {
        drawItems(g);
        // Called on every frame, so the page window follows the selection wherever it was changed.
        scrollToSelection();
        g.drawImage(backBtnImage, 0, game.screenHeight- backBtnImage.getHeight(), 0);
        // The left label is centred in the button image: x is half the button width minus half the
        // text width, and y is the button top plus half its height minus half of labelFontSize.
        BitmapFont.drawTextAligned(g, leftCommand.getLabel(),
            (backBtnImage.getWidth()/ 2 - BitmapFont
                .textWidth(leftCommand.getLabel(), labelFontSize) / 2), game.screenHeight
                - backBtnImage.getHeight()
                + (backBtnImage.getHeight() / 2 - labelFontSize / 2), 0,
            labelFontSize, 3);
      } else {
        if (menuCount > 0) {
          // The list is always drawn from row 0, so rows are placed by their index and at most
          // lastVisible + 1 rows appear.
          firstVisible = 0;
          for (int i = firstVisible; i <= lastVisible; i++) {
            if (selectedIndex == i) {
              g.setColor(255, 242, 0);/* Highlight */

              // Rows 1 and 3 are indented by indentX. Because firstVisible is 0 here, testing
              // selectedIndex for the highlighted row and visCtr for the other rows picks out the
              // same rows.
              if (selectedIndex == 1 || selectedIndex == 3) {

                drawClippedImage(g, indentX + itemLeft, itemsTop + visCtr
                    * rowSpacing, selectBtnImage, 0, 0, itemWidth, itemHeight);
              } else {
                drawClippedImage(g, itemLeft, itemsTop + visCtr * rowSpacing,
                    selectBtnImage, 0, 0, itemWidth, itemHeight);
              }
              // The four known two-word labels are split into two lines, labelFontSize apart, each
              // centred on the button; any other label is drawn on one line. The highlighted row
              // passes 3 as the last drawTextAligned argument, and the other rows pass 4.
              if (menuItems[i] == "NEW GAME") {

                BitmapFont.drawTextAligned(g, "NEW", itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("NEW", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop,
                    0, labelFontSize, 3);
                BitmapFont.drawTextAligned(g, "GAME", itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("GAME", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop
                        + labelFontSize,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 3);

              } else if (menuItems[i] == "SOUND ON") {

                BitmapFont.drawTextAligned(g, "SOUND",
                    indentX + itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("SOUND",
                        labelFontSize)
                        / 2, itemsTop + visCtr
                        * rowSpacing + labelTop, Graphics.LEFT
                        | Graphics.TOP, labelFontSize, 3);
                BitmapFont.drawTextAligned(g, "ON",
                    indentX + itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("ON",
                        labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop
                        + labelFontSize, Graphics.LEFT | Graphics.TOP,
                    labelFontSize, 3);
              } else if (menuItems[i] == "SOUND OFF") {
                BitmapFont.drawTextAligned(g, "SOUND", indentX + itemLeft
                    + unselectBtnImage.getWidth() / 2
                    - BitmapFont.textWidth("SOUND", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 3);
                BitmapFont.drawTextAligned(g, "OFF", indentX + itemLeft
                    + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("OFF", labelFontSize)
                    / 2, itemsTop + visCtr * rowSpacing + labelTop
                    + labelFontSize, Graphics.LEFT | Graphics.TOP,
                    labelFontSize, 3);
              } else if (menuItems[i] == "ABOUT US") {
                BitmapFont.drawTextAligned(g, "ABOUT", indentX + itemLeft
                    + unselectBtnImage.getWidth() / 2
                    - BitmapFont.textWidth("ABOUT", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 3);
                BitmapFont.drawTextAligned(g, "US", indentX + itemLeft
                    + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("US", labelFontSize)
                    / 2, itemsTop + visCtr * rowSpacing + labelTop
                    + labelFontSize, Graphics.LEFT | Graphics.TOP,
                    labelFontSize, 3);
              } else {
                BitmapFont.drawTextAligned(g, menuItems[i], itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth(menuItems[i], labelFontSize) / 2,
                    itemsTop
                        + visCtr * rowSpacing + labelTop,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 3);
              }
            } else {

              g.setColor(0xFF, 0xFF, 0xFF);/* non-highlighted */

              if (visCtr == 1 || visCtr == 3) {

                drawClippedImage(g, indentX + itemLeft, itemsTop + visCtr
                    * rowSpacing, unselectBtnImage, 0, 0, itemWidth, itemHeight);
              } else {
                drawClippedImage(g, itemLeft, itemsTop + visCtr * rowSpacing,
                    unselectBtnImage, 0, 0, itemWidth, itemHeight);
              }

              if (menuItems[i] == "NEW GAME") {

                BitmapFont.drawTextAligned(g, "NEW", itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("NEW", labelFontSize)/2, itemsTop
                    + visCtr * rowSpacing + labelTop, 0, labelFontSize, 4);
                BitmapFont.drawTextAligned(g, "GAME", itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("GAME", labelFontSize) / 2
                    , itemsTop + visCtr * rowSpacing + labelTop + labelFontSize,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

              } else if (menuItems[i] == "SOUND ON") {

                BitmapFont.drawTextAligned(g, "SOUND", indentX +itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("SOUND", labelFontSize)/2, itemsTop
                    + visCtr * rowSpacing + labelTop,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
                BitmapFont.drawTextAligned(g, "ON", indentX + itemLeft + unselectBtnImage.getWidth()/2 - BitmapFont.textWidth("ON", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop + labelFontSize ,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
              } else if (menuItems[i] == "SOUND OFF") {
                BitmapFont.drawTextAligned(g, "SOUND", indentX + itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("SOUND", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
                BitmapFont.drawTextAligned(g, "OFF",
                    indentX + itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("OFF", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop
                        + labelFontSize, Graphics.LEFT | Graphics.TOP,
                    labelFontSize, 4);
              } else if (menuItems[i] == "ABOUT US") {
                BitmapFont.drawTextAligned(g, "ABOUT", indentX + itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("ABOUT", labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
                BitmapFont.drawTextAligned(g, "US",
                    indentX + itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth("US",
                        labelFontSize) / 2,
                    itemsTop + visCtr * rowSpacing + labelTop
                        + labelFontSize, Graphics.LEFT | Graphics.TOP,
                    labelFontSize, 4);
              } else {
                BitmapFont.drawTextAligned(g, menuItems[i], itemLeft + unselectBtnImage.getWidth() / 2 - BitmapFont.textWidth(menuItems[i], labelFontSize) / 2,
                    itemsTop
                        + visCtr * rowSpacing + labelTop,
                    Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
              }
            }
            // visCtr counts the rows drawn and sets each row's y as itemsTop + visCtr *
            // rowSpacing.
            visCtr++;
          }
        }
      }
      g.setColor(255, 255, 255);
      // Both soft-key buttons use backBtnImage: the left one sits in the bottom-left corner and
      // the right one in the bottom-right corner.
      if (leftCommand != null) {

        g.drawImage(backBtnImage, 0, game.screenHeight - backBtnImage.getHeight(), 0);
        BitmapFont.drawTextAligned(g, leftCommand.getLabel(),
            (backBtnImage.getWidth()/ 2 - BitmapFont
                .textWidth(leftCommand.getLabel(), labelFontSize) / 2),
            game.screenHeight- backBtnImage.getHeight()+ (backBtnImage.getHeight()/ 2 - labelFontSize / 2), 0,
            labelFontSize, 3);

      }
      if (rightCommand != null || game.levelMode) {
        g.drawImage(backBtnImage, game.screenWidth- backBtnImage.getWidth(), game.screenHeight- backBtnImage.getHeight(), 0);
        // The right label is centred inside the right button in the same way, offset by
        // screenWidth minus the button width.
        BitmapFont.drawTextAligned(g, rightCommand.getLabel(),
            (game.screenWidth        - backBtnImage.getWidth()+ (backBtnImage.getWidth()/ 2 - BitmapFont
                .textWidth(rightCommand.getLabel(), labelFontSize) / 2)),
            game.screenHeight
                - backBtnImage.getHeight()
                + (backBtnImage.getHeight() / 2 - labelFontSize / 2), 0,
            labelFontSize, 3);
      }

    } catch (Exception e) {
    }

  }

  /**
   * Clears whichever slot holds this exact Command object; any other command is left alone.
   */
  public void removeCommand(Command c) {
    if (c == leftCommand) {
      leftCommand = null;
    } else if (c == rightCommand) {
      rightCommand = null;
    }
  }

  /**
   * Commands are painted as soft-key buttons here rather than passed to the platform. BACK, CANCEL
   * and EXIT go to the right slot and every other type to the left, and a later command for the
   * same side replaces the earlier one.
   */
  public void addCommand(Command c) {
    int type = c.getCommandType();

    if (type == Command.BACK || type == Command.CANCEL || type == Command.EXIT) {
      rightCommand = c;
    } else {
      leftCommand = c;
    }
  }

  /**
   * The listener is called directly from keyPressed with this canvas as the displayable.
   */
  public void setCommandListener(CommandListener cl) {
    commandListener = cl;
  }

  /**
   * Appends after the last item and grows the window by one row while it has fewer than
   * visibleRows rows: with visibleRows 5, the first five items give lastVisible 0 to 4, and later
   * items leave it at 4.
   */
  public void addItem(String item) {
    menuItems[menuCount] = item;
    menuCount++;

    if (((lastVisible - firstVisible) < (visibleRows - 1))
        && lastVisible < (menuCount - 1)) {
      lastVisible++;
    }
  }

  public void setTitle(String _title) {
    title = _title;
  }

  public int getIndex() {
    return selectedIndex;
  }

  /**
   * Sets only the selection; the state argument is not used and the window is not adjusted here.
   */
  public void setIndex(int index, boolean state) {
    selectedIndex = index;
  }

  public int getCount() {
    return menuCount;
  }

  /**
   * Shifts later items down by one and clears the freed slot. The selection moves back only when
   * it is past the new end and at the bottom of the window, and adjustWindow then refits the
   * window; a position at or past menuCount is ignored.
   */
  public void removeItem(int pos) {
    if (pos < menuCount && menuCount > 0) {
      for (int i = pos; i < menuCount; i++) {
        menuItems[i] = menuItems[i + 1];
      }
      menuItems[menuCount] = null;
      menuCount--;
      if (selectedIndex >= menuCount && selectedIndex != 0) {
        if (lastVisible == selectedIndex) {
          selectedIndex--;
        }
      }
      adjustWindow();
      repaint();
    }
  }

  /**
   * Draws the source rectangle (sx, sy, sw, sh) of img at (x, y): clipping to the target box and
   * shifting the image by -sx and -sy leaves only that part visible. The clip is then set to a
   * fixed 240 by 320 area; if drawing throws, the clip stays at the small box and false is
   * returned.
   */
  public boolean drawClippedImage(Graphics g, int x, int y, Image img, int sx,
      int sy, int sw, int sh) {
    boolean status = false;

    try {
      g.setClip(x, y, sw, sh);
      g.drawImage(img, x - sx, y - sy, 0);

      // cleanup
      g.setClip(0, 0, 240, 320);
      status = true;
    } catch (Exception e) {
    }

    return status;
  }

  /**
   * Draws the tiles of the current page, from firstVisible up to but not including lastVisible,
   * and then the three page indicator balls.
   */
  public void drawItems(Graphics g) { /*
                                                          * The grid level rows on the menu canvas are drawn by this
                                                          * method
                                                          */
    int k = 0;
    for (int i = firstVisible; i < lastVisible; i++) {
      boolean locked = false;

      // Level i is locked when i + 1 > game.progress.level, so with level 4 the indices 0 to 3 are
      // open.
      if ((i + 1) > game.progress.level) {
        locked = true;
      }

      // Each case works out the column a different way but gets the same result: row r uses (i -
      // firstVisible) % (r * columnCount), and row 0 uses the offset itself. For i 13 on page 9,
      // the offset 4 gives row 1 and column 1, so x = scrollDrag + 7 + 39 = 46 and y = 10 + 39 =
      // 49; rows past 4 are not drawn.
      switch ((i - firstVisible) / (columnCount)) {
      case 0:
        // A locked tile shows lockImage and then the label, and when selected the frame is drawn
        // last, over the label. An unlocked tile shows lockBackImage, and when selected the frame
        // goes under the label. A label sits at the tile's x plus textOffsetX plus 12 minus half
        // its measured width, and at y = tile top + 10.
        if (locked == true) {
          if (selectedIndex == i) {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - iconBox / 2, gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag + textOffsetX + (gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - BitmapFont.textWidth(menuItems[i],
                fontSize) / 2), gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - iconBox / 2, gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - iconBox / 2, 0);
          } else {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - iconBox / 2, gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag + textOffsetX + (gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - BitmapFont.textWidth(menuItems[i],
                fontSize) / 2), gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
          }
        } else {
          if (selectedIndex == i) {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) * cellWidth, gridTop + cellHeight
                * ((i - firstVisible) / columnCount), 0);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - iconBox / 2, gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag + textOffsetX + (gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - BitmapFont.textWidth(menuItems[i],
                fontSize) / 2), gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          } else {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) * cellWidth, gridTop + cellHeight
                * ((i - firstVisible) / columnCount), 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag + textOffsetX + (gridLeft + (i - firstVisible)
                * cellWidth + iconBox / 2 - BitmapFont.textWidth(menuItems[i],
                fontSize) / 2), gridTop + cellHeight
                * ((i - firstVisible) / columnCount) + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        }
        break;
      case 1:
        if (locked == true) {
          if (selectedIndex == i) {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % columnCount * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);

            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % columnCount * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % columnCount * cellWidth, gridTop + cellHeight
                * ((i - firstVisible) / columnCount), 0);
          } else {

            g
                .drawImage(lockImage, scrollDrag + gridLeft
                    + (i - firstVisible) % columnCount * cellWidth
                    + iconBox / 2 - iconBox / 2, gridTop
                    + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % columnCount * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        } else {
          if (selectedIndex == i) {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % columnCount * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % columnCount * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % columnCount * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          } else {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % columnCount * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);

            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % columnCount * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
          }
        }
        break;
      case 2:
        if (locked == true) {
          if (selectedIndex == i) {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
          } else {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        } else {
          if (selectedIndex == i) {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % (2 * columnCount) * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);

            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
          } else {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % (2 * columnCount) * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (2 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        }
        break;
      case 3:
        if (locked == true) {
          if (selectedIndex == i) {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
          } else {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        } else {
          if (selectedIndex == i) {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % (3 * columnCount) * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          } else {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % (3 * columnCount) * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);

            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (3 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        }
        break;
      case 4:
        if (locked == true) {
          if (selectedIndex == i) {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
          } else {

            g.drawImage(lockImage, scrollDrag + gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        } else {
          if (selectedIndex == i) {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % (4 * columnCount) * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);
            g.drawImage(selectImage, scrollDrag + gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - iconBox / 2,
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - iconBox / 2, 0);
            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          } else {

            g.drawImage(lockBackImage, scrollDrag + gridLeft
                + (i - firstVisible) % (4 * columnCount) * cellWidth, gridTop
                + cellHeight * ((i - firstVisible) / columnCount), 0);

            BitmapFont.drawTextAligned(g, menuItems[i], scrollDrag
                + textOffsetX + (gridLeft + (i - firstVisible)
                % (4 * columnCount) * cellWidth + iconBox / 2 - BitmapFont
                .textWidth(menuItems[i], fontSize) / 2),
                gridTop + cellHeight * ((i - firstVisible) / columnCount)
                    + iconBox / 2 - textOffsetY, Graphics.LEFT | Graphics.TOP, labelFontSize, 4);

          }
        }
        break;
      }

    }
    // The ball page indicators are drawn here
    drawClippedImage(
        g,
        game.screenWidth / 3 - ballSize,
        game.screenHeight
            - 3
            * backBtnImage.getHeight() + ballOffsetY, ballFull, 0, 0, ballSize, ballSize);

    // Three full balls are drawn at the left third minus one ball, the centre, and two thirds
    // across, which is x 57, 108 and 160 on a 240-wide screen, all at three button heights above
    // the bottom plus ballOffsetY.
    drawClippedImage(
        g,
        (game.screenWidth - ballSize) / 2,
        game.screenHeight
            - 3
            * backBtnImage.getHeight() + ballOffsetY, ballFull, 0, 0, ballSize, ballSize);

    drawClippedImage(
        g,
        2 * game.screenWidth / 3,

        game.screenHeight
            - 3
            * backBtnImage.getHeight() + ballOffsetY, ballFull, 0, 0, ballSize, ballSize);

    g.setColor(0, 0, 0);

    // The ball for the page holding selectedIndex is drawn again with ballEmpty over the full one;
    // selection 13 marks the middle ball, and an index of 3 * pageSize or more marks no ball.
    if (selectedIndex < pageSize) {
      drawClippedImage(
          g,
          game.screenWidth / 3 - ballSize,
          game.screenHeight
              - 3
              * backBtnImage.getHeight() + ballOffsetY, ballEmpty, 0, 0, ballSize, ballSize);

    } else if (selectedIndex < 2 * pageSize) {
      drawClippedImage(
          g,
          (game.screenWidth - ballSize) / 2,
          game.screenHeight
              - 3
              * backBtnImage.getHeight() + ballOffsetY, ballEmpty, 0, 0, ballSize, ballSize);
    } else if (selectedIndex < 3 * pageSize) {
      drawClippedImage(
          g,
          2 * game.screenWidth / 3,
          game.screenHeight
              - 3
              * backBtnImage.getHeight() + ballOffsetY, ballEmpty, 0, 0, ballSize, ballSize);
    }
  }

  /**
   * Moves the grid page window to include selectedIndex, but only for the values the callers set:
   * lastVisible, which is the first index of the next page, firstVisible - 1, 0, or the last
   * level. Any other selection leaves the window as it is, which is why the swipe handlers first
   * set one of these values.
   */
  public void scrollToSelection() {
    if (pageSize != levelCount) {
      if (selectedIndex == lastVisible) {

        // Forward one page: from 9..18 with selection 18, the window becomes 18..27. The clamp
        // keeps the end at levelCount for a short last page, so with 25 levels, 18 + 9 = 27
        // becomes 25.
        lastVisible = selectedIndex + pageSize;
        firstVisible = lastVisible - pageSize;
        if (lastVisible > (levelCount - 1)) {
          lastVisible = levelCount;
        }
      } else if (selectedIndex == (firstVisible - 1)) {
        // Back one page: from 9..18 with selection 8, the window becomes 0..9.
        firstVisible = firstVisible - pageSize;
        lastVisible = firstVisible + pageSize;
      } else {
        if (selectedIndex == 0) {
          firstVisible = 0;
          lastVisible = pageSize;
        } else if (selectedIndex == (levelCount - 1)) {
          // The last level: the page starts at the last multiple of pageSize, and when levelCount
          // is itself a multiple (27 / 9 * 9 = 27, which is not below 27) one page is taken off,
          // giving 18..27.
          firstVisible = (levelCount / pageSize) * pageSize;
          if (firstVisible < (levelCount)) {
            firstVisible = firstVisible;
          } else {
            firstVisible -= pageSize;
          }
          lastVisible = levelCount;
        }

      }
    } else {
      // All levels fit on one page, so the window is always 0 to pageSize.
      firstVisible = 0;
      lastVisible = pageSize;
    }

  }
}
