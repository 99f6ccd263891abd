import java.util.Vector;

import javax.microedition.media.MediaException;

/**
 * Tracks and advances all currently active sounds and the registered
 * carousels. Each frame tick this manager decides which sounds should pause,
 * resume, or be dropped.
 */
public final class MediaManager {

    /** The sounds currently being played. */
    private static Vector activePlayers = new Vector();
    /** The carousels advanced on every update. */
    private static Vector updaters = new Vector();

    /**
     * Registers a UI element whose advance method is called for every manager
     * tick.
     */
    public static void addUpdater(MenuCarousel updater) {
        updaters.addElement(updater);
    }

    /**
     * Starts playing the given sound when playback is allowed. A sound whose
     * player is already started and that is not done is ignored; a sound that
     * is already being tracked is played through a new copy.
     */
    public static void startPlayer(Sound sound) {
        if (GameScreen2.isPendingUpdate()) {
            if (sound.getPlayer().getState() - javax.microedition.media.Player.STARTED == 0 && !sound.isDone()) {
                return;
            }
            try {
                if (!activePlayers.contains(sound)) {
                    activePlayers.addElement(sound);
                    sound.resume();
                } else {
                    Sound duplicate = new Sound(sound);
                    activePlayers.addElement(duplicate);
                    duplicate.resume();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is called once per rendered frame to update all active sounds.
     * Music volume is updated, each sound is paused or resumed, running sounds
     * are advanced and removed once their loop is done. UI updaters are also
     * advanced here.
     */
    public static void updateAll() {
        if (activePlayers.size() == 0 && updaters.size() == 0) {
            return;
        }
        if (activePlayers.size() != 0) {
            int i = 0;
            while (i - activePlayers.size() < 0) {
                Sound sound = (Sound) activePlayers.elementAt(i);
                if (sound instanceof Music) {
                    ((Music) sound).updateVolume();
                }
                if (GameScreen2.isSyncEnabled() && sound.isActive()) {
                    sound.pause();
                } else if (sound.isPlaying()) {
                    try {
                        sound.resume();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                if (!sound.isRunning()) {
                    sound.advance();
                    if (sound.isLoopDone()) {
                        sound.markReady(true);
                        activePlayers.removeElement(sound);
                    }
                }
                i++;
            }
        }
        if (updaters.size() != 0) {
            for (int i = 0; i - updaters.size() < 0; i++) {
                ((MenuCarousel) updaters.elementAt(i)).advance();
            }
        }
    }
}
