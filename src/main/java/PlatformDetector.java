// Detects the handset platform once when the class is loaded and picks the
// matching soft key codes.
public final class PlatformDetector {

    /**
     * Soft key codes chosen once by the static block; every code it assigns fits in a byte.
     */
    private static byte leftSoftKey;
    
    private static byte rightSoftKey;

    /**
     * Stays -1 when no probe matches, otherwise holds the code of the last matching probe.
     */
    private static byte platform;

    static
    {
        leftSoftKey = 0;
        rightSoftKey = 0;
        
        platform = -1;
        
        // Probes run in order and each match overwrites platform, so the last matching class wins;
        // a handset with both of the first two classes ends as 1.
        if (isClassPresent("com.siemens.mp.io.File")) {
           platform = 0;
        }
        if (isClassPresent("com.nokia.mid.ui.FullCanvas")) {
           platform = 1;
        }
        if (isClassPresent("com.mascotcapsule.micro3d.v3.ActionTable")) {
            platform = 2;
        }
        if (isClassPresent("com.alcatelonetouchx.CanvasPlus")) {
           platform = 5;
        }
        if (isClassPresent("com.motorola.io.ConnectorEvent")) {
            platform = 3;
        }
        if (isClassPresent("com.samsung.util.LCDLight")) {
            platform = 4;
        }
        // These two probes set 0 again, the first only without the standard FileConnection class
        // and the second only with it.
        if (isClassPresent("com.siemens.mp.io.file.FileConnection")) {
            if (!isClassPresent("javax.microedition.io.file.FileConnection")) {
                platform = 0;
            }
        }
        if (isClassPresent("com.siemens.mp.game.Light")) {
            if (isClassPresent("javax.microedition.io.file.FileConnection")) {
                platform = 0;
            }
        }
        // Code 5 falls to default and uses the character codes of '*' and '#', 42 and 35; an
        // undetected platform, -1, gets -6 and -7.
        switch (platform)
        {
            case 0:
            {
                leftSoftKey = -1;
                rightSoftKey = -4;
                break;
            }
            case -1:
            case 2:
            case 4:
            case 1:
            {
                leftSoftKey = -6;
                rightSoftKey = -7;
                break;
            }
            case 3:
            {
                leftSoftKey = -21;
                rightSoftKey = -22;
                break;
            }
            default:
            {
                leftSoftKey = '*';
                rightSoftKey = '#';
                break;
            }            
        }
    }
    
    // Checks if the class is present on the device
    private static boolean isClassPresent(String className) {
        // Class.forName failing with any Throwable, an error as well as ClassNotFoundException,
        // counts as absent.
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    
    // Returns the key code of the left soft key
    public static int getLeftSoftKey() {
        return leftSoftKey;
    }
    
    // Returns the key code of the right soft key
    public static int getRightSoftKey() {
        return rightSoftKey;
    }
    
}
