public final class ScreenConfig extends Entity {

    /**
     * The arguments are ignored: size is always 464 x 407, depth 1, mode 0 and lives 3.
     */
    public ScreenConfig(short screenMode, int lives, int width, int height, int depth) {
        this.width = 464; // Force default width (464)
        this.height = 407; // Force default height (407)
        this.depth = 1; // Force depth to 1
    }

    public short mode = 0;
    public short width;
    public short height;
    public short depth;
    public int lives = 3;
    public int score;
    
}
