/*
 * Tracks a quest as a counter measured against its list of callbacks. Each advance adds one until
 * the count reaches the number of callbacks. Then the TaskReward pays its money, adds the given
 * items to the active screen and removes the taken items found there. The quest is marked
 * completed and ObjectRegistry's listener is notified; before that point, each advance asks
 * ObjectRegistry to refresh the quest.
 */
import java.util.Vector;

public final class Quest {

    private String title;
    private TaskReward template;
    private int progress;
    public Vector callbacks;
    public boolean completed;

    public Quest(String title, String description, TaskReward template) {
        this.title = title;
        this.template = template;
        callbacks = new Vector();
    }

    public final boolean isRegistered() {
        return ObjectRegistry.objects.contains(this);
    }

    public final void addCallback(QuestTarget target) {
        callbacks.addElement(new QuestStep(target, this));
    }

    /**
     * A quest with no callbacks completes on its first advance, and any advance after completion
     * is ignored.
     */
    public final void advance() {
        if(completed) {
            return;
        }

        progress++;

        if(progress - callbacks.size() >= 0) {
            GameScreen2.player.addMoney(template.getAmount());

            Sprite2[] givenItems = template.getItemsGiven();
            for(byte i = 0; (i - givenItems.length) < 0; i++) {
                GameScreen2.getActiveScreen().addItem(givenItems[i]);
            }

            Sprite2[] takenItems = template.getItemsTaken();
            for(byte i = 0; (i - takenItems.length) < 0; i++) {
                // Taken items that are not in the active screen's list are skipped.
                if(GameScreen2.getActiveScreen().getItems().contains(takenItems[i])) {
                    GameScreen2.getActiveScreen().removeItem(GameScreen2.getActiveScreen().getItems().indexOf(takenItems[i]));
                }
            }

            completed = true;

            if(ObjectRegistry.listener != null) {
                ObjectRegistry.listener.onRefresh(this);
            }

        } else {
            ObjectRegistry.refresh(this);
        }
    }

    public final int getProgress() {
        return progress;
    }

    public final String getTitle() {
        return title;
    }

    public final TaskReward getDefinition() {
        return template;
    }
}
