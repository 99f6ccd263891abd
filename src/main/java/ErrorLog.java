import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Класс для вывода на экран окно с ошибкой.
 * 
 */
public final class ErrorLog
{
	/**
	 * Отображает на экране сообщениие с текстом ошибки.
	 * 
	 * @param text
	 *            текст
	 */
	public static void showError(String text)
	{
		// The alert has no image; its ERROR type marks it as an error message.
		Alert alert = new Alert("Error", text, null, AlertType.ERROR);
		Display.getDisplay(Main.instance).setCurrent(alert);
	}

	/**
	 * Writes a loading error to the console.
	 */
	public static void log(String text)
	{
		System.err.println(text);
	}
}
