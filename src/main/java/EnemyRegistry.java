/*
 * Counts how often each reward id has been reported and, after each report, re-checks every
 * incomplete quest in EntityRegistry.objects against the effect of its current step. A quest
 * advances when that condition now holds. The counts live in one static table that getEffectCount
 * also reads, so requirements naming several ids see totals from all earlier calls.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class EnemyRegistry
{
  private static Hashtable effectCounts = new Hashtable();

  public static void refreshEffects(Enemy enemy)
  {
    short effectId = enemy.reward;

    // Keys are found by scanning and comparing shortValue; a later put with an equal Short
    // overwrites that entry's count.
    Short existingKey = null;
    Enumeration keys = effectCounts.keys();
    while (keys.hasMoreElements())
    {
      Short key = (Short) keys.nextElement();
      if (key.shortValue() == effectId)
        existingKey = key;
    }
    int currentCount = 0;
    // A first report stores 1; currentCount holds the stored count for the checks below.
    effectCounts.put(new Short(effectId), existingKey == null ? new Integer(currentCount = 1) : new Integer(currentCount = ((Integer) effectCounts.get(existingKey)).intValue() + 1));
    Vector quests = EntityRegistry.objects;
    for (int i = 0; i < quests.size(); i++)
    {
      Quest quest = (Quest) quests.elementAt(i);
      if (quest.completed)
        continue;
      Effect requirement = ((EffectStep) quest.callbacks.elementAt(quest.getProgress())).effect;

      if (requirement instanceof Counter)
      {
        Counter counter = (Counter) requirement;
        // Counter steps advance only on reports of id 0.
        if (effectId == 0 && currentCount >= counter.value)
        {
          quest.advance();
        }
        continue;
      }
      if (requirement instanceof DataTable)
      {
        DataTable dataTable = (DataTable) requirement;
        boolean next = true;
        // Every listed id must reach extraValues[j] + intValues[j]; e.g. id 5 with values 2 and 1
        // needs at least three reports of 5.
        for (int j = 0; j < dataTable.shortValues.length; j++)
        {
          if (dataTable.shortValues[j] == effectId)
          {
            if (currentCount < dataTable.extraValues[j] + dataTable.intValues[j])
              next = false;
          }
          else
          {
            int effectCount = getEffectCount(dataTable.shortValues[j]);
            if (effectCount < dataTable.extraValues[j] + dataTable.intValues[j])
              next = false;
          }
        }
        if (next)
          quest.advance();
        continue;
      }
      if (requirement instanceof InstantEffect)
      {
        quest.advance();
      }
    }
  }

  /**
   * Ids never reported count as 0.
   */
  public static int getEffectCount(short id)
  {
    Enumeration keys = effectCounts.keys();
    while (keys.hasMoreElements())
    {
      Short key = (Short) keys.nextElement();
      if (key.shortValue() == id)
        return ((Integer) effectCounts.get(key)).intValue();
    }
    return 0;
  }
}
