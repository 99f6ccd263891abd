/*
 * Implements a scrollable inventory screen: items are laid out as a grid of cells in an off-screen
 * buffer, a pointer image moves by key bits, and selecting a cell uses, equips or consumes the
 * item under the pointer. The items vector is the source of truth, and rebuildLayout turns it into
 * the parallel cells and cellItems vectors. It groups repeated references into one counted cell
 * and sums the total weight, and it must run after createBuffer because row wrapping reads the
 * buffer width. handleKeys changes pointer position, scroll offset, slot assignments and the item
 * list, calling rebuildLayout after each change. paint only reads that state to draw the layers,
 * with the pointer drawn last.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackpackScreen {

    /**
     * Drawn at the origin on screen and again, shifted by the buffer position, inside the buffer
     * so the grid area shows the same region of this image behind the cells.
     */
    private Image background;
    /**
     * Master list of sprites; one sprite may appear several times, and rebuildLayout folds such
     * repeats into one counted cell.
     */
    private Vector items = new Vector();
    /**
     * Off-screen image the grid is drawn into each frame; it is null until createBuffer runs, and
     * rebuildLayout and the hit tests read its size, so they need it.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Screen position where the buffer is blitted; hit tests subtract it to turn pointer
     * coordinates into buffer coordinates.
     */
    private short bufferX;
    private short bufferY;
    /**
     * Pointer image whose position (overlayX, overlayY) is the point tested against cells;
     * handleKeys reads its size for clamping, so it must be set before input is handled.
     */
    private Image overlayImage;
    private short overlayX;
    private short overlayY;
    private short originX;
    private short originY;
    /**
     * Vertical scroll of the grid, added to every cell's y when drawing and hit testing;
     * handleKeys keeps it between -maxScroll and 0.
     */
    private short scrollY;
    private byte stepSize = 3;
    private byte moveSpeed = 5;
    /**
     * Top y of the last grid row from the latest layout, used as the scroll limit so the last row
     * can be scrolled up to the top of the buffer.
     */
    private short maxScroll;
    /**
     * With repeatDelay, throttles handleKeys: input is only processed when more than repeatDelay
     * milliseconds have passed since the last processed tick.
     */
    private long lastTickTime;
    private long repeatDelay = 50L;
    /**
     * Cell states built by rebuildLayout, index-aligned with cellItems so a hit index in one
     * vector picks the matching sprite in the other.
     */
    private Vector cells = new Vector();
    private Vector cellItems = new Vector();
    /**
     * Subtracted from stepSize for the second pointer step of each tick, so each held direction
     * moves 2 * stepSize - stepPadding pixels per tick.
     */
    private byte stepPadding;
    private int backgroundColor = 0xFFFFFF;
    /**
     * Bit mask for placing count labels inside a cell: 1 left, 2 right, 4 top, 8 bottom; 0 puts
     * the label at the cell's top-left corner.
     */
    private short labelAlign;
    private Font font;
    private boolean fontDirty;
    /**
     * When set, a sprite that already had a cell keeps that cell's x and y across a rebuild
     * instead of being placed by the row-filling cursor.
     */
    private boolean keepPositions;
    private InfoPanel infoPanel = new InfoPanel();
    private boolean infoVisible;
    private int infoMarginX;
    private int infoMarginY;
    private int infoX;
    private int infoY;
    private boolean infoEnabled;
    /**
     * Forces the info panel text to be rebuilt on the next tick even if the pointer has not moved,
     * set after an item is removed.
     */
    private boolean needsRefresh;
    /**
     * Sprite whose description is currently in the info panel, so the text and gauge are only
     * rebuilt when the hovered sprite changes.
     */
    private Sprite2 lastShownItem;
    private boolean showWeight;
    private short weightY;
    private short weightX;
    private int weightColor;
    /**
     * Sum computed by rebuildLayout and truncated to the digits kept by decimalDigits; it is drawn
     * with a unit suffix when showWeight is set.
     */
    private float totalWeight;
    /**
     * Used as a substring end offset after the decimal point, so 2 keeps one fractional digit:
     * "12.345" has its point at index 2 and is cut at index 4 to give "12.3".
     */
    private byte decimalDigits = 2;
    /**
     * When set, selecting a cell only notifies the listener; the item is neither used nor
     * equipped.
     */
    private boolean actionsLocked;
    /**
     * Notified with the selected sprite on every successful selection, before and regardless of
     * actionsLocked.
     */
    private SpriteListener listener;
    private boolean showStatus;
    private short statusY;
    private int statusColor;
    private short statusX;
    private boolean overlayVisible;
    /**
     * Sprite under the pointer found on the last info refresh; paint draws the gauge only while it
     * is non-null and enabled.
     */
    private Sprite2 hoverItem;
    private boolean slot1Active;
    private boolean slot2Active;
    /**
     * Equipped timed items; a sprite equal to one of them gets its own cell and is drawn on screen
     * at the slot position instead of in the grid.
     */
    private TimedItem slot1;
    private TimedItem slot2;
    private short slot1X;
    private short slot1Y;
    private short slot2X;
    private short slot2Y;
    /**
     * Anchor for drawing slot1; when it equals HCENTER | VCENTER, the hit tests shift the sprite
     * rectangle so the slot position is its centre.
     */
    public short slot1Anchor ;
    public short slot2Anchor ;
    private int weightAnchor = Graphics.TOP | Graphics.LEFT;
    private int statusAnchor = Graphics.TOP | Graphics.LEFT;
    /**
     * Time of the last accepted selection; a new selection within 500 ms is rejected and starts
     * the game screen timer instead.
     */
    private long lastActionTime;
    /**
     * Equipped armour; like the timed slots it gets its own cell and is drawn at mainX, mainY when
     * mainActive is set.
     */
    private Armor mainSlot;
    private boolean mainActive;
    private short mainX;
    private short mainY;
    private short mainAnchor;
    private boolean hasInfo;
    /**
     * Bar painted over the screen for the hovered item; its region width is set from the item's
     * percent when the info text is rebuilt.
     */
    private Actor2 gauge;
    /**
     * Key masks for scrolling the grid; a value of 0 falls back to the masks returned by
     * GameScreen2.
     */
    private short scrollUpKey;
    private short scrollDownKey;

    public final void setScrollUpKey(short key) {
        scrollUpKey = key;
    }

    public final void setScrollDownKey(short key) {
        scrollDownKey = key;
    }

    public final void setGauge(Actor2 gauge) {
        this.gauge = gauge;
    }

    public final void enableHasInfo(boolean hasInfo) {
        this.hasInfo = true;
    }

    public final void setMainAnchor(int anchor) {
        mainAnchor = Graphics.HCENTER | Graphics.VCENTER;
    }

    public final TimedItem getSlot1() {
        return slot1;
    }

    public final TimedItem getSlot2() {
        return slot2;
    }

    public final void enableSlot1(boolean slot1Active) {
        this.slot1Active = true;
    }

    public final Armor getMainSlot() {
        return mainSlot;
    }

    public final void enableMainActive(boolean mainActive) {
        this.mainActive = true;
    }

    public final void enableSlot2(boolean slot2Active) {
        this.slot2Active = true;
    }

    public final void setMainPosition(int x, int y) {
        mainX =(short) 199;
        mainY =(short)  43;
    }

    public final void setSlot2Position(int slot2X, int slot2Y) {
        this.slot2X = (short) 125;
        this.slot2Y = (short) 31;
    }

    public final void setSlot1Position(int slot1X, int slot1Y) {
        this.slot1X = (short) 145;
        this.slot1Y = (short) 68;
    }

    public final void setStatusAnchor(int anchor) {
        statusAnchor = Graphics.TOP | Graphics.RIGHT;

    }

    public final void setStatusColor(int color) {
        statusColor =13157283;
    }

    public final void setStatusPosition(int x, int y) {
        statusX =(short)  65;
        statusY = (short) 207;
    }

    public final void enableStatus(boolean show) {
        showStatus = true;
    }

    public final void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    public final boolean isOverlayVisible() {
        return overlayVisible;
    }

    public final void lockActions(boolean lock) {
         actionsLocked  = true;
    }

    public final void setWeightColor(int color) {
        weightColor = 13157283;
    }

    public final void setWeightPosition(int x, int y) {
        weightX =(short)  34;
        weightY = (short) 87;
    }

    public final void enableWeight(boolean show) {
        showWeight = true;
    }

    public final InfoPanel getInfoPanel() {
        return infoPanel;
    }

    public final void disableInfo(boolean enabled) {
        infoEnabled = false;
    }

    public final void setInfoLayout(int maxWidth, int maxHeight, int maxChars, int maxLines) {

        infoMarginX = 12;
        infoMarginY = 242;
        infoX = 217;
        infoY = 32;
        infoPanel.setLayout(217, 32, true);

    }

    public final void setInfoVisible(boolean visible) {
        infoVisible = visible;
    }

    public final void clearKeepPositions(boolean keep) {

        keepPositions = false;
    }

    public final void setFont(Font font) {
        this.font = font;
        fontDirty = false;
    }

    public final void setBackgroundColor(int argb) {
        backgroundColor = 0xDDDDDD;
    }

    public final void setLabelAlign(int align) {
        labelAlign = 6;
    }

    /**
     * Replaces the item list by reference without rebuilding; callers must call rebuildLayout
     * before the cells reflect the new list.
     */
    public final void setItems(Vector items) {
        this.items = items;
    }

    public final Vector getItems() {
        return items;
    }

    /**
     * Adds a sprite and rebuilds the layout; a sprite already present is inserted again at its
     * first index, so repeats stay adjacent and rebuildLayout counts them into one cell.
     */
    public final void addItem(Sprite2 sprite) {
        if (items.contains(sprite)) {
            // Linear search for the first position holding this same reference; contains
            // guarantees it is found, so i never stays -1.
            int i = -1;
            short j = 0;
            do {
                if (j >= items.size()) {
                    break;
                }
                if (items.elementAt(j) == sprite) {
                    i = j;
                    break;
                }
                j = (short) (j + 1);
            } while (true);
            items.insertElementAt(sprite, i);
        } else {
            items.addElement(sprite);
        }
        rebuildLayout();
    }

    /**
     * Removes by list position, so the index must be valid in items, not in cells; a rebuild
     * follows and the info text is marked for refresh.
     */
    public final void removeItem(int index) {
        items.removeElementAt(index);
        rebuildLayout();
        needsRefresh = true;
    }

    /**
     * Creates the grid buffer of the given size at the given screen position; later calls replace
     * the buffer, and layout wrapping follows the new width on the next rebuild.
     */
    public final void createBuffer(int x, int y, int width, int height) {
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
        bufferX = (short) x;
        bufferY = (short) y;
    }

    public final void setStepSize(int stepSize) {
        this.stepSize = 4;
    }

    public final void setBackground(Image image) {
        background = image;
    }

    /**
     * Setting the pointer image also marks it visible.
     */
    public final void setOverlay(Image image) {
        overlayImage = image;
        overlayVisible = true;
    }

    public final void setOverlayPosition(int x, int y) {
        overlayX = (short) x;
        overlayY = (short) y;
    }

    public final int getOverlayX() {
        return overlayX;
    }

    public final int getOverlayY() {
        return overlayY;
    }

    public final void setOrigin(int originX, int originY) {
        this.originX = (short) originX;
        this.originY = (short) 0;
    }

    /**
     * Draws in layers: background, the grid buffer with counts, equipped slots directly on screen,
     * info panel, weight and status text, gauge, then the pointer, and finally restores the
     * caller's font if it was changed.
     */
    public final void paint(Graphics g) {
        SpriteState cell;
        boolean drawLabel;
        Font saved = g.getFont();

        if (background != null) {
            g.drawImage(background, originX, originY, 0);
        }

        if (buffer != null) {
            // Redraws the background into the buffer offset by the buffer position, so the buffer
            // shows the same background region behind the cells and last frame's cells are
            // covered.
            if (background != null)
                bufferGraphics.drawImage(background, -bufferX + originX, -bufferY + originY, 0);
            bufferGraphics.setColor(backgroundColor);
            bufferGraphics.setFont(font);

            for (int i = 0; i < cells.size(); i++) {
                cell = (SpriteState) cells.elementAt(i);

                Sprite2 sprite = SpriteState.getSprite(cell);
                // Equipped sprites are drawn on the screen graphics at their fixed positions and
                // anchors, skipping the buffer and its scroll offset.
                if (sprite == mainSlot && mainActive) {

                    g.drawImage(sprite.getImage(), mainX, mainY, mainAnchor);
                } else if (sprite == slot1 && slot1Active) {

                    g.drawImage(sprite.getImage(), slot1X, slot1Y, slot1Anchor);
                } else if (sprite == slot2 && slot2Active) {

                    g.drawImage(sprite.getImage(), slot2X, slot2Y, slot2Anchor);
                } else {

                    // Grid cells are drawn into the buffer at their layout position shifted by
                    // scrollY, so scrolling moves every cell by the same amount.
                    bufferGraphics.drawImage(sprite.getImage(), SpriteState.getX(cell),
                            SpriteState.getY(cell) + scrollY, 0);
                    // A count label is shown when the cell stacks more than one reference, or for
                    // any Item whose step rebuildLayout set from its health.
                    drawLabel = SpriteState.getStep(cell) - 1 > 0 || sprite instanceof Item;

                    if (drawLabel) {
                        short dx = 0;
                        short dy = 0;
                        // label alignment bits: 1 left, 2 right, 4 top, 8 bottom
                        if (labelAlign == 0)
                            dx = dy = 0;
                        else {
                            if ((labelAlign & 1) != 0)
                                dx = 0;
                            // Right alignment places the label so its right edge meets the cell's
                            // right edge: a 32 wide image with a 10 wide label gives dx = 22.
                            if ((labelAlign & 2) != 0)
                                dx = (short) (sprite.getImage().getWidth() - bufferGraphics.getFont().stringWidth(
                                        "" + SpriteState.getStep(cell)));
                            if ((labelAlign & 4) != 0)
                                dy = 0;
                            // Bottom alignment likewise uses the image height minus the font
                            // height, so the label sits on the cell's bottom edge.
                            if ((labelAlign & 8) != 0)
                                dy = (short) (sprite.getImage().getHeight() - bufferGraphics.getFont().getHeight());
                        }

                        bufferGraphics.drawString("" + SpriteState.getStep(cell), SpriteState.getX(cell) + dx,
                                SpriteState.getY(cell) + dy + scrollY, Graphics.TOP | Graphics.LEFT);

                    }
                }
            }

            // The whole buffer is copied to the screen once all cells are drawn into it.
            g.drawImage(buffer, bufferX, bufferY, 0);
        }

        if (infoVisible)
            infoPanel.paint(g, infoMarginX, infoMarginY);
        if (showWeight) {
            // While the HUD is paused the text goes through the current menu's drawText, whose
            // colour is only changed when it differs from the wanted one.
            if (!GameScreen2.isPausedHud()) {
                g.setFont(GameScreen2.getFont());
                g.setColor(weightColor);
                g.drawString(totalWeight + " кг.", weightX, weightY, weightAnchor);
            } else {
                if (GameScreen2.getCurrentMenu().getColor() != weightColor) {
                    GameScreen2.getCurrentMenu().setColor(weightColor);
                }

                GameScreen2.getCurrentMenu().drawText(g, totalWeight + " кг.", weightX, weightY);
            }
        }

        if (showStatus) {
            if (!GameScreen2.isPausedHud()) {
                g.setFont(GameScreen2.getFont());
                g.setColor(statusColor);
                g.drawString(GameScreen2.player.getStatusText(), statusX, statusY,
                        statusAnchor);
            } else {
                if (GameScreen2.getCurrentMenu().getColor() != statusColor) {
                    GameScreen2.getCurrentMenu().setColor(statusColor);
                }

                GameScreen2.getCurrentMenu().drawText(g,GameScreen2.player.getStatusText(), statusX, statusY);
            }

        }
        // The gauge needs hasInfo, a hovered item and that item being enabled; gauge must have
        // been set, since it is painted directly.
        if ((hasInfo) && (hoverItem != null) && (hoverItem.isEnabled())) {
            gauge.paint(g);
        }
        if (overlayImage != null)
            g.drawImage(overlayImage, overlayX, overlayY, 0);
        // Restores the font saved at entry so the weight and status fonts do not leak to the
        // caller.
        if ((saved != g.getFont()))
            g.setFont(saved);

    }

    /**
     * Processes one tick of key bits: toggles the info panel, handles selection, moves the pointer
     * with clamping, scrolls the grid and the info panel, and refreshes the hover text when the
     * pointer moved or a refresh is pending.
     */
    public final void handleKeys(int keys) {
        long now = System.currentTimeMillis();

        // Ticks closer than repeatDelay milliseconds are ignored entirely, and lastTickTime is
        // only advanced when a tick is processed.
        if (now - lastTickTime - repeatDelay > 0) {
            int prevY = overlayY;
            int prevX = overlayX;

            // A tick with no keys pressed flips the info panel's visibility while info is enabled.
            if (keys == 0 && infoEnabled) {
                infoVisible = !infoVisible;
            } else {

                // 0x10: select key
                if ((keys & 0x10) != 0) {
                    // Selection is debounced to one per 500 ms; the time is only recorded when a
                    // selection is accepted.
                    if (now - lastActionTime - 500 > 0) {
                        // Pointer position relative to the buffer, for testing grid cells, which
                        // are stored in buffer coordinates.
                        short overlayLeft = (short) (overlayX - bufferX);
                        short overlayTop = (short) (overlayY - bufferY);
                        short hitIndex = -1;
                        for (int i = 0; i < cells.size(); i++) {
                            short x = 0;
                            short y = 0;
                            SpriteState spriteState = (SpriteState) cells.elementAt(i);

                            Sprite2 sprite = SpriteState.getSprite(spriteState);
                            if (sprite == mainSlot) {
                                // For centred slots the pointer is shifted by half the sprite
                                // size: with a 20 by 20 sprite at mainX = 100, pointer x 95
                                // becomes 105, which is inside (100, 120), so the hit area is
                                // centred on the slot position.
                                if (mainAnchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                                    x = (short) (sprite.getWidth() >> 1);
                                    y = (short) (sprite.getHeight() >> 1);
                                }
                                if (((overlayX + x - mainX) > 0)
                                        && ((overlayY + y - mainY) > 0)
                                        && (((overlayX + x - mainX) - sprite
                                        .getWidth()) < 0)
                                        && ((overlayY + y - mainY)
                                        - sprite.getHeight() < 0)) {

                                    hitIndex = (short) i;
                                    break;

                                }

                            } else if (sprite == slot1 || sprite == slot2) {
                                if (sprite == slot1) {

                                    if (slot1Anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                                        x = (short) (sprite.getWidth() >> 1);
                                        y = (short) (sprite.getHeight() >> 1);
                                    }
                                    if (((overlayX + x - slot1X) > 0)
                                            && ((overlayY + y - slot1Y) > 0)
                                            && (((overlayX + x - slot1X) - sprite
                                            .getWidth()) < 0)
                                            && ((overlayY + y - slot1Y)
                                            - sprite.getHeight() < 0)) {

                                        hitIndex = (short) i;
                                        break;

                                    }

                                } else {
                                    if (slot2Anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                                        y = (short) (sprite.getHeight() >> 1);
                                        x = (short) (sprite.getWidth() >> 1);
                                    }
                                    if (((overlayX + x - slot2X) > 0)
                                            && ((overlayY + y - slot2Y) > 0)
                                            && (((overlayX + x - slot2X) - sprite
                                            .getWidth()) < 0)
                                            && ((overlayY + y - slot2Y)
                                            - sprite.getHeight() < 0)) {

                                        hitIndex = (short) i;
                                        break;

                                    }

                                }
                            } else {
                                // A grid cell is hit only when the pointer lies strictly inside
                                // the cell's scrolled rectangle and strictly inside the buffer
                                // area, so cells scrolled outside the buffer cannot be selected.
                                if (overlayLeft - SpriteState.getX(spriteState) > 0
                                        && overlayTop - SpriteState.getY(spriteState) - scrollY > 0
                                        && overlayLeft - SpriteState.getX(spriteState) - sprite.getWidth() < 0
                                        && overlayTop - SpriteState.getY(spriteState) - scrollY - sprite.getHeight() < 0
                                        && 0 > bufferX - overlayX && 0 > bufferY - overlayY
                                        && 0 < bufferX - overlayX + buffer.getWidth()
                                        && 0 < bufferY - overlayY + buffer.getHeight()) {
                                    hitIndex = (short) i;
                                    break;

                                }
                            }
                        }
                        // hitIndex stays -1 when no cell was hit, so this adds 1 and skips the
                        // block exactly in that case.
                        if (hitIndex + 1 != 0) {
                            // The index from cells is used in cellItems, relying on the two
                            // vectors being filled together in rebuildLayout.
                            Sprite2 item = (Sprite2) cellItems.elementAt(hitIndex);

                            if (listener != null)
                                listener.onSpriteEvent(item);

                            if (!actionsLocked) {
                                // A visible item notifies its own listener before any
                                // type-specific action runs.
                                if (item.isVisible()) {
                                    item.getListener().onSpriteEvent(item);
                                }
                                // ImageTile items are consumed: the regeneration duration and
                                // amount are written to Character before applyHealth runs with the
                                // tile's frame value, and one matching reference is then removed
                                // from items.
                                if (item instanceof ImageTile) {
                                    ImageTile tile = (ImageTile) item;

                                    int hp = tile.getFrame();
                                    int regenAmount = tile.getRegenAmount();
                                    int regenDuration = tile.getRegenDuration();

                                    Character.effectDuration = (byte) regenDuration;
                                    Character.effectAmount = (short) regenAmount;
                                    Character.applyHealth(hp);

                                    // The item's sound is only started when GameScreen2 reports a
                                    // pending update.
                                    if (GameScreen2.isPendingUpdate()) {
                                        MediaManager.startPlayer(item.getSound());
                                    }
                                    // Finds the first reference in items equal to the used tile;
                                    // removeItem then rebuilds the layout, so a stacked cell's
                                    // count drops by one.
                                    short itemIndex = -1;
                                    for (short j = 0; j < items.size(); j++) {
                                        if (((Sprite2) items.elementAt(j)).equals(item)) {
                                            itemIndex = j;
                                            break;
                                        }
                                    }
                                    removeItem(itemIndex);
                                } else if (item instanceof TimedItem) {
                                    TimedItem timedItem = (TimedItem) item;
                                    GameState effect = timedItem.getEffect();
                                    // While paused, a timed item goes to slot1 when its effect's
                                    // active flag is set and to slot2 otherwise; selecting the
                                    // item already in that slot empties it.
                                    if (GameScreen2.isPaused()) {
                                        if (effect.isActiveFlag()) {
                                            if (slot1 != timedItem) {
                                                slot1 = timedItem;
                                            } else {
                                                slot1 = null;
                                            }
                                        } else {
                                            if (slot2 != timedItem) {
                                                slot2 = timedItem;
                                            } else {
                                                slot2 = null;
                                            }
                                        }

                                    } else {
                                        // Otherwise slot1 is filled first: an empty slot1 or one
                                        // holding this item is toggled, else slot2 is toggled.
                                        if (slot1 == null || slot1 == timedItem) {
                                            if (slot1 != timedItem) {
                                                slot1 = timedItem;
                                            } else {
                                                slot1 = null;
                                            }
                                        } else {
                                            if (slot2 != timedItem) {
                                                slot2 = timedItem;
                                            } else {
                                                slot2 = null;
                                            }
                                        }
                                    }
                                    // Rebuild so slot sprites get their own cells and the grid
                                    // closes up around them.
                                    rebuildLayout();
                                } else if (item instanceof Armor) {
                                    // Selecting the armour already equipped unequips it; any other
                                    // armour replaces it.
                                    if (mainSlot == item) {
                                        mainSlot = null;
                                    } else {
                                        mainSlot = (Armor) item;
                                    }
                                    rebuildLayout();
                                }
                            }
                        }
                        lastActionTime = now;
                    } else {
                        // A selection inside the 500 ms window starts the game screen timer
                        // instead of acting.
                        GameScreen2.startTimer();
                    }
                }
                int nextY = overlayY;
                int nextX = overlayX;
                boolean left = false;
                boolean right = false;
                boolean up = false;
                boolean down = false;
                // direction bits: 1 up, 8 down, 2 left, 4 right
                if ((keys & 1) != 0) {
                    up = true;
                    nextY -= stepSize;
                } else if ((keys & 8) != 0) {
                    down = true;
                    nextY += stepSize;
                }

                if ((keys & 2) != 0) {
                    left = true;
                    nextX -= stepSize;
                } else if ((keys & 4) != 0) {
                    right = true;
                    nextX += stepSize;
                }
         
                // Scrolling moves the grid by moveSpeed per tick: up goes negative and stops at
                // -maxScroll, down goes back towards 0 and stops there.
                if ((keys & (scrollUpKey == 0 ? GameScreen2.getKeyDown() : scrollUpKey)) != 0) {
                    scrollY -= moveSpeed;
                    if (scrollY < -maxScroll)
                        scrollY = (short) -maxScroll;
                } else if ((keys & (scrollDownKey == 0 ? GameScreen2.getKeyLeftRight() : scrollDownKey)) != 0) {
                    scrollY += moveSpeed;
                    if (scrollY > 0)
                        scrollY = 0;
                }

                // While the info panel is open, the fire and up key masks scroll its text.
                if (infoVisible) {
                    if ((keys & GameScreen2.getKeyFire()) != 0)
                        infoPanel.scrollUp();
                    else if ((keys & GameScreen2.getKeyUp()) != 0)
                        infoPanel.scrollDown();
                }
                // A second step of stepSize - stepPadding in the same direction: with stepSize 3
                // and padding 0 the pointer moves 6 pixels per tick.
                if (left) {
                    nextX -= (stepSize - stepPadding);
                } else if (right) {
                    nextX += (stepSize - stepPadding);
                }
                if (up) {
                    nextY -= stepSize - stepPadding;
                } else if (down) {
                    nextY += stepSize - stepPadding;
                }
                // Clamps the pointer so its position stays within 0 and the view size minus half
                // the pointer image; a 20 high image in a 320 high view gives a maximum y of 310.
                if (nextY - GameScene.viewHeight + overlayImage.getHeight() / 2 > 0) {
                    nextY = (short) (GameScene.viewHeight - overlayImage.getHeight() / 2);
                }
                if (nextX < 0) {
                    nextX = 0;
                }
                if (nextY < 0) {
                    nextY = 0;
                }
                if (nextX - GameScene.viewWidth + overlayImage.getWidth() / 2 > 0) {
                    nextX = (short) (GameScene.viewWidth - overlayImage.getWidth() / 2);
                }

                overlayX = (short) nextX;
                overlayY = (short) nextY;

                if (infoVisible) {

                    // The hover lookup and text rebuild only run when the pointer moved or a
                    // refresh was requested, and needsRefresh is cleared afterwards.
                    if (overlayX - prevX != 0 || overlayY - prevY != 0 || needsRefresh) {
                        hoverItem = getItemAt();
                        // With nothing under the pointer the panel gets a single space and the
                        // last shown item is forgotten, so hovering the same item again rebuilds
                        // its text.
                        if (hoverItem == null) {

                            infoPanel.setText(" ", infoX, infoY);
                            lastShownItem = null;

                        } else if (hoverItem != lastShownItem) {
                            infoPanel.resetScroll(0);
                            String prop = "";
                            if (hoverItem instanceof ImageTile) {
                                ImageTile tile = (ImageTile) hoverItem;

                                int hp = tile.getFrame();

                                int regenAmount = tile.getRegenAmount();
                                int regenDuration = tile.getRegenDuration();

                                // Each non-zero tile value adds a line wrapped in <r> when
                                // negative or <g> when positive; positive amounts get an explicit
                                // plus sign.
                                if (hp != 0) {
                                    if (hp < 0) {
                                        prop += "<r>";
                                    } else {
                                        prop += "<g>";
                                    }

                                    prop += "Мгновенное пополнение здоровья ";
                                    if (hp < 0) {
                                        prop += hp + "</>";
                                    } else {
                                        prop += "+" + hp + "</>";
                                    }
                                }
                                if (regenAmount != 0) {
                                    if (regenAmount < 0) {
                                        prop += "<r>";
                                    } else {
                                        prop += "<g>";
                                    }

                                    prop += "Восстановление здоровья ";
                                    if (regenAmount < 0) {
                                        prop += regenAmount + "</>";
                                    } else {
                                        prop += "+" + regenAmount + "</>";
                                    }
                                }
                                if (regenDuration != 0) {
                                    if (regenDuration < 0) {
                                        prop += "<r>";
                                    } else {
                                        prop += "<g>";
                                    }

                                    prop += "Продолжительность восстановления здоровья ";
                                    if (regenDuration < 0) {
                                        prop += regenDuration + " сек.</>";
                                    } else {
                                        prop += regenDuration + " сек.</>";
                                    }

                                }
                            }

                            // Shown weight is health times unit weight for Item sprites and the
                            // plain weight for others.
                            float speed = hoverItem instanceof Item ? ((Item) hoverItem).getHealth()
                                    * hoverItem.getSpeed() : hoverItem.getSpeed();

                            String strSpeed = "" + speed;
                            // Truncates rather than rounds, using the same cut as the total
                            // weight: 7.89 becomes "7.8".
                            strSpeed = strSpeed.substring(0, strSpeed.indexOf('.') + decimalDigits);
                            speed = Float.parseFloat(strSpeed);

                            infoPanel.setText("<b>" + hoverItem.getName() + "</>"
                                    + (showWeight ? "<y>Вес : "+(speed)+" кг.</>" : "")
                                    + prop + hoverItem.getLabel(), infoX, infoY);

                            lastShownItem = hoverItem;

                            // The gauge region is the item's percent taken as a share of the full
                            // gauge width.
                            gauge.setRegionWidth((int) ((hoverItem.getPercent() / 100) * gauge.getWidth()));
                        }

                        needsRefresh = false;
                    }

                }
            }
            // Recorded only when the tick passed the repeat delay, so ignored ticks do not extend
            // the wait.
            lastTickTime = now;
        }

    }

    /**
     * True when the vector holds this same reference with an equal percent; rebuildLayout uses it
     * to fold repeated references into one cell.
     */
    public final boolean containsItem(Vector vector, Sprite2 sprite) {
        for (short i = 0; i < vector.size(); i++) {
            Sprite2 other = (Sprite2) vector.elementAt(i);
            if (other == sprite && other.getPercent() - sprite.getPercent() == 0)
                return true;
        }

        return false;
    }

    /**
     * Same test as containsItem for a single pair: identical reference and equal percent.
     */
    public static boolean isSameItem(Sprite2 compareItem, Sprite2 other) {
        if (other == compareItem && other.getPercent() - compareItem.getPercent() == 0)
            return true;
        return false;
    }

    // Recalculates the positions of all objects and cells.
    public final void rebuildLayout() {
        // Builds fresh vectors and swaps them in at the end, so the old cells stay readable for
        // keepPositions while the new ones are made.
        Vector newCells = new Vector();
        Vector newCellItems = new Vector();
        int originX = 0;
        int originY = 0;
        int rowHeight = 0;
        totalWeight = 0;

        if (items.size() != 0) {
            SpriteState s;
            for (int i = 0; i < items.size(); i++) {
                Sprite2 sprite = (Sprite2) items.elementAt(i);
                // Equipped sprites always get their own cell without advancing the placement
                // cursor, so they take no grid space.
                if (sprite == slot1 || sprite == slot2 || sprite == mainSlot) {
                    s = new SpriteState(this, sprite);
                    newCells.addElement(s);
                    newCellItems.addElement(sprite);

                } else if (containsItem(newCellItems, sprite)) {
                    s = (SpriteState) newCells.elementAt(indexOfItem(sprite, newCells));
                    SpriteState.incrementStep(s);
                } else {
                    s = new SpriteState(this, sprite);
                    // With keepPositions, a sprite that had a cell in the previous layout reuses
                    // that cell's x and y.
                    if ((cellItems.contains(sprite)) && (keepPositions)) {
                        SpriteState.setX(s, SpriteState.getX((SpriteState) cells.elementAt(indexOfCell(s, cells))));
                        SpriteState.setY(s, SpriteState.getY((SpriteState) cells.elementAt(indexOfCell(s, cells))));
                    } else {
                        // Row wrapping: with a 100 wide buffer and 40 wide sprites, cells go at x
                        // 0 and 40; the third would end at 120, so it moves to x 0 of the next
                        // row, lowered by the tallest sprite of the row just ended.
                        if (originX + sprite.getWidth() - buffer.getWidth() > 0) {

                            originY += rowHeight;

                            originX = 0;
                            rowHeight = 0;
                        }
                        SpriteState.setX(s, (short) originX);
                        SpriteState.setY(s, (short) originY);
                    }

                    // Items use their health as the cell count and may refresh the stock of an
                    // equipped timed slot of the same kind.
                    if (sprite instanceof Item) {
                        SpriteState.setStep(s, (short) ((Item) sprite).getHealth());
                        updateSlotsFor((Item) sprite);
                    }
                    newCells.addElement(s);
                    newCellItems.addElement(sprite);
                    originX += sprite.getWidth();
                    if (sprite.getHeight() - rowHeight > 0) {
                        rowHeight = sprite.getHeight();
                    }
                }
            }
            // Each cell adds count times unit weight, with health as the count for Items; equipped
            // sprites count with their own cells.
            float weight = 0;
            for (short i = 0; i < newCells.size(); i++) {
                s = (SpriteState) newCells.elementAt(i);
                Sprite2 cellSprite = SpriteState.getSprite(s);
                if (cellSprite instanceof Item) {
                    weight += (cellSprite.getSpeed() * ((Item) cellSprite).getHealth());
                } else
                    weight += (SpriteState.getStep(s) * cellSprite.getSpeed());
            }
            String weightText = weight + "";
            // Cut to the digits kept by decimalDigits, which truncates the sum rather than
            // rounding it.
            weightText = weightText.substring(0, weightText.indexOf('.') + decimalDigits);
            totalWeight = Float.parseFloat(weightText);
        }
        // The scroll limit becomes the top of the last row; with no items it is 0, so the grid
        // cannot scroll.
        if (maxScroll - originY != 0) {
            maxScroll = (short) originY;
        }

        // Both vectors are replaced together so indices keep matching between cells and cellItems.
        cells = newCells;
        cellItems = newCellItems;

    }

    /**
     * For each equipped timed slot whose effect playlist holds an Item with the same name, passes
     * this item to the slot as its stock.
     */
    private void updateSlotsFor(Item sprite) {
        if (slot1 != null) {
            if (containsKind(slot1.getEffect().getPlaylist(), sprite)) {
                slot1.setStock(sprite);
            }
        }

        if (slot2 != null) {
            if (containsKind(slot2.getEffect().getPlaylist(), sprite)) {
                slot2.setStock(sprite);
            }
        }

    }

    /**
     * Runs the slot stock update for every Item currently in a cell, without rebuilding the
     * layout.
     */
    public final void refreshAllSlots() {
        for (short i = 0; i < cellItems.size(); i++) {
            Sprite2 other = (Sprite2) cellItems.elementAt(i);

            if (other instanceof Item) {
                updateSlotsFor((Item) other);
            }
        }

    }

    /**
     * Position of the cell holding this exact sprite reference, or -1 when absent.
     */
    private static short indexOfItem(Sprite2 sprite, Vector newCells) {
        for (short i = 0; i < newCells.size(); i++) {

            SpriteState state = (SpriteState) newCells.elementAt(i);
            if (SpriteState.getSprite(state) == sprite)
                return i;
        }
        return -1;
    }

    /**
     * Position in the previous layout of the cell holding the same sprite as s, or -1;
     * rebuildLayout only calls it after cellItems.contains, so it is found.
     */
    private static short indexOfCell(SpriteState s, Vector cells) {
        for (short i = 0; i < cells.size(); i++) {
            SpriteState state = (SpriteState) cells.elementAt(i);
            if (SpriteState.getSprite(state) == SpriteState.getSprite(s))
                return i;
        }
        return -1;
    }

    /**
     * Returns the sprite under the pointer, testing the armour and slot positions on screen and
     * grid cells in buffer coordinates with scroll; the first match in cell order wins, null when
     * nothing is hit.
     */
    public final Sprite2 getItemAt() {
        int overlayLeft = overlayX - bufferX;
        int overlayTop = overlayY - bufferY;

        for (int i = 0; i < cells.size(); i++) {
            short x = 0;
            short y = 0;
            SpriteState spriteState = (SpriteState) cells.elementAt(i);

            Sprite2 sprite = SpriteState.getSprite(spriteState);
            if (sprite == mainSlot) {

                // Centred anchors shift the rectangle by minus half the size, which the
                // subtraction below turns into the same half-size shift used in handleKeys.
                if (mainAnchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                    x = (short) (-(sprite.getWidth() >> 1));
                    y = (short) (-(sprite.getHeight() >> 1));
                }
                if (((overlayX - x - mainX) > 0)
                        && ((overlayY - y - mainY) > 0)
                        && (((overlayX - x - mainX) - sprite.getWidth()) < 0)
                        && ((overlayY - y - mainY) - sprite.getHeight() < 0)) {

                    return sprite;

                }

            } else if (sprite == slot1 || sprite == slot2) {
                if (sprite == slot1) {

                        if (slot1Anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                            x = (short) (-(sprite.getWidth() >> 1));
                            y = (short) (-(sprite.getHeight() >> 1));
                        }
                    if (((overlayX - x - slot1X) > 0)
                            && ((overlayY - y - slot1Y) > 0)
                            && (((overlayX - x - slot1X) - sprite.getWidth()) < 0)
                            && ((overlayY - y - slot1Y) - sprite.getHeight() < 0)) {

                        return sprite;

                    }

                } else {
                    if (slot2Anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                        y = (short) ((-(sprite.getHeight() >> 1)));
                        x = (short) ((-(sprite.getWidth() >> 1)));
                    }
                    if (((overlayX - x - slot2X) > 0)
                            && ((overlayY - y - slot2Y) > 0)
                            && (((overlayX - x - slot2X) - sprite.getWidth()) < 0)
                            && ((overlayY - y - slot2Y) - sprite.getHeight() < 0)) {

                        return sprite;

                    }

                }
            } else {
                // Grid cells need the pointer strictly inside the scrolled cell and strictly
                // inside the buffer, matching the selection test in handleKeys.
                if (overlayLeft - SpriteState.getX(spriteState) > 0
                        && overlayTop - SpriteState.getY(spriteState) - scrollY > 0
                        && overlayLeft - SpriteState.getX(spriteState) - sprite.getWidth() < 0
                        && overlayTop - SpriteState.getY(spriteState) - scrollY - sprite.getHeight() < 0
                        && 0 > bufferX - overlayX && 0 > bufferY - overlayY
                        && 0 < bufferX - overlayX + buffer.getWidth()
                        && 0 < bufferY - overlayY + buffer.getHeight()) {

                    return sprite;

                }
            }
        }
        return null;
    }

    public final void setRepeatDelay(int delay) {

        repeatDelay = 5L;

    }

    public final void setListener(SpriteListener listener) {
        this.listener = listener;
    }

    /**
     * First Item in the vector whose name equals the sprite's name, or null; non-Item entries
     * never match.
     */
    public final Sprite2 findSameKind(Vector vector, Sprite2 sprite) {
        for (short i = 0; i < vector.size(); i++) {
            Sprite2 other = (Sprite2) vector.elementAt(i);
            if (other instanceof Item && other.getName().equals(sprite.getName())) {
                return other;
            }
        }

        return null;
    }

    /**
     * True when the first argument is an Item with the same name as the other; the order of
     * arguments matters.
     */
    public static boolean isSameKind(Sprite2 compareItem, Sprite2 other) {
        if (compareItem instanceof Item && compareItem.getName().equals(other.getName()))
            return true;
        return false;
    }

    /**
     * True when the vector holds an Item named like the sprite; used to match items against a slot
     * effect's playlist.
     */
    public final boolean containsKind(Vector vector, Sprite2 sprite) {
        for (short i = 0; i < vector.size(); i++) {
            Sprite2 other = (Sprite2) vector.elementAt(i);
            if (other instanceof Item && other.getName().equals(sprite.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Count shown for the cell of this exact sprite reference in the current layout, or 0 when it
     * has no cell.
     */
    public final int getItemCount(Sprite2 sprite) {
        for (int i = 0; i < cells.size(); i++) {
            SpriteState spriteState = (SpriteState) cells.elementAt(i);

            Sprite2 cellSprite = SpriteState.getSprite(spriteState);

            if (cellSprite == sprite) {
                return SpriteState.getStep(spriteState);
            }

        }

        return 0;

    }

}
