package pribefen.coreradio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static String readAsString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    /**
     * The short label of a week day, its first three letters: "Sunday" gives "Sun".
     */
    public static String formatDayName(String dayName) {
        return dayName.length() > 3 ? dayName.substring(0, 3) : dayName;
    }
}
