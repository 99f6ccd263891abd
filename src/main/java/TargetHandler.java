/**
 * Checks whether an Entity3 applies, and receives QuestItem enter and exit notifications.
 */
public interface TargetHandler {
     boolean canHandle(Entity3 entity);

     void onEnter(QuestItem item);

     void onExit(QuestItem item);
}
