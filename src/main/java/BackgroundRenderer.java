import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws the colour tint over the scene, the rain and the lightning flash.
public final class BackgroundRenderer 
{
    /**Transparent colour filter applied on top of the scene.  */
    private static Image tintImage;

    private static Image overlayImage;

    private static int tintColor;

    private static int lastTintColor;

    private static boolean imageReady;

    public BackgroundRenderer() {}
    
    // Sets the tint colour and rebuilds the overlay images.
    public static void setTintColor(int color) {
        tintColor = color;
        refreshImages();
    }

    /**
     * Synchronized because both setTintColor and paint call it.
     */
    public static synchronized void refreshImages() {
        int newColor = 0x90FFFFFF;
        
        // Outside active play or without FLAG_RAINING, the tint is the clock's, and fully
        // transparent while the clock is off.
        if (!Game.isGameActive() || !RainEffect.hasFlag(RainEffect.FLAG_RAINING)) {
            newColor = Game.isClockRunning() ? tintColor : 0;
            
            // Rebuilds only on a colour change, since each rebuild fills viewWidth *
            // viewHeight ints, e.g. 36608 for 176x208.
            if (tintImage != null && lastTintColor-newColor == 0) {
                return;
            }

            int[] data = new int[Game.viewWidth * Game.viewHeight];
            
            lastTintColor = newColor;
            
            for (int i = 0; i - data.length < 0; i++) {
                data[i] = newColor;
            }

            tintImage = Image.createRGBImage(
                    data,
                    Game.viewWidth,
                    Game.viewHeight,
                    true);
            
            imageReady = true;
        }
        else {
            newColor = RainEffect.getBaseColor();

            // The two ARGB values are averaged channel by channel.
            if (Game.isClockRunning())
                newColor = ((newColor >>> 1) & 0x7f7f7f7f)
                        + ((tintColor >>> 1) & 0x7f7f7f7f);

            boolean rebuild = tintImage == null;
            
            if (tintImage != null) {
                rebuild = !(lastTintColor-newColor == 0);
            }
            
            if (rebuild) {

                int[] data = new int[Game.viewWidth * Game.viewHeight];
                lastTintColor = newColor;
                
                for (int i = 0; i-data.length < 0; i++) {
                    data[i] = newColor;
                }

                tintImage = Image.createRGBImage(
                        data,
                        Game.viewWidth,
                        Game.viewHeight,
                        true);

                imageReady = true;
            }
        }

        if (RainEffect.hasFlag(RainEffect.FLAG_LIGHTNING)) {
            // The flash overlay is built once and kept.
            if (overlayImage == null) {

                int[] data = new int[Game.viewWidth * Game.viewHeight];
                
                for (int i = 0; i - data.length < 0; i++) {
                    data[i] = 0x90FFFFFF;
                }

                overlayImage = Image.createRGBImage(
                        data,
                        Game.viewWidth,
                        Game.viewHeight,
                        true);
                imageReady = true;
            }
        }
        
        if (newColor-0x90ffffff == 0) {
            if (tintImage == null || overlayImage == null) {
                imageReady = false;
            }
        }
    }

    // Paints the tint color and optional rain images.
    public static void paint(Graphics g) {
        // Images are built lazily when either is missing.
        if (tintImage == null
                || overlayImage == null) {
            refreshImages();
        }

        // Rain is drawn first so the tint covers it. Rain and lightning show only while the
        // weather is on.
        if (Game.isGameActive() && RainEffect.hasFlag(RainEffect.FLAG_RAINFALL))
            RainEffect.draw(g);
        
        // Nothing is drawn until an image has been built, and isFlashing is only polled here, so the
        // flash sequence only advances while imageReady is set.
        if (imageReady)
        g.drawImage(Game.isGameActive() && RainEffect.isFlashing() ? overlayImage
                                      : tintImage,
                0, 0, 0);

    }

}
