import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader {

    /**
     * Reads the whole resource, sized by available(). Returns null on IOException
     * after logging it.
     */
    public final byte[] loadBytes(String resourcePath) {
        try {
            InputStream inputStream = getClass().getResourceAsStream(resourcePath);
            byte[] data = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(data);
            return data;
        } catch (IOException ex) {
            ErrorLog.log("Error loading bytes : " + ex.getMessage());
            return null;
        }
    }
    
}
