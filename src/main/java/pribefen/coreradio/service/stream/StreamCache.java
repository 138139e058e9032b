/*
 * Keeps one stream URL per radio id in a serialized map in app-private storage, each entry stamped
 * with its store time and treated as absent after five days. Every public call loads the whole map
 * from the file, and put and remove write it back in full. No state is held between calls apart
 * from the file name.
 */
package pribefen.coreradio.service.stream;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StreamCache {

    private static final String logTag = StreamCache.class.getSimpleName();

    private final Context context;

    private String fileName;

    /**
     * The file name carries the version code, so version 12 uses "FILE-STREAM-12" and a different
     * version code reads and writes a different file. If the code cannot be read, "FILE-STREAM" is
     * used.
     */
    public StreamCache(Context context) {
        this.context = context;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            fileName = String.format(Locale.getDefault(), "FILE-STREAM-%d", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(logTag, "Cannot retrieve the versionCode from application, using default name");
            fileName = "FILE-STREAM";
        }
    }

    // Entries are stored as "<stream url>=====<store time in millis>"
    private String appendTimestamp(String streamUrl) {
        return String.format("%s%s%s", streamUrl, "=====", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * A missing file, as on first use, or unreadable content gives an empty map instead of an
     * exception.
     */
    private Map<Long, String> loadCache() {
        Map<Long, String> cacheStream;
        try {
            final FileInputStream fis = context.openFileInput(fileName);
            final ObjectInputStream ois = new ObjectInputStream(fis);
            cacheStream = (HashMap<Long, String>) (ois.readObject());
            ois.close();
            fis.close();
        } catch (ClassNotFoundException | IOException e) {
            Log.e(logTag, "Exception reading from internal storage the file : " + fileName);
            cacheStream = new HashMap<Long, String>();
        }
        return cacheStream;
    }

    /**
     * Overwrites the whole file with the given map and returns true only when the write completes.
     */
    private boolean writeCache(Map<Long, String> cacheStream) {
        boolean storageSaved = false;
        try {
            final FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            final ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(cacheStream);
            oos.close();
            fos.close();
            storageSaved = true;
        } catch (IOException e) {
            Log.e(logTag, "Error saving the cached streams into internal storage");
        }
        return storageSaved;
    }

    private String extractStreamUrl(String streamWithTimestamp) {
        final String[] data = streamWithTimestamp.split("=====");
        return data.length == 2 ? data[0] : null;
    }

    /**
     * Same split as extractStreamUrl, returning the second part or null.
     */
    private String extractTimestamp(String streamWithTimestamp) {
        final String[] data = streamWithTimestamp.split("=====");
        return data.length == 2 ? data[1] : null;
    }

    /**
     * Returns null for an unknown id, a malformed entry, an unparsable timestamp or an entry older
     * than five days. Expired entries stay in the file until they are replaced or removed.
     */
    public String getStream(Long radioId) {
        String streamUrl = null;

        final Map<Long, String> cache = loadCache();

        if (!cache.containsKey(radioId)) {
            Log.d(logTag, "Cannot find cached stream for radioId " + radioId);
            return streamUrl;
        }

        final String streamWithTimestamp = cache.get(radioId);
        if (streamWithTimestamp == null) {
            Log.d(logTag, "Cannot find cached stream for radioId " + radioId);
            return streamUrl;
        }

        final String storedTimestamp = extractTimestamp(streamWithTimestamp);
        if (storedTimestamp == null) {
            Log.d(logTag, "Cannot get the store timestamp for radioId " + radioId);
            return streamUrl;
        }

        try {
            // Five days is 432,000,000 ms, which fits in int arithmetic. An entry exactly that old
            // is still returned because the check is strictly greater.
            final Long oldTimestamp = Long.valueOf(storedTimestamp);
            // Cached streams expire after five days
            if ((System.currentTimeMillis() - oldTimestamp) > (1000 * 60 * 60 * 24 * 5)) {
                Log.d(logTag, "The stream is expired from radioId " + radioId);
                return null;
            }
        } catch (NumberFormatException e) {
            Log.d(logTag, "Cannot convert timestamp from radioId " + radioId);
            return streamUrl;
        }

        streamUrl = extractStreamUrl(streamWithTimestamp);
        return streamUrl;
    }

    /**
     * Replaces any earlier entry for the id with one stamped at the current time, and returns
     * whether the file write succeeded.
     */
    public boolean putStream(Long radioId, String streamUrl) {
        final Map<Long, String> cache = loadCache();
        cache.put(radioId, appendTimestamp(streamUrl));
        return writeCache(cache);
    }

    /**
     * Returns false without writing when the id is absent, and otherwise the result of the write.
     */
    public boolean removeStream(Long radioId) {
        final Map<Long, String> cache = loadCache();
        if (cache.containsKey(radioId)) {
            cache.remove(radioId);
            return writeCache(cache);
        }
        return false;
    }
}
