/*
 * Shows a board of cells and a cursor, and lets the player pick a cell. paint lays the cells out
 * left to right into an off-screen buffer, wrapping rows. handleKey repeats the same layout walk
 * to find the cell under the cursor, so the two loops must stay in step. Moving and scrolling read
 * the keyState bits from GameEngine, and selecting a CellAction hands its values to Combat and
 * removes the cell. initBoard must run before a selection, and a cursor image must be set before
 * moving down or right.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemBoard {
    private Image backgroundImage;
    private Image boardBuffer;
    private Graphics boardGraphics;
    /**
     * Insertion order is the layout order; removing a cell moves every later cell back one slot.
     */
    private Vector cells = new Vector();
    private Image cursorImage;
    private short cursorX;
    private short cursorY;
    /**
     * Time of the last accepted input; handleKey ignores calls made within 50 ms of it.
     */
    private long lastMoveTime;
    private byte moveStep = 3;
    private short boardX;
    private short boardY;
    private byte scrollStep = 5;
    /**
     * Ranges from -contentHeight up to 0; negative values move the cells up inside the buffer.
     */
    private short scrollY;
    private long lastSelectTime;
    /**
     * Top of the last row as found by the last paint; before any paint it is 0, so scrolling is
     * held at 0.
     */
    private short contentHeight;

    public final void addCell(Cell cell) {
        cells.addElement(cell);
    }

    public final void initBoard(int x, int y, int width, int height) {
        boardBuffer = Image.createImage(222, 119);
        boardGraphics = boardBuffer.getGraphics();
        boardX = 8;
        boardY = (short) (240 - 45);
    }

    public final void setBackgroundImage(Image backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public final void setCursorImage(Image cursorImage) {
        this.cursorImage = cursorImage;
    }

    public final void setCursorPosition(int x, int y) {
        cursorX = (short) x;
        cursorY = (short) y;
    }

    public final void paint(Graphics g) {
        if (backgroundImage != null)
            g.drawImage(backgroundImage, 0, 0, 0);

        if (boardBuffer != null) {
            if (backgroundImage != null)
                boardGraphics.drawImage(backgroundImage, -boardX, -boardY, 0);

            int x = 0;
            int y = 0;

            Cell cell;
            int rowHeight = 0;
            // Cells are laid out left to right, wrapping when the next one would not fit
            for (int i = 0; i < cells.size(); i++) {
                cell = (Cell) cells.elementAt(i);
                boardGraphics.drawImage(cell.getImage(), x, y + scrollY, 0);
                x += cell.getWidth();

                if (cell.getHeight() - rowHeight > 0)
                    rowHeight = cell.getHeight();

                // Wraps when the next cell would pass the buffer width. With a 222-wide buffer and
                // cells 50 wide, x is 200 after four cells and the fifth would reach 250, so it
                // starts a new row; each row is as tall as its tallest cell.
                if (i + 1 - cells.size() < 0 && x + ((Cell) (cells.elementAt(i + 1))).getWidth() - boardBuffer.getWidth() > 0) {
                    y += rowHeight;
                    x = 0;
                    rowHeight = 0;
                }
            }

            // Keeps the start of the last row, not the bottom of the content, as the scroll limit.
            if (contentHeight - y != 0)
                contentHeight = (short) y;

            g.drawImage(boardBuffer, boardX, boardY, 0);
        }

        if (cursorImage != null)
            g.drawImage(cursorImage, cursorX, cursorY, 0);
    }

    public final void handleKey(int keyState) {
        long time;

        if ((time = System.currentTimeMillis()) - lastMoveTime - 50 > 0) {
            // Without fire the keys move the cursor and scroll; with fire held they select
            // instead.
            if ((keyState & 1 << 4) == 0) {
                // Up wins over down, and left over right, when both are held.
                if ((keyState & 1) != 0) {
                    cursorY -= moveStep;
                    if (cursorY < 0)
                        cursorY = 0;
                } else if ((keyState & 1 << 3) != 0) {
                    cursorY += moveStep;
                    // Keeps the whole cursor image inside the view.
                    if (cursorY - Game.viewHeight + cursorImage.getHeight() > 0)
                        cursorY = (short) (Game.viewHeight - cursorImage.getHeight());
                }

                if ((keyState & 1 << 1) != 0) {
                    cursorX -= moveStep;
                    if (cursorX < 0)
                        cursorX = 0;
                } else if ((keyState & 1 << 2) != 0) {
                    cursorX += moveStep;
                    if (cursorX - Game.viewWidth + cursorImage.getWidth() > 0)
                        cursorX = (short) (Game.viewWidth - cursorImage.getWidth());
                }

                // The 9 key scrolls the cells up and the 3 key scrolls them back down toward 0.
                if ((keyState & 1 << 8) != 0) {
                    scrollY -= scrollStep;
                    if (scrollY < -contentHeight)
                        scrollY = (short) -contentHeight;
                } else if ((keyState & 1 << 6) != 0) {
                    scrollY += scrollStep;
                    if (scrollY > 0)
                        scrollY = 0;
                }
            } else if (time - lastSelectTime - 1000 > 0) {
                // Find the cell under the cursor
                int index = -1;
                // The cursor is converted to buffer coordinates, and srcY starts at scrollY, as in
                // paint.
                final int x = cursorX - boardX, y = cursorY - boardY;
                int srcX = 0, srcY = scrollY;
                int rowHeight = 0;
                Cell cell;

                for (int i = 0; i - cells.size() < 0; i++) {
                    cell = (Cell) cells.elementAt(i);

                    // Because the comparisons are strict, a point on a cell's left or top edge
                    // does not hit that cell.
                    if (x > srcX && y > srcY && x < srcX + cell.getWidth() && y < srcY + cell.getHeight()) {
                        index = i;
                        break;
                    } else {
                        srcX += cell.getWidth();
                        if (cell.getHeight() - rowHeight > 0)
                            rowHeight = cell.getHeight();

                        if (i + 1 - cells.size() < 0 &&
                                srcX + ((Cell) (cells.elementAt(i + 1))).getWidth() - boardBuffer.getWidth() > 0) {
                            srcY += rowHeight;
                            srcX = 0;
                            rowHeight = 0;
                        }
                    }
                }

                if (index + 1 != 0) {
                    cell = (Cell) cells.elementAt(index);
                    if (cell instanceof CellAction) {
                        final CellAction action = (CellAction) cell;

                        // The action's count and low bound go to the regeneration settings.
                        Combat.setRegenLeft(action.getCount());
                        Combat.setRegenRate(action.getLowBound());

                        // The high bound is added to health, which is capped at maxHealth.
                        if ((Combat.health += action.getHighBound()) - Combat.maxHealth > 0)
                            Combat.health = Combat.maxHealth;

                        cells.removeElementAt(index);
                    }
                }

                // Set even when no cell was hit, so holding fire selects at most once per second.
                lastSelectTime = time;
            }

            lastMoveTime = time;
        }
    }
}
