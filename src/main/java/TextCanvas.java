/*
 * Full-screen canvas that shows a titled, scrollable block of text over background and board
 * images, with a back button in the bottom-right corner. wrapText splits a string into the lines
 * array. paint draws lines from firstLine until textLimitY, records lastLine and draws a scroll
 * bar. keyPressed moves firstLine and sends soft-key presses to the CommandListener as commands.
 * Touch input becomes key codes: a tap in the corner sends -7, and vertical drags of more than 20
 * pixels send -2 or -1. Images are loaded in showNotify, and if an image is null when paint
 * reaches it, the exception is caught and the rest of that paint is skipped.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextCanvas extends Canvas
{
    /**
     * Only the first lineCount entries are current. ensureLineCapacity adds five slots whenever a
     * new index reaches the array length.
     */
    String[] lines;
    String noDataText;
    String title;
    int lineCount;
    int areaWidth;
    int areaHeight;
    int spacing;
    Font font;
    /**
     * Index of the top visible line. keyPressed moves it and wrapText resets it to 0.
     */
    int firstLine;
    /**
     * Copied from lineCount at the end of wrapText. keyPressed compares it with lastLine to decide
     * whether scrolling down is allowed.
     */
    int totalLines;
    /**
     * Filled by addCommand: commands of type EXIT, BACK or CANCEL go to secondaryCommand and all
     * other types go here. Each slot keeps only the last command added.
     */
    Command primaryCommand;
    Command secondaryCommand;
    CommandListener listener;
    SuperBall game;

    /**
     * The press position is stored for pointerDragged, which measures drags from pressY. The
     * corner region is 90×20 pixels, measured from areaWidth and areaHeight.
     */
    public void pointerPressed(int x, int y)
    {
        pressX = x;
        pressY = y;
        pressed = true;
        // A tap in the bottom-right corner acts as the right soft key
        if (pressX >= areaWidth - hitWidth && pressY >= areaHeight - hitHeight)
        {
            keyPressed(-7);
        }
    }

    /**
     * Each time the finger moves more than 20 pixels from pressY, one key is sent and pressY moves
     * to the current y, so a long drag fires once per 20 pixels. The early return means one event
     * sends at most one key.
     */
    public void pointerDragged(int x, int y)
    {
        if (pressY - y > POINTER_DRAG_THRESHOLD)
        {
            pressed = false;
            pressY = y;
            keyPressed(-2);
            return;
        }
        if (y - pressY > POINTER_DRAG_THRESHOLD)
        {
            pressed = false;
            pressY = y;
            keyPressed(-1);
        }
    }

    /**
     * Registers itself with the game through setTextCanvas and takes areaWidth and areaHeight from
     * the game's screen size. Several values set here are replaced by resetState; for example,
     * lineHeight 15 becomes 14.
     */
    public TextCanvas(String title, SuperBall game)
    {
        noDataText = "No Data ";
        backText = "BACK ";
        // Starts with five slots; wrapText grows the array as needed.
        lines = new String[]
        {
            null, null, null, null, null
        };
        spacing = 6;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        setFullScreenMode(true);
        screenHeight = getHeight();
        screenWidth = getWidth();
        smallGap = screenHeight / 21;
        fontHeight = font.getHeight();
        background = null;
        board = null;
        backButton = null;
        downArrow = null;
        active = true;
        marginLeft = 20;
        marginY = 20;
        marginX = 12;
        pageHeight = 60;
        lineIndent = 0;
        wrapWidth = 35;
        lineStart = 12;
        pageWidth = 80;
        fontSize = 10;
        rightMargin = 0;
        backTextSize = 10;
        boxWidth = 90;
        boxHeight = 148;
        boxRight = 127;
        boxBottom = 109;
        lineHeight = 15;
        hitWidth = 90;
        hitHeight = 20;
        lineStep = 13;
        thumbPad = 0;
        tickSize = 6;
        barWidth = 54;
        barGap = 6;
        barOffset = -13;
        barHeight = 7;
        textLimitY = 140;
        this.title = title;
        this.game = game;
        this.game.setTextCanvas(this);
        areaWidth = this.game.screenWidth;
        areaHeight = this.game.screenHeight;
        resetState();
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Loads each image only while its field is null, so repeated showNotify calls reuse images
     * already loaded. A failed load stops the remaining loads and leaves those fields null.
     */
    public void loadImages()
    {
        try
        {
            if (background == null)
            {
                background = Image.createImage("/levelbag.jpg");
            }
            if (board == null)
            {
                board = Image.createImage("/board_01.png");
            }
            if (backButton == null)
            {
                backButton = Image.createImage("/backbtn.png");
            }
            if (downArrow == null)
            {
                downArrow = Image.createImage("/down.png");
            }
        } 
        catch (Exception e)
        {
        }
    }

    /**
     * Runs from the constructor and from every showNotify, so these positions are restored each
     * time the canvas is shown. The lineHeight of 14 set here is the line spacing paint uses.
     */
    public void resetState()
    {
        textX = 16;
        textY = 110;
        textBaseX = 28;
        textBaseY = 110;
        labelY = 123;
        scrollLeft = 0;
        scrollW = 128;
        scrollH = 15;
        thumbW = 75;
        thumbH = 38;
        thumbX = 48;
        thumbY = 110;
        thumbGap = 14;
        scrollColor = 127;
        scrollLimit = 157;
        scrollStep = 11;
        scrollTop = 7;
        labelX = 28;
        lineHeight = 14;
        scrollBarHeight = 80;
        scrollBarX = 112;
        scrollBarY = 45;
        scrollThumbHeight = 15;
    }

    public void paint(Graphics graphics)
    {
        SuperBall.frameTick();
        try
        {
            int anchor = Graphics.TOP | Graphics.LEFT;
            int titleTop = TOP_LINE;
            int drawnLines = 0;
            graphics.drawImage(background, 0, 0, anchor);
            // Centres the board image on the game screen. In MIDP an anchor of 0 behaves as
            // TOP|LEFT.
            graphics.drawImage(board, (game.screenWidth - board.getWidth()) / 2, (game.screenHeight - board.getHeight()) / 2, 0);
            if (title != null)
            {
                BitmapFont.drawTextAligned(graphics, title, (game.screenWidth - BitmapFont.textWidth(title, fontSize)) / 2, titleTop, 0, fontSize, 4);
                graphics.setColor(0, 0, 0);
            }
            graphics.setFont(font);
            int lineY = YCOR;
            // With zero lines the placeholder text is drawn. Exactly one line is centred using the
            // system font, and more lines are drawn with BitmapFont.
            if (lineCount == 0)
            {
                graphics.setColor(0, 0, 0);
                graphics.drawString(noDataText, (areaWidth - font.stringWidth(noDataText)) / 2, lineY + spacing / 2, anchor);
            }
            else if (lineCount == 1)
            {
                graphics.drawString(lines[0], areaWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER);
            }
            else
            {
                graphics.setColor(0, 0, 0);
                int line = firstLine;
                // Stops at the end of the text or when the next line would reach textLimitY. With
                // lineY starting at 45 and a step of 14, lines are drawn at 45, 59, 73, 87, 101
                // and 115; at 129, 129+14=143 is not below 140, so the loop stops.
                while (line < lineCount && lineY + lineHeight < textLimitY)
                {
                    // In screen state 13 every line is centred and no scroll bar is drawn. In
                    // other states lines are left-aligned at textX.
                    if (game.screenState == 13)
                    {
                        BitmapFont.drawTextAligned(graphics, lines[line], (game.screenWidth - BitmapFont.textWidth(lines[line], fontSize)) / 2, lineY, Graphics.TOP | Graphics.LEFT, fontSize, 4);
                    }
                    else
                    {
                        BitmapFont.drawTextAligned(graphics, lines[line], textX, lineY, Graphics.TOP | Graphics.LEFT, fontSize, 4);
                    }
                    lineY += lineHeight;
                    line++;
                    drawnLines++;
                }
                // One past the last line drawn. keyPressed scrolls down only while totalLines is
                // greater than this value.
                lastLine = line;
            }
            graphics.drawImage(backButton, game.screenWidth - backButton.getWidth(), game.screenHeight - backButton.getHeight(), 0);
            // Centres the back label inside the back button image, both horizontally and
            // vertically.
            BitmapFont.drawTextAligned(graphics, backText, game.screenWidth - backButton.getWidth() + (backButton.getWidth() / 2 - BitmapFont.textWidth(backText, fontSize) / 2), game.screenHeight - backButton.getHeight() + (backButton.getHeight() / 2 - fontSize / 2), 0, backTextSize, 3);
            lastY = lineY;
            if (game.screenState != 13)
            {
                drawScrollBar(graphics, scrollBarX, scrollBarY, scrollBarHeight, lineCount, drawnLines, firstLine, lastLine, 0, scrollThumbHeight);
            }
            graphics.setColor(0, 0, 0);

            if (primaryCommand != null)
            {
            }
            if (secondaryCommand != null)
            {
            }
        } 
        catch (Exception e)
        {
        }
    }

    /**
     * Draws nothing when every line fits. Otherwise the thumb moves over height minus thumbHeight
     * pixels in proportion to first divided by the number of hidden lines. For example, height 80,
     * thumb 15 and 10 lines with 6 visible give a track of 65, and first 2 gives an offset of
     * 65*2/4 = 32.
     */
    public void drawScrollBar(Graphics graphics, int x, int y, int height, int total, int visible, int first, int last, int lastOffset, int thumbHeight)
    {
        try
        {
            int track = height - thumbHeight;
            int thumbOffset = 0;
            int hidden = total - visible;
            if (hidden > 0)
            {
                thumbOffset = track * first / hidden;
                // Moves the thumb to the bottom of the track when last is total-1 and last minus
                // lastOffset is less than visible.
                if (last - lastOffset < visible && last == total - 1)
                {
                    thumbOffset = track;
                }
                graphics.setColor(0, 54, 125);
                graphics.fillRect(x - 2, y, 6, height);
                graphics.setColor(0xfb, 0xfd, 0x99);
                graphics.drawRect(x - 2, y, 6, height);
                graphics.fillRect(x - 1, y + thumbOffset + 1, 5, thumbHeight - 1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does not call the superclass, so the system never shows these commands. They reach the
     * listener only through keyPressed.
     */
    public void addCommand(Command command)
    {
        int type = command.getCommandType();
        if (type == Command.EXIT || type == Command.BACK || type == Command.CANCEL)
        {
            secondaryCommand = command;
            return;
        }
        primaryCommand = command;
    }

    public void removeCommand(Command command)
    {
        if (command == primaryCommand)
        {
            primaryCommand = null;
            return;
        }
        if (command == secondaryCommand)
        {
            secondaryCommand = null;
        }
    }

    /**
     * Stored locally and used only by keyPressed.
     */
    public void setCommandListener(CommandListener listener)
    {
        this.listener = listener;
    }

    // Splits the text into lines that fit the board, breaking at spaces where possible
    public void wrapText(String text)
    {
        // Usable width is the screen width minus the width of one 'M' and labelX. For example, a
        // 128-pixel screen with an 8-pixel 'M' leaves 128-8-28 = 92.
        int maxWidth = game.screenWidth - BitmapFont.textWidth("M", fontSize) - labelX;
        int start = 0;
        firstLine = 0;
        int wordWidth = 0;
        int lineWidth = 0;
        lineCount = 0;
        lines[lineCount] = "";
        boolean hasSpace = false;
        String rest = "";
        // The appended space sends the last word through the space branch, so it is added to a
        // line before the loop ends.
        char[] chars = (text + " ").toCharArray();

        for (int pos = 0; pos < chars.length; ++pos)
        {
            wordWidth += BitmapFont.charAdvance(chars[pos], fontSize);
            // Both \r and \n end a line, so a \r\n pair produces an empty line between the two.
            if (chars[pos] == '\r' || chars[pos] == '\n')
            {
                lines[lineCount] += new String(chars, start, pos - start);
                ++lineCount;
                ensureLineCapacity(lineCount);
                lines[lineCount] = "";
                wordWidth = 0;
                lineWidth = 0;
                start = pos + 1;
                hasSpace = false;
            }
            else if (chars[pos] == ' ')
            {
                lines[lineCount] += new String(chars, start, pos - start) + " ";
                wordWidth = 0;
                lineWidth = BitmapFont.textWidth(lines[lineCount], fontSize);
                start = pos + 1;
                hasSpace = true;
            }
            else if (wordWidth + lineWidth > maxWidth)
            {
                if (hasSpace)
                {
                    ++lineCount;
                    ensureLineCapacity(lineCount);
                    lines[lineCount] = new String(chars, start, pos - start);
                    hasSpace = false;
                }
                else
                {
                    lines[lineCount] += new String(chars, start, pos - start);
                    ++lineCount;
                    ensureLineCapacity(lineCount);
                    lines[lineCount] = "";
                }

                wordWidth = BitmapFont.charAdvance(chars[pos], fontSize);
                lineWidth = BitmapFont.textWidth(lines[lineCount], fontSize);
                start = pos;
            }
        }

        // Counts the final line, so lineCount ends one above the last index written.
        ++lineCount;
        ensureLineCapacity(lineCount);
        totalLines = lineCount;
    }

    /**
     * The array grows only when index equals its length exactly, so callers must advance the index
     * one step at a time, as wrapText does.
     */
    public void ensureLineCapacity(int index)
    {
        if (index == lines.length)
        {
            String[] grown = new String[lines.length + 5];
            System.arraycopy(lines, 0, grown, 0, lines.length);
            lines = null;
            lines = grown;
            System.gc();
        }
    }

    /**
     * Scrolls one line per key press: down only while lines remain past lastLine, and up only
     * while firstLine is above 0. Soft keys are matched against both the game's key codes and the
     * fixed codes -6 (left) and -7 (right). A stored command fires only when both the command and
     * the listener are set. The canvas repaints after every key.
     */
    public void keyPressed(int keyCode)
    {
        if (getGameAction(keyCode) == DOWN)
        {
            if (totalLines > lastLine)
            {
                ++firstLine;
            }
        }
        else if (getGameAction(keyCode) == UP && firstLine > 0)
        {
            --firstLine;
        }

        if (keyCode == game.leftSoftKey || keyCode == -6)
        {
            if (primaryCommand != null && listener != null)
            {
                game.playSound(3);
                listener.commandAction(primaryCommand, this);
            }
        }

        if (keyCode == game.rightSoftKey || keyCode == -7)
        {
            if (secondaryCommand != null && listener != null)
            {
                game.playSound(3);
                listener.commandAction(secondaryCommand, this);
            }
        }
        repaint();
    }

    /**
     * Stops sound 2, restores the layout values and reloads any images that releaseImages cleared.
     */
    public void showNotify()
    {
        game.stopSound(2);
        resetState();
        loadImages();
    }

    public void hideNotify()
    {
        System.gc();
    }

    /**
     * The board image is kept; the other three are reloaded by loadImages on the next showNotify.
     */
    public void releaseImages()
    {
        background = null;
        backButton = null;
        downArrow = null;
        System.gc();
    }

    int marginLeft;
    int marginY;
    int marginX;
    int lastY;
    private boolean active;
    int pageWidth;
    int fontSize;
    int rightMargin;
    int lineIndent;
    int wrapWidth;
    int lineHeight;
    int lineStart;
    int backTextSize;
    int smallGap;
    int fontHeight;
    String backText;
    int pageHeight;
    int scrollBarHeight;
    /**
     * Vertical drag distance, in pixels, needed for one scroll step.
     */
    final int POINTER_DRAG_THRESHOLD = 20;
    Image background;
    Image board;
    Image backButton;
    Image downArrow;
    int scrollBarX;
    int scrollBarY;
    int scrollThumbHeight;
    final int offsetY = 0;
    final int indentX = 40;
    int boxWidth;
    int boxHeight;
    int boxRight;
    int boxBottom;
    int hitWidth;
    int hitHeight;
    final int TOP_LINE = 25;
    /**
     * YCOR is the y of the first text line; TOP_LINE is the y of the title.
     */
    final int YCOR = 45;
    int lastLine;
    int screenHeight;
    int screenWidth;
    int scrollColor;
    int scrollLimit;
    int scrollStep;
    int scrollTop;
    int labelX;
    int textBaseX;
    int textBaseY;
    int labelY;
    int scrollLeft;
    int scrollW;
    int scrollH;
    int thumbW;
    int thumbH;
    int thumbX;
    int thumbY;
    int thumbGap;
    int lineStep;
    final int THUMB_SIZE = 0;
    int thumbPad;
    int tickSize;
    int barWidth;
    int barGap;
    int barOffset;
    int barHeight;
    int textX;
    int textY;
    int textLimitY;

    int pressX;
    int pressY;
    boolean pressed;
}
