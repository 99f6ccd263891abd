import javax.microedition.lcdui.Image;

/**
 * Абстрактный класс ячейки инвентаря. В нем описаны поля,
 * общие для всех типов вешей. Каждый дочерний класс расширяет
 * этот.
 * 
 */
public abstract class Cell
{
	/** Картинка ячейки **/
	private Image image;
	
	/** Ширина ячейки **/
	private byte width;
	
	/** Высота ячейки **/
	private byte height;
	
	/**
	 * Конструктор ячейки
	 * 
	 * @param name Имя
	 * @param description Описание
	 * @param image Изображение
	 */
	public Cell(String name, String description, Image image)
	{
		// The size defaults to the image size. It is stored as a byte, so values above 127 read
		// back negative: 200 becomes -56.
		this.image = image;
		width = (byte)image.getWidth();
		height = (byte)image.getHeight();
	}
	
	/**
	 * Получает картинку итема
	 * 
	 * @return картинка
	 */
	public final Image getImage()
	{
		return image;
	}
	
	/**
	 * Устанавливает размер ячейки. Этот размер используется для определения
	 * позиции каждой ячейки. рекомендуется использовать размер равный или
	 * превышающий размер картинки, однако не обязательно.
	 * 
	 * @param width ширина итема
	 * @param height высота итема
	 */
	public final void setSize(int width, int height)
	{
		// Overrides the image size for layout only. The same byte limit applies, and the image is
		// not scaled.
		this.width = (byte)width;
		this.height = (byte)height;
	}
	
	/**
	 * Возвращает ширину итема
	 * 
	 * @return ширина
	 */
	public final int getWidth()
	{
		return width;
	}
	
	/**
	 * Возвращает высоту итема
	 * 
	 * @return высота
	 */
	public final int getHeight()
	{
		return height;
	}
}
