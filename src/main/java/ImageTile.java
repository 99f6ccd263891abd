import javax.microedition.lcdui.Image;

public final class ImageTile extends Sprite2 {


    private int frame;
    private byte width2;
    private byte height2;

    public ImageTile(String name, String path, Image image) {
        super(name, path, image);
    }

    public final void reset(int start, int width, int height) {
        frame = 0;
        width2 = (byte) width;
        height2 = (byte) height;
    }

    public final int getFrameIndex() {
        return frame;
    }

    public final int getWidth2() {
        return width2;
    }

    public final int getHeight2() {
        return height2;
    }
}
