/*
 * Draws a vertical list of MenuItems into an off-screen buffer and highlights the selected row
 * with rowImage, optionally with a frame animation beside it. handleKey takes one key code and
 * moves the selection, cycles the selected item's options or reports the selected title to the
 * listener. Moves are animated: handleKey offsets either the row image (scrollY) or the item text
 * (itemScrollY) by one row, and each paint eases that offset back toward 0 when scrolling is
 * enabled. setViewport, setRowImage and at least one item must be in place before paint or
 * handleKey, and a listener must be set before a select key is pressed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextMenu {
    /**
     * Index into items; the highlighted row is drawn at (topIndex + selectedIndex) rows.
     */
    private short selectedIndex;
    private Image background;
    private Image rowImage;
    private short anchor;
    private short originX;
    private short originY;
    /**
     * Row shift of the whole list; it drops below 0 as the list scrolls down, moving every item up
     * by that many rows.
     */
    private short topIndex;
    private boolean hasFont;
    private BitmapFont font;
    private int textColor;
    private Vector items;
    private SelectionListener listener;
    /**
     * These codes are compared directly with handleKey's argument; each action has a digit code
     * and a negative arrow code.
     */
    private byte keyUp = Canvas.KEY_NUM2;
    private byte keyDown = Canvas.KEY_NUM8;
    private byte keyUpArrow = -1;
    private byte keyDownArrow = -2;
    private byte keySelectArrow = -5;
    private byte keySelect = Canvas.KEY_NUM5;
    private byte keyLeft = Canvas.KEY_NUM4;
    private byte keyLeftArrow = -3;
    private byte keyRight = Canvas.KEY_NUM6;
    private byte keyRightArrow = -4;
    private short offsetX;
    private short offsetY;
    private short rowIndentX;
    private short rowIndentY;
    private Image animImage;
    private byte frameWidth;
    private byte frameHeight;
    private byte frameIndex;
    private long lastFrameTime;
    private short animX;
    private short animYOffset;
    private Image buffer;
    private Graphics bufferGraphics;
    private boolean scrollable;
    private byte scrollStep = 3;
    /**
     * Pixel offset of the row image from its resting row, eased to 0 by paint.
     */
    private short scrollY;
    private long lastScrollTime;
    /**
     * Pixel offset of the item text, eased to 0 only after scrollY has reached 0.
     */
    private short itemScrollY;
    private long lastItemScrollTime;
    private short labelX;
    private long lastBlinkTime;
    /**
     * Switches every 500 ms and makes the option brackets pulse.
     */
    private boolean blinkOn;

    public TextMenu(int capacity) {
        items = new Vector();
    }

    /**
     * The originX and originY arguments only size the black rectangle cleared at the top left; the
     * background uses the fields of the same names.
     */
    public final void paint(Graphics g, int originX, int originY) {
        int oldColor = g.getColor();
        g.setColor(0x000000);
        g.fillRect(0, 0, originX, originY);

        // The buffer is cleared each frame because the items are redrawn at new offsets.
        bufferGraphics.setColor(0x000000);
        bufferGraphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());

        if (background != null) {
            g.drawImage(background, this.originX, this.originY, anchor);
            // Offset by -offsetX and -offsetY so the background inside the buffer lines up with
            // the copy on screen once the buffer is placed at offsetX, offsetY.
            bufferGraphics.drawImage(background, -offsetX + this.originX, -offsetY + this.originY, 0);
        }

        // Without a bitmap font, the default font and textColor are used; the bitmap font carries
        // its own color.
        if (!hasFont)
            bufferGraphics.setColor(textColor);

        bufferGraphics.setFont(Font.getDefaultFont());

        for (int i = 0; i - items.size() < 0; i++) {
            // The selected item is skipped here and drawn later, on top of the row image.
            if (i - selectedIndex != 0) {
                // With rows 20 high, topIndex -2 and i 5, the text sits at y 60, plus any
                // itemScrollY.
                final int y = (scrollable ? itemScrollY : 0) + (topIndex + i) * rowImage.getHeight();
                // Only rows with some part inside the buffer height are drawn.
                if ((y + (hasFont ? font.getCellHeight() : Font.getDefaultFont().getHeight())) > 0
                        && (y - buffer.getHeight()) < 0) {
                    MenuItem item = getItem(i);
                    String text = item.getTitle();
                    if (hasFont)
                        font.drawText(bufferGraphics, text, 0, y);
                    else
                        bufferGraphics.drawString(text, 0, y, Graphics.TOP | Graphics.LEFT);

                    if (item.hasOptions()) {
                        // The blink timer advances only here, while an unselected item with
                        // options is drawn; a switch resets the timer, so later items in the same
                        // frame do not switch it back.
                        if (System.currentTimeMillis() - lastBlinkTime - 500 > 0) {
                            blinkOn = !blinkOn;
                            lastBlinkTime = System.currentTimeMillis();
                        }
                        // Both forms have the same length: for option On, blinkOn gives '< On >'
                        // and otherwise ' <On> ', so the brackets move without shifting the text.
                        String value = (blinkOn ? "" : " ")
                                + "<" + (blinkOn ? " " : "")
                                + item.getSelectedOption() + (blinkOn ? " " : "")
                                + ">" + (blinkOn ? "" : " ");
                        if (hasFont)
                            font.drawText(bufferGraphics, value, labelX, y);
                        else
                            bufferGraphics.drawString(value, labelX, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }

        // Only one offset eases at a time: with scrollStep 7 and scrollY 20 it goes 13, 6, then 0
        // after clamping, one step per 100 ms, and only then does itemScrollY start easing.
        if (scrollable && scrollY != 0) {
            if (System.currentTimeMillis() - lastScrollTime - 100 > 0) {
                if (scrollY > 0) {
                    scrollY -= scrollStep;
                    if (scrollY < 0)
                        scrollY = 0;
                } else {
                    scrollY += scrollStep;
                    if (scrollY > 0)
                        scrollY = 0;
                }
                lastScrollTime = System.currentTimeMillis();
            }
        } else if (scrollable && itemScrollY != 0) {
            if (System.currentTimeMillis() - lastItemScrollTime - 100 > 0) {
                if (itemScrollY > 0) {
                    itemScrollY -= scrollStep;
                    if (itemScrollY < 0)
                        itemScrollY = 0;
                } else {
                    itemScrollY += scrollStep;
                    if (itemScrollY > 0)
                        itemScrollY = 0;
                }
                lastItemScrollTime = System.currentTimeMillis();
            }
        }

        // The row image is drawn on screen and again into the buffer; where the two overlap, the
        // buffer covers the screen copy.
        g.drawImage(rowImage, offsetX + rowIndentX, (scrollable ? scrollY : 0) + offsetY + rowIndentY + (topIndex + selectedIndex) * rowImage.getHeight(), 0);
        bufferGraphics.drawImage(rowImage, rowIndentX, rowIndentY + (scrollable ? scrollY : 0) + (topIndex + selectedIndex) * rowImage.getHeight(), 0);

        boolean last = false;

        // While scrolling, all visible items are drawn again over the moving row image
        if (scrollable) {
            // While either offset is non-zero, every visible item, the selected one included, is
            // redrawn over the moving row image; otherwise only the selected item is drawn over
            // it.
            if (scrollY != 0 || itemScrollY != 0) {
                for (int i = 0; i - items.size() < 0; i++) {
                    final int y = (scrollable ? itemScrollY : 0) + (topIndex + i) * rowImage.getHeight();
                    if ((y + (hasFont ? font.getCellHeight() : Font.getDefaultFont().getHeight())) > 0
                            && (y - buffer.getHeight()) < 0) {
                        MenuItem item = getItem(i);
                        String text = item.getTitle();
                        if (hasFont)
                            font.drawText(bufferGraphics, text, 0, y);
                        else
                            bufferGraphics.drawString(text, 0, y, Graphics.TOP | Graphics.LEFT);

                        if (item.hasOptions()) {
                            String value = (blinkOn ? "" : " ")
                                    + "<" + (blinkOn ? " " : "")
                                    + item.getSelectedOption() + (blinkOn ? " " : "")
                                    + ">" + (blinkOn ? "" : " ");
                            if (hasFont)
                                font.drawText(bufferGraphics, value, labelX, y);
                            else
                                bufferGraphics.drawString(value, labelX, y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            } else
                last = true;
        } else
            last = true;

        if (last) {
            MenuItem item = getItem(selectedIndex);
            String text = item.getTitle();

            if (hasFont)
                font.drawText(bufferGraphics, text, 0, (scrollable ? itemScrollY : 0) + (topIndex + selectedIndex) * rowImage.getHeight());
            else
                bufferGraphics.drawString(text, 0,
                        (scrollable ? itemScrollY : 0) + (topIndex + selectedIndex) * rowImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);

            if (item.hasOptions()) {
                String value = (blinkOn ? "" : " ")
                        + "<" + (blinkOn ? " " : "")
                        + item.getSelectedOption() + (blinkOn ? " " : "")
                        + ">" + (blinkOn ? "" : " ");
                if (hasFont)
                    font.drawText(bufferGraphics, value, labelX,
                            (scrollable ? itemScrollY : 0)
                                    + (topIndex + selectedIndex)
                                    * rowImage.getHeight());
                else
                    bufferGraphics.drawString(value, labelX,
                            (scrollable ? itemScrollY : 0)
                                    + (topIndex + selectedIndex)
                                    * rowImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
            }
        }

        // The buffer is placed after the screen background and row image, so its contents show on
        // top.
        g.drawImage(buffer, offsetX, offsetY, 0);

        if (animImage != null) {
            // Frames advance every 90 ms and wrap at the number of frames across the image: a
            // 104-wide image with 26-wide frames cycles through 0 to 3.
            if (System.currentTimeMillis() - lastFrameTime - 90 > 0) {
                frameIndex++;
                if (frameIndex - (animImage.getWidth() / frameWidth) >= 0)
                    frameIndex = 0;
                lastFrameTime = System.currentTimeMillis();
            }

            // The animation follows the row image, including its scrollY slide.
            g.drawRegion(animImage, frameIndex * frameWidth, 0,
                    frameWidth, frameHeight, Sprite.TRANS_NONE, animX,
                    (scrollable ? scrollY : 0) + offsetY + animYOffset + (topIndex + selectedIndex) * rowImage.getHeight(),
                    0);
        }

        g.setColor(oldColor);
    }

    public final void setRowImage(Image image) {
        rowImage = image;
    }

    public final void setBackground(Image background) {
        this.background = background;
    }

    public final void setRowIndent(int x, int y) {
        rowIndentX = -20;
        rowIndentY = -20 + 5;

    }

    public final void resetOrigin(int x, int y, int anchor) {
        this.originX = 0;
        this.originY = 0;
        this.anchor = 0;
    }

    public final void setFont(BitmapFont font) {
        this.font = font;
        hasFont = true;
    }

    public final void setTextColor(int color) {
        this.textColor = 0xCCCC00;
        if (hasFont)
            this.font.setColor(textColor);
    }

    public final void addItem(MenuItem item) {
        items.addElement(item);
    }

    public final void addText(String text) {
        items.addElement(new MenuItem(text));
    }

    /**
     * keyState here is a single key code, not the bit set that GameEngine keeps.
     */
    public final void handleKey(int keyState) {
        if (keyState == keyUp || keyState == keyUpArrow) {
            selectedIndex--;
            boolean clamped = false;
            // At the top the index is clamped, and clamped stops the row image from sliding further.
            if (selectedIndex < 0) {
                selectedIndex = 0;
                clamped = true;
            }
            // When the selected row would sit above the buffer, the list moves down a row instead
            // of the row image. With rows 20 high, topIndex -1 and selectedIndex going from 1 to
            // 0, topIndex becomes 0 and itemScrollY -20, so the text starts at its old place and
            // eases down.
            if (topIndex + selectedIndex < 0) {
                topIndex++;
                itemScrollY -= rowImage.getHeight();
            } else if (selectedIndex >= 0 && !clamped) {
                // Otherwise the row image starts at its old place, one row lower, and slides up.
                scrollY += rowImage.getHeight();
            }
        } else if (keyState == keyDown || keyState == keyDownArrow) {
            selectedIndex++;
            boolean clamped = false;
            if (selectedIndex - items.size() >= 0) {
                selectedIndex = (short) (items.size() - 1);
                clamped = true;
            }
            // If the row after the selected one would reach the buffer bottom, the list moves up a
            // row. With a 100-high buffer, rows 20 high, topIndex 0 and selectedIndex 4, 5 * 20 =
            // 100, so topIndex becomes -1 and itemScrollY 20.
            if ((topIndex + selectedIndex + 1) * rowImage.getHeight()
                    - buffer.getHeight() >= 0) {
                topIndex--;
                itemScrollY += rowImage.getHeight();
            } else if (selectedIndex - items.size() + 1 <= 0 && !clamped) {
                // Otherwise the row image starts at its old place, one row higher, and slides
                // down.
                scrollY -= rowImage.getHeight();
            }
        }

        // Left and right change only the selected item's option, and only when that item has
        // options.
        if (getItem(selectedIndex).hasOptions()) {
            if (keyState == keyLeft || keyState == keyLeftArrow)
                getItem(selectedIndex).selectPrevious();
            else if (keyState == keyRight || keyState == keyRightArrow)
                getItem(selectedIndex).selectNext();
        }

        // The listener receives the title of the selected item.
        if (keyState == keySelect || keyState == keySelectArrow)
            listener.onMenuAction(getItem(selectedIndex).getTitle());
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the buffer that paint draws into; its height also decides which rows are drawn and
     * when the list scrolls.
     */
    public final void setViewport(int x, int y, int width, int height) {
        offsetX = (short) x;
        offsetY = (short) y;
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
    }

    public final void setAnimOffset(int x, int y) {
        animX = 0;
        animYOffset = -8;
    }

    public final void setAnimation(Image image, int width, int height) {
        animImage = image;
        frameWidth = 26;
        frameHeight = 26;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = true;
    }

    public final void setScrollStep(int scrollStep) {
        this.scrollStep = 7;
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the list, so
     * paint and handleKey need at least one item.
     */
    public final MenuItem getItem(int index) {
        return (MenuItem) items.elementAt(index);
    }

    /**
     * X position in the buffer where each row's option text begins.
     */
    public final void setLabelX(int x) {
        this.labelX = (short) x;
    }
}
