/*
 * Tracks play statistics in static state: an action count, a kill count overall and per enemy
 * type, and a list of the Backgrounds passed in. onEntityCreated and onKill first update these
 * counters, then walk QuestManager.activeQuests, test the objective of each quest's current stage
 * and call complete() on one that is now met. The remaining static methods only read counters,
 * quest titles, scene data, play time and world units for display.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameStats
{

    public GameStats()
    {
    }

    /**
     * Counts one action, records the Background, then re-tests item objectives; the passed
     * Background is not compared, only the discovered and done flags of the listed items.
     */
    public static void onEntityCreated(Background sprite)
    {
        actionTotal++;
        completedTasks.addElement(sprite);
        Vector vector = QuestManager.activeQuests;
        for(int i = 0; i - vector.size() < 0; i++)
        {
            Payload quest = (Payload)vector.elementAt(i);
            // The objective is the owner of the stage at getStageIndex() in the quest's stages
            // vector.
            Entity objective = ((Binding)quest.stages.elementAt(quest.getStageIndex())).owner;
            if(objective instanceof ItemArray)
            {
                ItemArray dialog = (ItemArray)objective;
                boolean flag = true;
                // An objective with no items can never complete here.
                if(dialog.items == null || dialog.items.length == 0)
                {
                    flag = false;
                }
                for(int k = 0; dialog.items != null && k - dialog.items.length < 0; k++)
                {
                    if(dialog.items[k] == null)
                    {
                        flag = false;
                        break;
                    }
                    // A null or undiscovered Background stops the scan; a Building not yet done
                    // clears the flag but the loop continues, with the same outcome.
                    if(dialog.items[k] instanceof Background)
                    {
                        Background unit = (Background)dialog.items[k];
                        if(!unit.discovered)
                        {
                            flag = false;
                            break;
                        }
                    } else
                    if(!((Building)dialog.items[k]).isDone())
                    {
                        flag = false;
                    }
                }

                if(flag)
                {
                    quest.complete();
                }
            }
        }

    }

    /**
     * Counts a kill of killed.typeId, then re-tests kill and item objectives of active quests
     * using the new per-type count.
     */
    public static void onKill(Building killed)
    {
        killTotal++;
        short typeId = killed.typeId;
        Enumeration keys = killCounts.keys();
        Short existingKey = null;
        // Finds the stored Short equal to the type id; Short keys compare by value, so at most one
        // can match.
        while(keys.hasMoreElements())
        {
            Short key = (Short)keys.nextElement();
            if(key.shortValue() - typeId == 0)
            {
                existingKey = key;
            }
        }

        int i = 0;
        // i becomes the new count and put replaces the old entry, e.g. a third kill of type 7
        // stores 3 and leaves i at 3.
        killCounts.put(new Short(typeId), existingKey != null ? new Integer(i = ((Integer)killCounts.get(existingKey)).intValue() + 1) : new Integer(i = 1));
        Vector vector = QuestManager.activeQuests;
        for(int j = 0; j - vector.size() < 0; j++)
        {
            Payload quest = (Payload)vector.elementAt(j);
            Entity objective = ((Binding)quest.stages.elementAt(quest.getStageIndex())).owner;
            if(objective instanceof ScreenConfig)
            {
                ScreenConfig scorelimit = (ScreenConfig)objective;
                // Completes when the type matches and the count reaches score plus lives, e.g.
                // score 5 and lives 0 complete on the fifth kill.
                if(scorelimit.mode - typeId == 0 && i - scorelimit.score - scorelimit.lives >= 0)
                {
                    quest.complete();
                }
            } else
            if(objective instanceof IntBuffer)
            {
                IntBuffer inventory = (IntBuffer)objective;
                boolean complete = true;
                for(int l = 0; l - ((Object []) (null)).length < 0; l++)
                {
                    if(((short []) (null))[l] - typeId == 0)
                    {
                        if(i - inventory.data[l] - ((int []) (null)) [l] < 0)
                        {
                            complete = false;
                        }
                        continue;
                    }
                    int killCount;
                    if((killCount = getKillCount(((short []) (null)) [l])) - inventory.data[l] - ((int []) (null)) [l] < 0)
                    {
                        complete = false;
                    }
                }

                if(complete)
                {
                    quest.complete();
                }
            } else
            if(objective instanceof ItemArray)
            {
                // Same item test as onEntityCreated, except Building is checked first and anything
                // else is treated as a Background.
                ItemArray dialog = (ItemArray)objective;
                boolean complete = true;
                if(dialog.items == null || dialog.items.length == 0)
                {
                    complete = false;
                }
                for(int k = 0; dialog.items != null && k - dialog.items.length < 0; k++)
                {
                    if(dialog.items[k] == null)
                    {
                        complete = false;
                        break;
                    }
                    if(dialog.items[k] instanceof Building)
                    {
                        Building building;
                        if(!(building = (Building)dialog.items[k]).isDone())
                        {
                            complete = false;
                        }
                    } else
                    {
                        Background unit = (Background)dialog.items[k];
                        if(!unit.discovered)
                        {
                            complete = false;
                            break;
                        }
                    }
                }

                if(complete)
                {
                    quest.complete();
                }
            }
        }

    }

    /**
     * Linear scan of the tally; a type never killed returns 0.
     */
    public static int getKillCount(short typeId)
    {
        Enumeration keys = killCounts.keys();
        Short key;
        while(keys.hasMoreElements()) 
            if((key = (Short)keys.nextElement()).shortValue() - typeId == 0)
            {
                return ((Integer)killCounts.get(key)).intValue();
            }
        return 0;
    }

    /**
     * Title of QuestManager.currentQuest, or a fixed message string when there is none.
     */
    public static String getActiveTaskName()
    {
        if(QuestManager.currentQuest == null)
            return "\u041d\u0435\u0442 \u0430\u043a\u0442\u0438\u0432\u043d\u043e\u0433\u043e \u0437\u0430\u0434\u0430\u043d\u0438\u044f";
        return QuestManager.currentQuest.getTitle();
    }

    public static int getDay()
    {
        return day;
    }

    public static int getHour()
    {
        return hour;
    }

    public static String getCurrentTaskText()
    {
        return SceneTable.getScene(SceneTable.currentIndex).title;
    }

    /**
     * These three read QuestManager's counters, whereas getTotalActions and getKillTotal below
     * return this class's own totals.
     */
    public static int getMinutes()
    {
        return QuestManager.minutes;
    }

    public static int getActionTotal()
    {
        return QuestManager.actionTotal;
    }

    public static int getTotalKills()
    {
        return QuestManager.totalKills;
    }

    public static int getTotalActions()
    {
        return actionTotal;
    }

    public static int getKillTotal()
    {
        return killTotal;
    }

    public static String formatTimeLeft()
    {
        long time;
        // Treats Config.playTime as seconds: for non-negative time, dividing by 675 then shifting
        // right 7 divides by 86400, 225 with 4 by 3600, and 15 with 2 by 60.
        int days = (int)((time = Config.playTime) / 675L >> 7);
        int hours = (int)((time / 225L >> 4) % 24L);
        int minutes = (int)((time / 15L >> 2) % 60L);
        int seconds = (int)(time % 60L);
        // Only the largest non-zero unit is shown, e.g. 90061 gives 1 day, 1 hour, 1 minute, 1
        // second but only the day text; zero or negative time yields an empty string.
        String s = "";
        if(days > 0)
            s = days + " \u0434\u043d. ";
        else
        if(hours > 0)
            s = hours + " \u0447. ";
        else
        if(minutes > 0)
            s = minutes + " \u043c\u0438\u043d. ";
        else
        if(seconds > 0)
            s = seconds + " \u0441\u0435\u043a.";
        return s;
    }

    /**
     * Counts WorldMap.units entries that are open, visible and available at once; each entry is
     * cast to Background.
     */
    public static int countReadyItems()
    {
        int i = 0;
        for(int j = 0; j - WorldMap.units.size() < 0; j++)
        {
            Background background = (Background)WorldMap.units.elementAt(j);
            if(background.isOpen() && background.isVisible() && background.isAvailable())
            {
                i++;
            }
        }

        return i;
    }

    /**
     * Like getActiveTaskName but for QuestManager.trackedQuest, with the same fallback string.
     */
    public static String getActiveTaskNameAlt()
    {
        if(QuestManager.trackedQuest == null)
        {
            return "\u041d\u0435\u0442 \u0430\u043a\u0442\u0438\u0432\u043d\u043e\u0433\u043e \u0437\u0430\u0434\u0430\u043d\u0438\u044f";
        } else
        {
            return QuestManager.trackedQuest.getTitle();
        }
    }

    /**
     * Maps a Short type id to an Integer kill count; only onKill writes it.
     */
    private static Hashtable killCounts = new Hashtable();
    /**
     * Each Background passed to onEntityCreated is appended, duplicates included.
     */
    private static Vector completedTasks = new Vector();
    public static int day;
    public static int hour;
    /**
     * killTotal and actionTotal rise by one per onKill and onEntityCreated call respectively.
     */
    public static int killTotal;
    public static int actionTotal;

}
