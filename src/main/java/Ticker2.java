/*
 * Feeds per-slot values to registered Monster objects and posts report strings over HTTP. tick
 * polls on a fixed interval. When Config's value, shifted down by 32, has changed, tick passes the
 * new value and the shared values array to Network.requestValues. On every call, tick then hands
 * values[i] to the i-th registered monster. sendReport also resets this state and sizes values for
 * two monsters.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class Ticker2 {

    private static byte mode;
    /**
     * Milliseconds between polls in tick. The elapsed time must exceed this value strictly.
     */
    private static short interval;
    /**
     * Indexed in step with registered. It is null until sendReport creates it.
     */
    private static short[] values;
    private static long lastUpdate;
    private static Vector registered;//Monster
    private static boolean busy;
    private static short lastValue;
    public static String report;

    static {
        mode = 20;
        interval = 200;
        registered = new Vector();
    }

    /**
     * Replaces the state. mode becomes 2, values gets two zeroed slots and registered is emptied,
     * so any monster registered earlier is dropped. The body is form-encoded with fields s and m.
     * An IOException is only printed, and Network.reset and clearing busy still run afterward.
     */
    public static void sendReport(int type, String report) {
        Ticker2.report = report;
        mode = 2;
        values = new short[2];
        registered = new Vector((int) mode);
        HttpConnection connection;
        try {
            connection =
                    (HttpConnection) Connector.open("http://reports.example/server/crs.php",
                    Connector.READ_WRITE);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type","application/x-www-form-urlencoded");
            OutputStream stream = connection.openOutputStream();
            stream.write(("s=" + report +"&m=" + (int)mode).getBytes());
            stream.close();
            connection.close();
        }
        catch(IOException ioex){
            ioex.printStackTrace();
        }
        Network.reset();
        busy = false;
    }

    /**
     * The monster's position in registered decides which values slot it reads in tick. The monster
     * is also added to World.
     */
    public static void register(Monster monster, boolean standingMirrored) {
        monster.alwaysMove = true;
        registered.addElement(monster);
        World.add(monster);
    }

    public static void tick() {
        if (System.currentTimeMillis() - lastUpdate - (long) interval > 0) {
            short value;
            // A request goes out only when the value changes. A Config value of 32 maps to 0,
            // which equals the initial lastValue, so that first poll sends nothing.
            if ((value = (short) (Config.currentValue() - 32)) - lastValue != 0) {
                lastValue = value;
                Network.requestValues(value, values, (byte) 0);
            }
            lastUpdate = System.currentTimeMillis();
        }
        // Runs on every call, not only on poll ticks. registered must not hold more entries than
        // values has slots.
        for (byte i = 0; i - registered.size() < 0; ++i) {
            ((Monster)registered.elementAt(i)).applyValue(values[i]);
        }
    }
}
