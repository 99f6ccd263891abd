/*
 * Adds a FloatList of tasks to Entity3; new items start with an empty list, and copies share the
 * source's list object, so changes show in both.
 */
import javax.microedition.lcdui.Image;

public final class QuestItem extends Entity3
{

    public QuestItem(String name, String description, Image image)
    {
        super(name, description, image);
        tasks = new FloatList(new float[0]);
    }

    public QuestItem(QuestItem source)
    {
        super(source);
        tasks = source.tasks;
    }

    public final FloatList getTasks()
    {
        return tasks;
    }

    private FloatList tasks;
}
