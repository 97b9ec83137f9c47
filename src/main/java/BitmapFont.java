/*
 * Draws ASCII text from horizontal glyph strip images at a set of fixed pixel sizes, keeping all
 * of its state in static fields. Per-size byte tables give each glyph's advance width.
 * loadFontResources turns those tables into running x offsets into a strip and loads the strip
 * images, so it has to run before any drawing. Measuring goes through charAdvance and textWidth.
 * drawTextAligned uses that width and the size to move the origin for an anchor, then hands off to
 * drawText, which walks the string through drawChar; drawChar clips to one glyph cell and draws
 * the whole strip shifted so only that glyph shows.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
    /**
     * Advance widths for size 25, read with index ch - '0', so '0' maps to entry 0.
     */
    static byte[] widths25 = {11, 9, 10, 10, 9, 10, 9, 10, 10, 10, 4};
    /**
     * Widths for size 24, indexed by ch - '0': '0' is entry 0 and 'A' (65 - 48) is entry 17; the
     * last entry, 42, is 'Z'.
     */
    static byte[] widths24 = {13, 7, 12, 11, 12, 11, 11, 12, 11, 12, 5, 4, 9, 11, 8, 8, 13, 14, 13, 13, 14, 12, 11, 14, 14, 4, 11, 13, 11, 15, 14, 14, 12, 14, 13, 11, 11, 12, 14, 17, 13, 11, 11};
    /**
     * Size 22 widths, with the same ch - '0' layout as widths24.
     */
    static byte[] widths22 = {8, 4, 8, 7, 7, 7, 7, 8, 7, 7, 3, 3, 6, 6, 5, 5, 8, 9, 8, 8, 9, 8, 7, 8, 9, 3, 6, 8, 7, 10, 9, 8, 8, 9, 8, 6, 8, 7, 8, 11, 8, 7, 7};
    /**
     * Size 20 widths, also indexed by ch - '0'.
     */
    static byte[] widths20 = {8, 7, 10, 8, 9, 8, 8, 9, 9, 8, 3, 4, 7, 8, 7, 6, 11, 10, 9, 9, 8, 8, 9, 10, 9, 4, 7, 10, 7, 10, 9, 9, 8, 9, 9, 8, 8, 9, 10, 11, 11, 10, 8};
    /**
     * Size 18 widths, indexed by ch - '!', so '!' is entry 0 and '~' is entry 93, covering every
     * printable character except space.
     */
    static byte[] widths18 = {5, 9, 10, 10, 17, 13, 4, 6, 6, 7, 11, 5, 7, 5, 5, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 7, 7, 11, 11, 11, 11, 18, 13, 13, 13, 13, 12, 11, 14, 13, 5, 10, 13, 11, 15, 13, 14, 12, 14, 13, 12, 11, 13, 14, 17, 12, 13, 11, 6, 6, 6, 11, 11, 6, 10, 11, 10, 11, 11, 7, 11, 11, 4, 6, 10, 5, 17, 11, 11, 11, 11, 7, 10, 6, 11, 11, 15, 11, 11, 9, 7, 4, 7, 11};
    static byte[] widths16 = {4, 8, 9, 9, 16, 12, 4, 5, 5, 6, 9, 4, 5, 4, 5, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 6, 6, 9, 9, 9, 10, 16, 11, 12, 12, 12, 11, 10, 12, 12, 4, 9, 12, 10, 13, 12, 12, 11, 12, 12, 11, 10, 12, 12, 15, 11, 11, 9, 5, 5, 5, 9, 10, 5, 9, 10, 9, 10, 9, 6, 10, 10, 3, 4, 9, 4, 14, 10, 10, 10, 10, 7, 9, 5, 10, 9, 13, 9, 9, 9, 6, 4, 6, 9};
    static byte[] widths14 = {4, 7, 8, 8, 10, 10, 3, 5, 5, 5, 8, 4, 5, 4, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 4, 4, 8, 8, 8, 9, 14, 9, 10, 10, 10, 9, 9, 11, 10, 4, 8, 10, 8, 13, 10, 11, 9, 11, 10, 9, 8, 10, 9, 13, 9, 10, 9, 5, 5, 5, 8, 9, 5, 8, 9, 8, 9, 9, 5, 9, 9, 4, 4, 8, 4, 12, 9, 9, 9, 9, 7, 8, 5, 9, 9, 11, 8, 7, 7, 5, 3, 5, 8};
    static byte[] widths12 = {3, 6, 8, 6, 9, 9, 3, 4, 5, 4, 7, 3, 4, 4, 4, 7, 6, 7, 7, 7, 7, 7, 7, 7, 7, 3, 3, 7, 7, 7, 7, 12, 8, 8, 8, 8, 7, 6, 8, 8, 3, 7, 8, 7, 10, 8, 9, 8, 9, 9, 8, 7, 8, 10, 12, 8, 9, 7, 4, 4, 4, 7, 8, 4, 7, 7, 7, 7, 7, 5, 7, 7, 3, 4, 7, 3, 11, 7, 7, 7, 7, 5, 7, 5, 7, 8, 10, 7, 8, 6, 6, 2, 6, 7};
    /**
     * Size 10 widths with the same ch - '!' layout; 'A' is entry 32 and is 8 pixels wide.
     */
    static byte[] widths10 = {3, 5, 7, 6, 9, 7, 2, 3, 3, 4, 6, 3, 3, 2, 4, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 2, 2, 6, 6, 6, 6, 11, 8, 6, 6, 6, 6, 5, 7, 6, 2, 5, 6, 5, 8, 6, 7, 6, 7, 6, 6, 6, 6, 8, 9, 7, 6, 5, 3, 4, 3, 5, 7, 3, 6, 6, 6, 6, 6, 4, 6, 6, 2, 4, 5, 2, 8, 6, 6, 6, 6, 4, 6, 4, 6, 7, 10, 6, 6, 5, 4, 3, 5, 8};
    /**
     * Advance widths for size 9, indexed by ch - '!'.
     */
    static byte[] specialWidths;
    /**
     * For size 9, drawChar uses the entry for a character both as the clip height and as the
     * strip's x offset.
     */
    static short[] specialOffsets;
    /**
     * The offsets tables are filled by loadFontResources; entry i is the x position where glyph i
     * starts in that size's strip.
     */
    static short[] offsets10;
    static short[] offsets12;
    static short[] offsets14;
    static short[] offsets16;
    static short[] offsets18;
    static short[] offsets20;
    static short[] offsets22;
    static short[] offsets24;
    static short[] offsets25;
    /**
     * Slot 0 is the strip drawn for size 9 when alternate is false.
     */
    static Image[] glyphSheet;
    /**
     * Slot 2 holds the strip that mode 3 draws at sizes 10 to 18, and slot 0 is drawn for size 9
     * when alternate is true.
     */
    static Image[] glyphSheetAlt;
    static Image[] glyphSheetExtra;
    /**
     * Slot 2 is the strip that mode 2 draws at sizes 20 to 24.
     */
    static Image[] glyphSheetHighlight;
    /**
     * Slot 2 is the strip that mode 4 draws at sizes 10 to 18.
     */
    static Image[] glyphSheetOutline;
    static Image[] glyphSheetShadow;
    static int fontNormal = 0;
    /**
     * Advance for a space; charAdvance returns it and drawChar falls back to charAdvance, so a
     * space moves the cursor without drawing anything.
     */
    static int spaceWidth = 4;
    /**
     * Advance for a tab, used the same way as spaceWidth.
     */
    static int tabWidth = 8;
    static int modeOne = 1;
    /**
     * Picks the size 9 strip in drawChar: glyphSheetAlt[0] when true, glyphSheet[0] otherwise.
     */
    static boolean alternate;

    /**
     * Builds the offset tables and loads the strip images. drawChar reads both, so this must run
     * before any text is drawn, or the offset arrays are still null.
     */
    public static void loadFontResources() {
        offsets10 = new short[widths10.length];
        offsets12 = new short[widths12.length];
        offsets14 = new short[widths14.length];
        offsets16 = new short[widths16.length];
        offsets18 = new short[widths18.length];
        offsets20 = new short[widths20.length];
        offsets22 = new short[widths22.length];
        offsets24 = new short[widths24.length];
        offsets25 = new short[widths25.length];

        // Glyph 0 starts at the strip's left edge, and every later offset builds on it.
        offsets10[0] = 0;
        offsets12[0] = 0;
        offsets14[0] = 0;
        offsets16[0] = 0;
        offsets18[0] = 0;
        offsets20[0] = 0;
        offsets22[0] = 0;
        offsets24[0] = 0;
        offsets25[0] = 0;
        // Starts at 1 because entry 0 of each table is already set.
        int i = 1;
        try {
            // Each offset is the x position of the glyph within its image strip.
            while (i < widths10.length) {
                // Running sum of the earlier widths: with widths10 starting 3, 5, 7, offsets10
                // becomes 0, 3, 8, 15.
                BitmapFont.offsets10[i] = (short) (BitmapFont.offsets10[i - 1] + BitmapFont.widths10[i - 1]);
                ++i;
            }
            // The remaining tables use the same running sum, each over its own widths.
            for (int i2 = 1; i2 < widths12.length; ++i2) {
                BitmapFont.offsets12[i2] = (short) (BitmapFont.offsets12[i2 - 1] + BitmapFont.widths12[i2 - 1]);
            }
            for (int i2 = 1; i2 < widths14.length; ++i2) {
                BitmapFont.offsets14[i2] = (short) (BitmapFont.offsets14[i2 - 1] + BitmapFont.widths14[i2 - 1]);
            }
            for (int i2 = 1; i2 < widths16.length; ++i2) {
                BitmapFont.offsets16[i2] = (short) (BitmapFont.offsets16[i2 - 1] + BitmapFont.widths16[i2 - 1]);
            }
            for (int i2 = 1; i2 < widths18.length; ++i2) {
                BitmapFont.offsets18[i2] = (short) (BitmapFont.offsets18[i2 - 1] + BitmapFont.widths18[i2 - 1]);
            }
            for (int i2 = 1; i2 < widths20.length; ++i2) {
                BitmapFont.offsets20[i2] = (short) (BitmapFont.offsets20[i2 - 1] + BitmapFont.widths20[i2 - 1]);
            }
            for (int i2 = 1; i2 < widths22.length; ++i2) {
                BitmapFont.offsets22[i2] = (short) (BitmapFont.offsets22[i2 - 1] + BitmapFont.widths22[i2 - 1]);
            }
            for (int i2 = 1; i2 < widths24.length; ++i2) {
                BitmapFont.offsets24[i2] = (short) (BitmapFont.offsets24[i2 - 1] + BitmapFont.widths24[i2 - 1]);
            }
            for (int i2 = 1; i2 < widths25.length; ++i2) {
                BitmapFont.offsets25[i2] = (short) (BitmapFont.offsets25[i2 - 1] + BitmapFont.widths25[i2 - 1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Each allocation or load sits in its own try. One missing image only prints a stack trace
        // and leaves its slot null, while the rest still load.
        try {
            glyphSheetExtra = new Image[6];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            glyphSheetAlt = new Image[6];
            // Only slot 2 is loaded for this sheet and the next two; their other slots stay null
            // here.
            glyphSheetAlt[2] = Image.createImage("/w1.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            glyphSheetHighlight = new Image[6];
            glyphSheetHighlight[2] = Image.createImage("/h1.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            glyphSheetOutline = new Image[6];
            glyphSheetOutline[2] = Image.createImage("/s1.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            glyphSheetShadow = new Image[6];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the horizontal advance of ch at a given size without drawing.
     */
    static int charAdvance(char ch, int size) {
        // Printable characters from '!' to '~' read the size's width table, but sizes 20 to 25
        // index from '0' rather than '!'.
        if (ch > ' ' && ch < '\u007f') {
            switch (size) {
                case 10: {
                    return BitmapFont.widths10[ch - '!'];
                }
                case 12: {
                    return BitmapFont.widths12[ch - '!'];
                }
                case 14: {
                    return BitmapFont.widths14[ch - '!'];
                }
                case 16: {
                    return BitmapFont.widths16[ch - '!'];
                }
                case 18: {
                    return BitmapFont.widths18[ch - '!'];
                }
                case 20: {
                    return BitmapFont.widths20[ch - '0'];
                }
                case 22: {
                    return BitmapFont.widths22[ch - '0'];
                }
                case 24: {
                    return BitmapFont.widths24[ch - '0'];
                }
                case 25: {
                    return BitmapFont.widths25[ch - '0'];
                }
                case 9: {
                    return BitmapFont.specialWidths[ch - '!'];
                }
            }
        } else {
            if (ch == ' ') {
                return BitmapFont.spaceWidth;
            }
            if (ch == '\t') {
                return BitmapFont.tabWidth;
            }
            if (ch == '\n') {
                // A newline advances by the size value itself; no line break happens.
                return size;
            }
        }
        // Reached for other control or non-ASCII characters, and for a printable character whose
        // size has no case above; these give a zero advance.
        return 0;
    }

    /**
     * Sums charAdvance over s in pixels. An empty string gives 0, and at size 10 the string A,
     * space, A gives 8 + 4 + 8 = 20.
     */
    static int textWidth(String s, int size) {
        int width = 0;
        int length = s.length();
        for (int i = 0; i < length; ++i) {
            width += charAdvance(s.charAt(i), size);
        }
        return width;
    }

    /**
     * Moves (x, y) from the anchor point to the text's top-left corner, then draws with drawText.
     */
    static void drawTextAligned(Graphics g, String s, int x, int y, int anchor, int size, int mode) {
        int hAlign = 0;
        int vAlign = 0;
        // Left is checked before right and center, so when several horizontal bits are set the
        // first match wins. With no bit set, as with anchor 0, x stays the left edge.
        if ((anchor & Graphics.LEFT) != 0x0) {
            hAlign = 1;
        } else if ((anchor & Graphics.RIGHT) != 0x0) {
            hAlign = 2;
        } else if ((anchor & Graphics.HCENTER) != 0x0) {
            hAlign = 3;
        }
        if ((anchor & Graphics.TOP) != 0x0) {
            vAlign = 1;
        } else if ((anchor & Graphics.BOTTOM) != 0x0) {
            vAlign = 2;
        } else if ((anchor & Graphics.VCENTER) != 0x0) {
            vAlign = 3;
        }
        // Right alignment moves x back by the full width and centering moves it back by half,
        // rounded down: for text 20 wide at x = 100, drawing starts at 80 or 90.
        switch (hAlign) {
            case 2: {
                x -= textWidth(s, size);
                break;
            }
            case 3: {
                x -= textWidth(s, size) / 2;
                break;
            }
        }
        // Vertical shifts treat size as the line height: at size 16, BOTTOM lifts y by 16 and
        // VCENTER by 8. TOP and any other anchor, including baseline, leave y as the top.
        switch (vAlign) {
            case 2: {
                y -= size;
                break;
            }
            case 3: {
                y -= size / 2;
                break;
            }
        }
        drawText(g, s, x, y, size, mode);
    }

    /**
     * Draws s left to right with no wrapping. Each glyph is placed at the cursor, and the cursor
     * then moves by the width drawChar returns.
     */
    public static void drawText(Graphics g, String s, int x, int y, int size, int mode) {
        int cursorX = x;
        int length = s.length();
        for (int i = 0; i < length; ++i) {
            char ch = s.charAt(i);
            cursorX += drawChar(g, ch, cursorX, y, size, mode);
        }
        // drawChar leaves the clip narrowed to the last glyph cell, so the clip is reset to a
        // fixed 360 by 640 area afterwards; a clip the caller had set is not restored.
        g.setClip(0, 0, 360, 640);
    }

    /**
     * Draws one character at (x, y) and returns its advance, which equals what charAdvance gives
     * for the same character and size. Callers that use this directly must reset the clip
     * themselves.
     */
    static int drawChar(Graphics g, char ch, int x, int y, int size, int mode) {
        if (ch > ' ' && ch < '\u007f') {
            switch (size) {
                case 10: {
                    // The clip is set to the glyph's cell, with the width from the table and the
                    // height equal to the size. The whole strip is then drawn shifted left by the
                    // glyph's offset, so only that glyph lands inside the clip. For example, '#'
                    // at size 10 is entry 2, with offset 8 and width 7, so the strip goes to x - 8
                    // and the clip runs from x to x + 7.
                    if (mode == 3) {
                        g.setClip(x, y, BitmapFont.widths10[ch - '!'], size);
                        g.drawImage(glyphSheetAlt[2], x - BitmapFont.offsets10[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    } else if (mode == 4) {
                        g.setClip(x, y, BitmapFont.widths10[ch - '!'], size);
                        g.drawImage(glyphSheetOutline[2], x - BitmapFont.offsets10[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    // Modes other than 3 and 4 draw nothing but still return the advance, so the
                    // layout stays the same.
                    return BitmapFont.widths10[ch - '!'];
                }
                case 12: {
                    if (mode == 3) {
                        g.setClip(x, y, BitmapFont.widths12[ch - '!'], size);
                        g.drawImage(glyphSheetAlt[2], x - BitmapFont.offsets12[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    } else if (mode == 4) {
                        g.setClip(x, y, BitmapFont.widths12[ch - '!'], size);
                        g.drawImage(glyphSheetOutline[2], x - BitmapFont.offsets12[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.widths12[ch - '!'];
                }
                case 14: {
                    if (mode == 3) {
                        g.setClip(x, y, BitmapFont.widths14[ch - '!'], size);
                        g.drawImage(glyphSheetAlt[2], x - BitmapFont.offsets14[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    } else if (mode == 4) {
                        g.setClip(x, y, BitmapFont.widths14[ch - '!'], size);
                        g.drawImage(glyphSheetOutline[2], x - BitmapFont.offsets14[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.widths14[ch - '!'];
                }
                case 16: {
                    if (mode == 3) {
                        g.setClip(x, y, BitmapFont.widths16[ch - '!'], size);
                        g.drawImage(glyphSheetAlt[2], x - BitmapFont.offsets16[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    } else if (mode == 4) {
                        g.setClip(x, y, BitmapFont.widths16[ch - '!'], size);
                        g.drawImage(glyphSheetOutline[2], x - BitmapFont.offsets16[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.widths16[ch - '!'];
                }
                case 18: {
                    if (mode == 3) {
                        g.setClip(x, y, BitmapFont.widths18[ch - '!'], size);
                        g.drawImage(glyphSheetAlt[2], x - BitmapFont.offsets18[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    } else if (mode == 4) {
                        g.setClip(x, y, BitmapFont.widths18[ch - '!'], size);
                        g.drawImage(glyphSheetOutline[2], x - BitmapFont.offsets18[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.widths18[ch - '!'];
                }
                case 20: {
                    // At sizes 20 to 24 the clip height is a fixed 14 rather than the size. Mode 1
                    // only narrows the clip and draws no glyph, while mode 2 draws from the
                    // highlight strip.
                    if (mode == 1) {
                        g.setClip(x, y, BitmapFont.widths20[ch - '0'], 14);
                    } else if (mode == 2) {
                        g.setClip(x, y, BitmapFont.widths20[ch - '0'], 14);
                        g.drawImage(glyphSheetHighlight[2], x - BitmapFont.offsets20[ch - '0'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.widths20[ch - '0'];
                }
                case 22: {
                    if (mode == 1) {
                        g.setClip(x, y, BitmapFont.widths22[ch - '0'], 14);
                    } else if (mode == 2) {
                        g.setClip(x, y, BitmapFont.widths22[ch - '0'], 14);
                        g.drawImage(glyphSheetHighlight[2], x - BitmapFont.offsets22[ch - '0'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.widths22[ch - '0'];
                }
                case 24: {
                    if (mode == 1) {
                        g.setClip(x, y, BitmapFont.widths24[ch - '0'], 14);
                    } else if (mode == 2) {
                        g.setClip(x, y, BitmapFont.widths24[ch - '0'], 14);
                        g.drawImage(glyphSheetHighlight[2], x - BitmapFont.offsets24[ch - '0'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.widths24[ch - '0'];
                }
                case 25: {
                    // Size 25 narrows the clip in mode 5 but draws no glyph in any mode; it only
                    // returns the width.
                    if (mode == 5) {
                        g.setClip(x, y, BitmapFont.widths25[ch - '0'], 14);
                    }
                    return BitmapFont.widths25[ch - '0'];
                }
                case 9: {
                    // Size 9 draws in every mode, with the strip chosen by alternate.
                    g.setClip(x, y, BitmapFont.specialWidths[ch - '!'], BitmapFont.specialOffsets[ch - '!']);
                    if (BitmapFont.alternate) {
                        g.drawImage(glyphSheetAlt[0], x - BitmapFont.specialOffsets[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(glyphSheet[0], x - BitmapFont.specialOffsets[ch - '!'], y, Graphics.TOP | Graphics.LEFT);
                    }
                    return BitmapFont.specialWidths[ch - '!'];
                }
            }
        }
        // Space, tab, newline, other characters outside '!' to '~', and sizes with no case here
        // draw nothing; they take their advance from charAdvance.
        return BitmapFont.charAdvance(ch, size);
    }
}
