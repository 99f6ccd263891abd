/*
 * Wraps a MIDP media Player built from a class-path resource, with the MIME type chosen from the
 * file's extension. load must run before the playback and volume methods, since they use the
 * player and volume control it sets up. The copy constructor opens a new Player for the source's
 * resource and copies the source's counters and flags. If that fails, the stack trace is printed
 * and the source's volume control is used. advance counts finished loops, and isLoopDone compares
 * that count with the loop count.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Sound {
    private Player player;
    /**
     * Starts at 1, the same loop count that load and the copy constructor give the player.
     */
    private int loopCount = 1;
    private int position;
    private boolean playing;
    /**
     * Media time saved by pause, in microseconds as Player.getMediaTime returns it, and given back
     * to the player by resume.
     */
    private long mediaPosition;
    private String resourceName;
    private InputStream stream;
    
    private boolean active;
	private boolean started;
	private boolean prepared;
	private boolean done;
    
    public VolumeControl volumeControl;

    public Sound() {
    }

    public Sound(Sound copy) {
		try {
			String resource = copy.resourceName;
	        Player created = Manager.createPlayer(
	              getClass().getResourceAsStream(resource),
	              getMimeType(resource));
	        // Prefetching already takes the player through the realized state, so the realize call
	        // after it returns without more work.
	        created.prefetch();
	        created.realize();
	        created.setLoopCount(1);
	        // getControl returns null when the player has no volume control; the copy then takes
	        // the source's control below.
	        volumeControl = (VolumeControl)created.getControl(
	              "VolumeControl");
	        player = created;
        }
		catch (Exception e) {
			e.printStackTrace();
		}
        loopCount = copy.loopCount;
        position = copy.position;
        playing = copy.playing;
		resourceName = copy.resourceName;
		stream = copy.stream;
		// A control is taken from the source only when the new player gave none, including when
		// the player could not be created.
		if (volumeControl == null)
			volumeControl = copy.volumeControl;
		active = copy.active;
		started = copy.started;
		prepared = copy.prepared;
		done = copy.done;
	}

	protected final void markReady(boolean ready) {
		started = true;
	}
	
	public final void deactivate(boolean b) {
		active = false;
	}
	
	public final boolean isActive() {
        return active;
    }
	
    public final void setVolume(int level) {
        volumeControl.setLevel(level);
    }

    public final boolean isPlaying() {
        return playing;
    }
    
    public final void pause() {
    	if (playing) {
    		return;
    	}
        try {
            playing = true;
            mediaPosition = player.getMediaTime();
            player.stop();
        }
        catch (MediaException e) {
        	e.printStackTrace();
		}
    }
    
    /**
     * When the playing flag is set, playback continues from the saved media time; otherwise it
     * rewinds to zero and clears the loop counter. Both paths then call start.
     */
    public final void resume() throws MediaException {
    	if (playing) {
            playing = false;
            player.setMediaTime(mediaPosition);
            mediaPosition = 0L;
        }
        else {
            position = 0;
            player.setMediaTime(0);
            mediaPosition = 0L;
        }
    	player.start();
    }

    /**
     * The player's loop count and the stored copy are set together, so isLoopDone matches what the
     * player does; -1 makes the player loop forever.
     */
    public final void setLoops(int count) {
        player.setLoopCount(count);
        loopCount = count;
    }
    
    public final void load(String resource) throws IOException, MediaException {
        resourceName = resource;
        player = Manager.createPlayer(
              getClass().getResourceAsStream(resourceName),
              getMimeType(resource));
        player.prefetch();
        player.realize();
        player.setLoopCount(1);
        volumeControl = (VolumeControl)player.getControl(
              "VolumeControl");
        prepared = true;
    }

    public final Player getPlayer() {
        return player;
    }

    /**
     * Returns the MIME-type of given resourceName.
     *
     * @param resourceName resource string to determine type by
     * @return MIME type of resource
     */
    private static String getMimeType(String resourceName) {
        // Matching is case-sensitive, so upper-case names such as .MID fall through to null like
        // any other extension.
        if (resourceName.endsWith(".mid")) {
            return "audio/midi";
        } else if (resourceName.endsWith(".wav")) {
            return "audio/x-wav";
        } else if (resourceName.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (resourceName.endsWith(".amr")) {
            return "audio/amr";
        } else {
            return null;
        }
    }

    protected final void advance() {
        position++;
    }

    public final boolean isLoopDone() {
    	// True once advance has been called loopCount times; with loopCount 2, after two advances.
    	// A count of -1 never finishes.
    	return (position - loopCount >= 0)
        && (loopCount + 1 != 0);
    }
    
    public final boolean isRunning() {
    	// Compares the player's live state with STARTED, unlike isPlaying, which reads a stored
    	// flag.
    	return player.getState() - Player.STARTED == 0;	
    }
    
    public final void markDone(boolean flag) {
		done = true;
	}

	public final boolean isDone() {
		return done;
	}
}
