/*
 * Tests wrapText and paint on the MIDlet's own text canvas. maxWidth is the board width less one
 * "M" at size 10 and the label margin. Each test wraps text, then checks how it splits and that
 * every trimmed line fits in maxWidth. Joining the lines must give the input back with one
 * trailing space. The last test paints to an off-screen image and reads the bottom-right pixel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The MIDlet's own text canvas: wrapText fits lines to the board, minus one "M" and the label margin; paint draws BACK. */
public class TextCanvasTest {
    final TextCanvas text = Game.midlet().textCanvas;
    final int maxWidth = Game.midlet().screenWidth - BitmapFont.textWidth("M", 10) - text.labelX;

    @Test
    public void breaksAtSpaces() {
        String words = "roll the ball until it hits a wall and collect every diamond on the board";
        text.wrapText(words);
        assertTrue(text.lineCount > 1);
        for (int i = 0; i < text.lineCount - 1; i++) {
            // Each line but the last ends in the space that split it from the next.
            assertTrue(text.lines[i], text.lines[i].endsWith(" "));
        }
        assertEquals(words + " ", joinedFitting());
    }

    @Test
    public void breaksAtNewlines() {
        text.wrapText("SUPER BALL\nVERSION");
        assertEquals(2, text.lineCount);
        assertEquals("SUPER BALL", text.lines[0]);
        // A line ended by a newline keeps no trailing space, while the last line ends in one.
        assertEquals("VERSION ", text.lines[1]);
    }

    @Test
    public void breaksInsideAWordLongerThanALine() {
        String word = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
        text.wrapText(word);
        assertTrue(text.lineCount > 1);
        // A word wider than a line is cut into pieces, and joining them gives the word back.
        assertEquals(word + " ", joinedFitting());
    }

    @Test
    public void drawsTheBackButtonUnderASingleLine() {
        text.wrapText("SUPER BALL");
        assertEquals(1, text.lineCount);
        text.loadImages();
        Image screen = Image.createImage(Game.midlet().screenWidth, Game.midlet().screenHeight);
        text.paint(screen.getGraphics());
        int[] corner = new int[1];
        // Reads the single bottom-right pixel, where the BACK button is drawn.
        screen.getRGB(corner, 0, 1, screen.getWidth() - 1, screen.getHeight() - 1, 1, 1);
        // The mask drops the alpha byte, so only the RGB colour is compared.
        assertEquals("the back button's colour", 0x143264, corner[0] & 0xffffff);
    }

    private String joinedFitting() {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < text.lineCount; i++) {
            // Trailing spaces are trimmed before measuring, so they are not counted against the
            // width.
            assertTrue(text.lines[i], BitmapFont.textWidth(text.lines[i].trim(), 10) <= maxWidth);
            joined.append(text.lines[i]);
        }
        return joined.toString();
    }
}
