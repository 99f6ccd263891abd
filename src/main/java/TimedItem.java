import javax.microedition.lcdui.Image;

// Sprite2 that, on key input, takes units from a stock item after a delay
// until the effect's target amount is reached.
public final class TimedItem extends Sprite2 {
    private GameState effect;
    private Item stock;
    private boolean active;
    private short progress;
    private long startTime;

    public final void setEffect(GameState p) {
        effect = p;
    }

    public final GameState getEffect() {
        return effect;
    }

    public final void setStock(Item s) {
        stock = s;
    }

    public final Item getStock() {
        return stock;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean _active) {
        active = _active;
    }

    public final void setProgress(int y) {
        progress = (short) y;
    }

    public final int getProgress() {
        return progress;
    }

    public final void update(int i) {
        if (progress - effect.getOffsetY() != 0 && ((i & GameScreen2.getActionKeys()) != 0
                || (i & 0x10) != 0 && progress == 0 || active)) {
            if (stock == null) return;
            long currentTime = System.currentTimeMillis();
            if (!active) {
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
                stock.takeDamage(delta);
                if (stock.getHealth() == 0)
                    GameScreen2.getActiveScreen().removeAt(GameScreen2.getActiveScreen().getItems().indexOf(stock));
                progress += delta;
                GameScreen2.getActiveScreen().refresh();
                active = false;
            }
        }
    }

    public TimedItem(String s, String s2, Image image) {
        super(s, s2, image);
    }

    public TimedItem(TimedItem _p) {
        super(_p);
        effect = _p.effect;
        stock = _p.stock;
    }

    public TimedItem(TimedItem _p, float f) {
        super(_p, f);
        effect = _p.effect;
        stock = _p.stock;
    }


}
