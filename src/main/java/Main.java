import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// MIDlet entry point. Controls switching between menu and game canvas.
public class Main extends MIDlet {

    public static Main instance;

    private Display display;

    public GameCanvas gameCanvas;

    private MainMenuCanvas menuCanvas;
    
    protected void startApp() {
        // startApp can run again after pauseApp, so the canvases and the static instance are only
        // created on the first start and game state survives a resume.
        if (display == null) {
            display = Display.getDisplay(this);
            instance = this;
            gameCanvas = new GameCanvas();
            // One save slot, holding the game's state.
            SaveSlots.addSlot();
            SaveSlots.saveData = new Game();
            menuCanvas = new MainMenuCanvas();
            display.setCurrent(menuCanvas);
        }
    }
    
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        this.notifyDestroyed();
    }

    /** Switches the screen to the game canvas. */
    public void viewGame() {
        new Thread(gameCanvas).start();
        display.setCurrent(gameCanvas);
        gameCanvas.menuRequested = false;
    }

    public void startGame() {
        // enable game view
        display.setCurrent(gameCanvas);
        gameCanvas.menuRequested = false;

        // Resets the view to the level origin, puts the player at (0,0) and refills health before
        // play.
        Game.resetView(0, 0);
        Combat player = GameEngine.combat;
        player.positionX = 0;
        player.positionY = 0;
        // setPosition only moves the sprite, so positionX and positionY are set first because
        // enemies and the camera read them.
        player.setPosition(player.positionX, player.positionY);
        GameEngine.combat.switchToIdleImage();
        Combat.health = Combat.maxHealth;
        GameEngine.setShowMessage(false);
    }

    // Switches the display back to the main menu.
    public void viewMenu() {
        display.setCurrent(menuCanvas);
    }

    // Brings the game canvas to the foreground.
    public void showGame() {
        display.setCurrent(gameCanvas);
    }
}
