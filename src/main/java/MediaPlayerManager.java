import java.util.Vector;

import javax.microedition.media.MediaException;

/**
 * Tracks sounds started through play, and update polls them every tick.
 */
public final class MediaPlayerManager {
    private static Vector activePlayers;
    public static int volume = 100;
    private static Vector tickers;

    /**
     * Each active sound is rescaled from the old global volume to the new one. A sound at 100
     * under an old volume of 100 ends at 60 when the new volume is 60.
     */
    public static void setVolume(int n) {
        int n2 = volume;
        volume = n;
        int n3 = 0;
        while (n3 - activePlayers.size() < 0) {
            Sound sound = (Sound)activePlayers.elementAt(n3);
            sound.setVolume(n2 == 0 ? volume : sound.getVolume() * volume / n2);
            n3 = n3 + 1;
        }
    }

    public static void play(Sound sound) {
        if (!Config.isSoundEnabled()) return;
        if (activePlayers.size() == 0) {
        }
        if (sound == null) return;
        // 400 is Player.STARTED
        if (sound.getPlayer().getState() - 400 == 0 && !sound.allowsOverlap()) {
            return;
        }
        try {
            sound.setVolume(volume);
            // The first play tracks the sound object itself. If it is already tracked, a copy is
            // played alongside it.
            if (!activePlayers.contains(sound)) {
                activePlayers.addElement(sound);
                sound.start();
                return;
            }
            Sound sound2 = new Sound(sound);
            activePlayers.addElement(sound2);
            sound2.start();
            return;
        }
        catch (MediaException e) {
            e.printStackTrace();
            return;
        }
    }

    public static void update() {
        byte by;
        if (activePlayers.size() == 0 && tickers.size() == 0) {
            return;
        }
        if (activePlayers.size() != 0) {
            by = 0;
            while (by - activePlayers.size() < 0) {
                Sound sound = (Sound)activePlayers.elementAt(by);
                if (sound == null) {
                    // The index steps back after a removal so the following element is not
                    // skipped.
                    activePlayers.removeElementAt(by);
                    by = (byte)(by - 1);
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
                    // While suspended, running sounds are paused. Otherwise, paused sounds are
                    // resumed.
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
                    // An ended sound gets its end handling, and is disposed and untracked only
                    // once it reports done.
                    if (sound.hasEnded()) {
                        sound.handleEnd();
                        if (sound.isDone()) {
                            sound.dispose(true);
                            activePlayers.removeElement(sound);
                        }
                    }
                }
                by = (byte)(by + 1);
            }
        }
        if (tickers.size() == 0) return;
        by = 0;
        while (by - tickers.size() < 0) {
            SoundTask task = (SoundTask)tickers.elementAt(by);
            task.update();
            by = (byte)(by + 1);
        }
    }

    /**
     * Stops every tracked sound, continuing past failures, then forgets them all.
     */
    public static void stopAll() {
        int n = 0;
        while (n - activePlayers.size() < 0) {
            try {
                Sound sound = (Sound)activePlayers.elementAt(n);
                sound.stop();
            }
            catch (MediaException e) {
                e.printStackTrace();
            }
            n = n + 1;
        }
        activePlayers.removeAllElements();
    }

    static {
        tickers = new Vector();
        activePlayers = new Vector();
    }
}
