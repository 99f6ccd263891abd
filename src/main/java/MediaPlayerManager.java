/*
 * Keeps a static list of sounds that are playing and manages them as a group. play starts a sound,
 * or a copy of it when the same object is already tracked. setVolume rescales every tracked sound.
 * update runs each tick: it stops, pauses, resumes and disposes tracked sounds according to the
 * Config flags, then ticks every SoundTask in tickers. Both lists are created in the static
 * initializer.
 */
import java.util.Vector;

import javax.microedition.media.MediaException;

public final class MediaPlayerManager {
    private static Vector activePlayers;
    public static int volume = 100;
    private static Vector tickers;

    public static void setVolume(int newVolume) {
        int oldVolume = volume;
        volume = newVolume;
        int i = 0;
        while (i - activePlayers.size() < 0) {
            Sound sound = (Sound)activePlayers.elementAt(i);
            // Each sound keeps its ratio to the master volume. Example: old 100, new 50, a sound
            // at 80 becomes 40. When the old volume is 0 the new value is set directly, avoiding
            // division by zero.
            sound.setVolume(oldVolume == 0 ? volume : sound.getVolume() * volume / oldVolume);
            i = i + 1;
        }
    }

    public static void play(Sound sound) {
        if (!Config.isSoundEnabled()) return;
        if (sound == null) return;
        // A sound that is already started and does not allow overlap is skipped instead of
        // restarted.
        if (sound.getPlayer().getState() - javax.microedition.media.Player.STARTED == 0 && !sound.allowsOverlap()) {
            return;
        }
        try {
            sound.setVolume(volume);
            // The first play tracks the object itself; a later play of a tracked sound starts a
            // copy so both can sound at once.
            if (!activePlayers.contains(sound)) {
                activePlayers.addElement(sound);
                sound.start();
                return;
            }
            Sound copy = new Sound(sound);
            activePlayers.addElement(copy);
            copy.start();
            return;
        }
        catch (MediaException e) {
            e.printStackTrace();
            return;
        }
    }

    public static void update() {
        byte i;
        if (activePlayers.size() == 0 && tickers.size() == 0) {
            return;
        }
        if (activePlayers.size() != 0) {
            i = 0;
            // A byte index, so only the first 127 entries are reached.
            while (i - activePlayers.size() < 0) {
                Sound sound = (Sound)activePlayers.elementAt(i);
                if (sound == null) {
                    activePlayers.removeElementAt(i);
                    // Stepping back one makes the following increment revisit the slot the removal
                    // shifted into.
                    i = (byte)(i - 1);
                } else {
                    if (!Config.isSoundEnabled()) {
                        try {
                            sound.stop();
                        }
                        catch (MediaException e) {
                            e.printStackTrace();
                        }
                    } else if (!Config.isEffectsEnabled() && sound.getLoopCount() + 1 != 0) {
                        try {
                            sound.stop();
                        }
                        catch (MediaException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sound instanceof VideoPlayer) {
                        ((VideoPlayer)sound).updateFrame();
                    }
                    // Sounds pause while the game is suspended and resume on a later tick once it
                    // is not.
                    if (Config.isSuspended() && sound.isRunning()) {
                        sound.pause();
                    } else if (sound.isPaused()) {
                        try {
                            sound.start();
                        }
                        catch (MediaException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sound.hasEnded()) {
                        sound.handleEnd();
                        // Only sounds reporting done after handleEnd are disposed and dropped; the
                        // others stay tracked.
                        if (sound.isDone()) {
                            sound.dispose(true);
                            activePlayers.removeElement(sound);
                        }
                    }
                }
                i = (byte)(i + 1);
            }
        }
        if (tickers.size() == 0) return;
        i = 0;
        while (i - tickers.size() < 0) {
            SoundTask task = (SoundTask)tickers.elementAt(i);
            task.update();
            i = (byte)(i + 1);
        }
    }

    public static void stopAll() {
        int i = 0;
        while (i - activePlayers.size() < 0) {
            try {
                ((Sound)activePlayers.elementAt(i)).stop();
            }
            catch (MediaException e) {
                e.printStackTrace();
            }
            i = i + 1;
        }
        // The list is emptied after every stop is attempted, even if some stops threw.
        activePlayers.removeAllElements();
    }

    static {
        tickers = new Vector();
        activePlayers = new Vector();
    }
}
