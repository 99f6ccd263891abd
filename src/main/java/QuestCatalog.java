/*
 * Sets the shared look of Message notifications, loads the quest images and builds the seven
 * static Message objects used for quest events. All of it runs in the constructor, so these
 * statics are unassigned here until a QuestCatalog is created, and an IOException from any image
 * load stops setup at that point.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class QuestCatalog
{

    public QuestCatalog()
    {
        try
        {
            Message.backgroundColor = 0xece4d9;
            // 0xffffff - 5 is 0xfffffa; the text box below gets the same color.
            Message.textColor = 0xffffff - 5;
            MessageOverlay.setPosition(13, 272);
            RichTextBox box;
            (box = new RichTextBox()).setColor(0xffffff - 5);
            // Small plain system font from MIDP's Font.getFont, with wrapping on and alignment 0.
            box.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            box.setWrap(true);
            box.setAlignment(0);
            box.setLayout(157, 0, false);
            // The configured box becomes the single static text box held on Message.
            Message.textBox = box;
            Message.offsetY = -6;
            Message.enabled = true;
            // Image.createImage(String) loads from the application's resources and throws
            // IOException when one is missing.
            questIcon = Image.createImage("/res/quest.png");
            questBadgeIcon = Image.createImage("/res/zd.png");
            Image pdaIcon = Image.createImage("/res/pda_icon.png");
            Image moneyIcon = Image.createImage("/res/pda_money.png");
            newQuest = new Message("\u041d\u043e\u0432\u043e\u0435 \u0437\u0430\u0434\u0430\u043d\u0438\u0435", questIcon);
            failedQuest = new Message("\u0417\u0430\u0434\u0430\u043d\u0438\u0435 \u043f\u0440\u043e\u0432\u0430\u043b\u0435\u043d\u043e", questIcon);
            doneQuest = new Message("\u0417\u0430\u0434\u0430\u043d\u0438\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e", questIcon);
            // Same title text as doneQuest, but shown with the money icon.
            doneMoneyQuest = new Message("\u0417\u0430\u0434\u0430\u043d\u0438\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e", moneyIcon);
            updatedQuest = new Message("\u0417\u0430\u0434\u0430\u043d\u0438\u0435 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u043e", questIcon);
            // Empty-text messages: one with pdaIcon, one with questIcon.
            emptyQuest = new Message("", pdaIcon);
            emptyQuestAlt = new Message("", questIcon);
        }
        catch(IOException ex)
        {
            // Fields after the failing load are not assigned, e.g. if zd.png is missing questIcon
            // is set but none of the seven messages are; the Message styling above keeps its
            // values.
            return;
        }
    }

    public static Message newQuest;
    public static Message failedQuest;
    public static Message doneQuest;
    public static Message doneMoneyQuest;
    public static Message updatedQuest;
    public static Message emptyQuest;
    public static Message emptyQuestAlt;
    public static Image questIcon;
    public static Image questBadgeIcon;
}
