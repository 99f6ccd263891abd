/*
 * Global registry of scenes, held in a static vector with a current index that is -1 until a scene
 * is selected; each index change notifies Player.
 */
import java.util.Vector;

public final class SceneManager
{
	public static Vector scenes;
	public static int currentIndex = -1;
	
	static {
		SceneManager.scenes = new Vector();
	}
	
	public static void addScene(final Scene scene) {
		SceneManager.scenes.addElement(scene);
	}
	
	public static Scene getScene(final int n) {
		return (Scene)SceneManager.scenes.elementAt(n);
	}
	
	public static void setCurrentIndex(final int currentIndex) {
		SceneManager.currentIndex = currentIndex;
		Player.onSceneChanged();
	}
}
