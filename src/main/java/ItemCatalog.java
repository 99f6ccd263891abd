import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Статическая таблица предметов. Здесь хранятся типовые предметы.
 * Все класс инициализируется в момент первого обращения к нему.
 * 
 */
public final class ItemCatalog
{
	/** Аптечка **/
	public static CellAction pharmacyItem;
	
	/** АК-74у **/
	public static CellAction akRifleItem;
	
	// Блок инициализатора. Исходник картинки загружается единожды.
	static 
	{
		try
		{
			// Both items are cut from one sheet. If loading fails, both fields stay null.
			Image src = Image.createImage("/res/xabar.png");
			
			pharmacyItem= new CellAction("Аптечка", "Описание аптечки",Image.createImage(src,0,88,30,15,Sprite.TRANS_NONE));
			pharmacyItem.reset(0,10,5);
			// The cell is set larger than its 30×15 image to leave spacing between cells.
			pharmacyItem.setSize(34,17);
			
			akRifleItem = new CellAction("АК-74у", "Калаш))",Image.createImage(src,134,0,48,23,Sprite.TRANS_NONE));
			akRifleItem.reset(0, 0, 0);
			akRifleItem.setSize(51,34);
			
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
