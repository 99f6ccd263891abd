/*
 * Moves units from a stock Item into progress until progress reaches the effect's target,
 * getOffsetY. A qualifying key press starts a transfer: it plays the effect's sound, stuns the
 * character and records the time. After getScore() ms, a later update takes the units, removes an
 * emptied stock from the active screen and ends the transfer. Copies share the effect and stock.
 */
import javax.microedition.lcdui.Image;

// Sprite2 that, on key input, takes units from a stock item after a delay
// until the effect's target amount is reached.
public final class TimedItem extends Sprite2 {
    private GameState effect;
    private Item stock;
    private boolean active;
    private short progress;
    private long startTime;

    public final void setEffect(GameState effect) {
        this.effect = effect;
    }

    public final GameState getEffect() {
        return effect;
    }

    public final void setStock(Item stock) {
        this.stock = stock;
    }

    public final Item getStock() {
        return stock;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setProgress(int progress) {
        this.progress = (short) progress;
    }

    public final int getProgress() {
        return progress;
    }

    public final void update(int keys) {
        // Proceeds while progress differs from the target and one of three things holds: an action
        // key is held, bit 0x10 is held before any progress, or a transfer is already running.
        if (progress - effect.getOffsetY() != 0 && ((keys & GameScreen2.getActionKeys()) != 0
                || (keys & 0x10) != 0 && progress == 0 || active)) {
            // Without a stock nothing happens, even in the middle of a transfer.
            if (stock == null) return;
            long currentTime = System.currentTimeMillis();
            if (!active) {
                // An empty stock starts no transfer.
                if (stock.getHealth() > 0) {
                    if (effect.getLastSound() != null)
                        MediaManager.startPlayer(effect.getLastSound());
                    active = true;
                    Character.stunned = true;
                    Character.stunTimer = 0;
                    startTime = currentTime;
                }
            } else if (currentTime - startTime - effect.getScore() > 0) {
                // Take from the stock at most what is still missing to reach the target
                short delta = (short) (stock.getHealth() - (effect.getOffsetY() - progress) >= 0 ?
                        effect.getOffsetY() - progress : stock.getHealth());
                // For example, with target 100 and progress 40, a stock of 25 gives delta 25 and
                // empties the stock, while a stock of 80 gives delta 60.
                stock.takeDamage(delta);
                if (stock.getHealth() == 0)
                    GameScreen2.getActiveScreen().removeAt(GameScreen2.getActiveScreen().getItems().indexOf(stock));
                progress += delta;
                GameScreen2.getActiveScreen().refresh();
                // Clearing active means the next transfer needs another qualifying key press.
                active = false;
            }
        }
    }

    public TimedItem(String name, String path, Image image) {
        super(name, path, image);
    }

    /**
     * Copies share the effect and stock references. active, progress and startTime start from
     * their defaults.
     */
    public TimedItem(TimedItem copy) {
        super(copy);
        effect = copy.effect;
        stock = copy.stock;
    }

    public TimedItem(TimedItem copy, float percent) {
        super(copy, percent);
        effect = copy.effect;
        stock = copy.stock;
    }


}
