/*
 * Holds one game session's data as plain fields behind getters and setters: cursor and scroll
 * position, a state code, score, level, timer, flags, the current and last Sound, and a Vector of
 * Item objects. No accessor checks a value or updates another field, so callers decide what each
 * value means and when it changes.
 */
import java.util.Vector;

public final class GameState {
    private int cursorX;
    private int cursorY;

    private short offsetX;
    private short offsetY;

    private byte state;
    private boolean active;
    private Sound sound;
    /**
     * Created with the object, so getPlaylist never returns null and addItem can append at once.
     */
    private Vector playlist = new Vector();
	private Sound lastSound;
	private short score;
	private short level;
    private int timer;
	private boolean finished;
    public final void markFinished(boolean flag) {
		finished = true;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void setTimer(int timer) {
        this.timer = timer;
    }

    /**
     * Returns the timer length for this state.
     *
     * @return timer length
     */
    public final int getTimer() {
        return timer;
    }

    /**
     * Narrowed to short, so out-of-range values wrap; setScore(40000) reads back as -25536.
     */
    public final void setScore(int score) {
		this.score = (short) score;
	}

	public final int getScore() {
		return score;
	}

	public final void setLastSound(Sound lastSound) {
		this.lastSound = lastSound;
	}

	public final Sound getLastSound() {
		return lastSound;
	}

	/**
	 * Returns the field itself, so callers changing the Vector change this state's playlist.
	 */
	public final Vector getPlaylist() {
		return playlist;
	}

	public final void addItem(Item item) {
		playlist.addElement(item);
	}

	public final void setSound(Sound activeSound) {
		this.sound = activeSound;
	}

	public final Sound getSound() {
		return sound;
	}

	public final void setActive(boolean flag) {
		active = flag;
	}

	public final boolean isActiveFlag() {
		return active;
	}

	/**
	 * Narrowed to byte; setState(200) reads back as -56.
	 */
	public final void setState(int state) {
		this.state = (byte) state;
	}

	public final int getState() {
		return state;
	}

	public final void setCursor(int cursorX, int cursorY) {
		this.cursorX = cursorX;
		this.cursorY = cursorY;
	}
    
	public final int getCursorX() {
        return cursorX;
    }

    public final int getCursorY() {
        return cursorY;
    }

    /**
     * Offsets are stored as short, wrapping like the score.
     */
    public final void setOffsetX(int scrollX) {
        offsetX = (short)scrollX;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final void setOffsetY(int scrollY) {
        offsetY = (short)scrollY;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final void setLevel(int level) {
		this.level = (short) level;
	}

	public final int getLevel() {
		return level;
	}
}
