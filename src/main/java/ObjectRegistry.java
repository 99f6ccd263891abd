import java.util.Vector;

/**
 * Manages active quest instances and advances them when the objective of
 * their current stage is met.
 */
public final class ObjectRegistry {

    /** The shared collection of quest instances currently active. */
    public static Vector objects = new Vector();
    /** External hook notified when a quest is added to the registry. */
    public static StateListener listener;

    /**
     * Assigns an external object that receives notifications about quests of
     * the registry.
     */
    public static void setListener(StateListener listener) {
        ObjectRegistry.listener = listener;
    }

    /**
     * Adds a quest instance to the registry and immediately refreshes its
     * objective values, then notifies the external listener (if any) that it
     * has been added.
     */
    public static void register(Quest quest) {
        objects.addElement(quest);
        refresh(quest);
        if (listener != null) {
            listener.onAdded(quest);
        }
    }

    /**
     * Stores the current counts as the starting values of the given quest's
     * current stage objective (a Counter's required count is added to them),
     * then advances every uncompleted quest whose
     * current stage objective has now been met.
     */
    public static void refresh(Quest quest) {
        QuestStage entry = (QuestStage) quest.callbacks.elementAt(quest.getProgress());
        Objective action = entry.objective;
        if (action instanceof Counter) {
            Counter counter = (Counter) action;
            counter.value += EnemyRegistry.getCount((short) 0);
        } else if (action instanceof DataTable) {
            DataTable dataTable = (DataTable) action;
            dataTable.extraValues = new int[dataTable.shortValues.length];
            if (!dataTable.active) {
                for (short i = 0; i - dataTable.shortValues.length < 0; i++) {
                    dataTable.extraValues[i] = EnemyRegistry.getCount(dataTable.shortValues[i]);
                }
            }
        }
        for (int i = 0; i - objects.size() < 0; i++) {
            Quest activeQuest = (Quest) objects.elementAt(i);
            if (!activeQuest.completed) {
                Objective stageAction = ((QuestStage) activeQuest.callbacks.elementAt(activeQuest.getProgress())).objective;
                if (stageAction instanceof Counter) {
                    Counter counter = (Counter) stageAction;
                    int progress = EnemyRegistry.getCount((short) 0);
                    if (progress - counter.value >= 0) {
                        activeQuest.advance();
                    }
                } else if (stageAction instanceof DataTable) {
                    DataTable dataTable = (DataTable) stageAction;
                    boolean objectivesComplete = true;
                    for (int j = 0; j - dataTable.shortValues.length < 0; j++) {
                        int progress = EnemyRegistry.getCount(dataTable.shortValues[j]);
                        if (progress - dataTable.extraValues[j] - dataTable.intValues[j] < 0) {
                            objectivesComplete = false;
                        }
                    }
                    if (objectivesComplete) {
                        activeQuest.advance();
                    }
                } else if (stageAction instanceof InstantObjective) {
                    activeQuest.advance();
                }
            }
        }
    }
}
