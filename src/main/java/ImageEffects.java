/*
 * Pixel helpers for images: nearest-neighbour scaling in 16.16 fixed point, rotation about the
 * image centre, and a frames-per-second counter. Rotation uses fixed point scaled by 10000 and
 * either takes the nearest pixel or blends four neighbours bilinearly. Both transforms read the
 * source with getRGB, fill a new ARGB array and return a new image with alpha processing on.
 * blendArgb and lerpChannel do the per-channel interpolation for the filtered rotation.
 */
import javax.microedition.lcdui.Image;

public final class ImageEffects {

    private static byte fps;
    private static byte frameTicks;
    private static long lastFpsTime;

    public static Image scaleImage(Image image, int targetWidth, int targetHeight, byte tag) {

        // Получаем исходные размеры
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();

        // Буфер для исходных пикселей
        int[] sourcePixels = new int[srcWidth * srcHeight];

        // Получаем пиксели исходного изображения
        image.getRGB(sourcePixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);

        // Целевой буфер масштабированных пикселей
        int[] scaledPixels = new int[targetWidth * targetHeight];

        // Масштабирование
        int xRatio = ((srcWidth << 16) / targetWidth) + 1;
        // Each ratio is source pixels per target pixel in 16.16 fixed point, plus 1. Scaling 100
        // down to 50 gives 131073, so target x 49 reads source x (49*131073)>>16 = 98.
        int yRatio = ((srcHeight << 16) / targetHeight) + 1;

        int index = 0;
        for (int y = 0; y - targetHeight < 0; y++) {
            for (int x = 0; x - targetWidth < 0; x++) {
                int srcX = (x * xRatio) >> 16;
                int srcY = (y * yRatio) >> 16;
                // Each target pixel copies the single nearest source pixel; no averaging is done.
                scaledPixels[index++] = sourcePixels[srcY * srcWidth + srcX];
            }
        }

        // Создание целевого изображения

        return Image.createRGBImage(scaledPixels, targetWidth, targetHeight, true);
    }

    /**
     * Meant to be called once per frame: it counts calls and, once more than 1000 ms have passed
     * since the last update, stores that count as the result and starts over. The first call
     * returns 1, because lastFpsTime starts at 0.
     */
    public static int getFps() {
        frameTicks++;
        if (System.currentTimeMillis() - lastFpsTime - 1000 > 0) {
            fps = frameTicks;
            frameTicks = 0;
            lastFpsTime = System.currentTimeMillis();
        }
        return fps;
    }

    public static Image rotateImage(Image image, int angle, boolean antiAlias) {
        // Angle 0 returns the same Image object rather than a new one.
        if (angle == 0) {
            return image;
        }

        int width;
        int height;
        int x;
        int y;
        int angleValue = angle;
        int[] srcPixels = new int[(image.getWidth() * image.getHeight())];
        int[] targetPixels = new int[(image.getWidth() * image.getHeight())];

        image.getRGB(srcPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        // The centre rounds up for odd sizes: width 5 gives 2 + 1 = 3.
        int centerX = (image.getWidth() / 2) + (image.getWidth() % 2);
        int centerY = (image.getHeight() / 2) + (image.getHeight() % 2);

        // Bilinear filtering is used only when the angle is not a multiple of 90 and antiAlias is
        // set; every other case takes the nearest-pixel branch.
        if (angleValue % 90 != 0 && antiAlias) {
            int limitX;
            int limitY;
            int scale;

            int fetchIndex;
            int value00;
            int value01;
            int value10;
            int value11;

            width = image.getWidth();
            height = image.getHeight();

            // Sine and cosine are scaled by 10000 and truncated, so all later coordinate maths
            // stays in integers.
            int sin = (int)(Math.sin(Math.toRadians(angleValue)) * 10000);
            int cos = (int)(Math.cos(Math.toRadians(angleValue)) * 10000);

            scale = 10000;
            // Limits are in the same 10000 scale. A sample whose right or lower neighbour would
            // fall outside the image counts that neighbour as 0, which is fully transparent.
            limitX = width * 10000 - scale;
            limitY = height * 10000 - scale;
            for (x = 0; x - targetPixels.length < 0; x++) {
                targetPixels[x] = 0;
            }

            for (x = 0; x - width < 0; x++) {
                for (y = 0; y - height < 0; y++) {
                    int dx = (x - centerX);
                    int dy = (y - centerY);
                    // source coordinates in fixed point, scaled by 10000
                    fetchIndex = (cos * dx) + (sin * dy) + (10000 * centerX);
                    // angleValue is reused here to hold the source y coordinate, so from this
                    // point it no longer holds the angle.
                    angleValue = (dx * -sin) + (cos * dy) + (10000 * centerY);
                    if (fetchIndex < 0 || (fetchIndex - limitX >= 0) || (angleValue < 0) || (angleValue - limitY >= 0)) {
                        value00 = 0;
                    } else {
                        value00 = srcPixels[(angleValue / 10000) * width + (fetchIndex / 10000)];
                    }

                    if (fetchIndex < 0 || (fetchIndex - limitX + scale >= 0) || (angleValue < 0) || (angleValue - limitY >= 0)) {
                        value01 = 0;
                    } else {
                        value01 = srcPixels[(angleValue / 10000 + 1) * width + (fetchIndex / 10000)];
                    }

                    if (fetchIndex < 0 || (fetchIndex - limitX >= 0) || (angleValue < 0) || (angleValue - limitY + scale >= 0)) {
                        value10 = 0;
                    } else {
                        value10 = srcPixels[(angleValue / 10000) * width + (fetchIndex / 10000 + 1)];
                    }

                    if (fetchIndex < 0 || (fetchIndex - limitX + scale >= 0) || (angleValue < 0) || (angleValue - limitY + scale >= 0)) {
                        value11 = 0;
                    } else {
                        value11 = srcPixels[(angleValue / 10000 + 1) * width + (fetchIndex / 10000 + 1)];
                    }

                    // value00 and value01 are vertically adjacent, as are value10 and value11.
                    // Each pair is blended by the y fraction, and the two results are then blended
                    // by the x fraction.
                    targetPixels[width * y + x] = blendArgb(blendArgb(value00, value01, angleValue % 10000, 10000), blendArgb(value10, value11, angleValue % 10000, 10000), fetchIndex % 10000, 10000);
                }
            }
        } else {

            width = image.getWidth();
            height = image.getHeight();
            int sin = (int)(Math.sin(Math.toRadians(angleValue)) * 10000);
            int cos = (int)(Math.cos(Math.toRadians(angleValue)) * 10000);

            for (int i = 0; i - targetPixels.length < 0; i++) {
                targetPixels[i] = 0;
            }

            for (x = 0; x - width < 0; x++) {
                for (y = 0; y - height < 0; y++) {
                    int dx = (x - centerX);
                    int dy = (y - centerY);
                    // Each target pixel looks up its source position, so the result has no holes,
                    // and the division truncates toward zero. The output keeps the source width
                    // and height, so at 90 degrees (sin 10000, cos 0) a non-square image is
                    // clipped and uncovered pixels stay 0.
                    int pivotX = ((cos * dx) + (sin * dy)) / 10000 + centerX;
                    int pivotY = ((dx * -sin) + (cos * dy)) / 10000 + centerY;
                    if (pivotX >= 0 && (pivotX - width < 0) && (pivotY >= 0) && (pivotY - height < 0)) {
                        targetPixels[(y * width) + x] = srcPixels[(pivotY * width) + pivotX];
                    }
                }
            }
        }

        return Image.createRGBImage(targetPixels, width, height, true);
    }

    /**
     * Blends two ARGB colours channel by channel with a weight of alpha out of 10000; alpha 0
     * returns the first colour unchanged.
     */
    private static int blendArgb(int color1, int color2, int alpha, int value) {
        // color interpolation between two colors based on the alpha value.

        int firstAlpha = color1 >>> 24;
        int secondAlpha = color2 >>> 24;
        int firstRed = (color1 >> 16) & 0xff;
        int firstGreen = (color1 >> 8) & 0xff;
        int firstBlue = color1 & 0xff;
        int secondRed = (color2 >> 16) & 0xff;
        int secondGreen = (color2 >> 8) & 0xff;
        int secondBlue = color2 & 0xff;
        int blendedAlpha = lerpChannel(firstAlpha, secondAlpha, alpha, 10000);
        int blendedRed = lerpChannel(firstRed, secondRed, alpha, 10000);
        int blendedGreen = lerpChannel(firstGreen, secondGreen, alpha, 10000);
        int blendedBlue = lerpChannel(firstBlue, secondBlue, alpha, 10000);
        return (blendedAlpha << 24) | (blendedRed << 16) | (blendedGreen << 8) | blendedBlue & 0xff;
    }

    /**
     * For example, start 0, end 255 and alpha 5000 give 0 + 255*5000/10000 = 127.
     */
    private static int lerpChannel(int start, int end, int alpha, int value) {
        // to interpolate between two values.
        return start + (end - start) * alpha / value;
    }
}
