/**
 * Интерфейс-слушатель пунктов меню. В случае использования меню добавьте
 * данную реализацию на вашу Canvas. После вызов метода onMenuAction()
 * определяет текстовое значение выбранного пункта для сравнения с иным.
 *
 */
public interface SelectionListener
{
	/**
	 * Receives the selected row's text. Implementers compare it against their own labels.
	 */
	void onMenuAction(String text);
}
