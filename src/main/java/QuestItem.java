import javax.microedition.lcdui.Image;

public final class QuestItem extends Entity3
{

    public QuestItem(String s, String s1, Image image)
    {
        super(s, s1, image);
        tasks = new FloatList(new float[0]);
    }

    public QuestItem(QuestItem balancecheckcancelledevent)
    {
        super(balancecheckcancelledevent);
        // The copy shares the source's task list, so changes show in both.
        tasks = balancecheckcancelledevent.tasks;
    }

    public final FloatList getTasks()
    {
        return tasks;
    }

    private FloatList tasks;
}
