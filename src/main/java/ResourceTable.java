/*
 * Keeps a static, append-only list of TextHolder entries built from file names, optionally with
 * data, and returns an entry's text by insertion index.
 */
import java.util.Vector;

public final class ResourceTable
{
  private static Vector entries = new Vector();

  public static void addEntry(String filename)
  {
    entries.addElement(new TextHolder(filename));
  }

  public static void addEntryWithData(String filename, byte[] data)
  {
    entries.addElement(new TextHolder(filename, data));
  }

  public static String getEntryName(int index)
  {
    return ((TextHolder) entries.elementAt(index)).getText();
  }
}
