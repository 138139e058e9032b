// Stand-in for wseemann.media.FFmpegMediaPlayer, the FFmpeg-based native player, which no
// registry serves and which can't load here. It opens the stream over HTTP on its own thread,
// follows the stream's ICY metadata and reports to its listeners on the main looper. No audio is
// decoded.
package wseemann.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Follows an HTTP stream's ICY metadata but never decodes or plays audio, unlike the library's
 * FFmpeg player, which plays what it is given. prepareAsync starts a reader thread that opens the
 * URL, reports prepared, then skips the audio between metadata blocks and reports each new
 * StreamTitle. Every callback is posted to the main looper and dropped once reset, release or
 * another prepareAsync has replaced that reader.
 */
public class FFmpegMediaPlayer {

    public static final int MEDIA_INFO_METADATA_UPDATE = 802;

    public interface OnBufferingUpdateListener { void onBufferingUpdate(FFmpegMediaPlayer mp, int percent); }
    public interface OnCompletionListener { void onCompletion(FFmpegMediaPlayer mp); }
    public interface OnErrorListener { boolean onError(FFmpegMediaPlayer mp, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(FFmpegMediaPlayer mp, int what, int extra); }
    public interface OnPreparedListener { void onPrepared(FFmpegMediaPlayer mp); }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnPreparedListener onPreparedListener;
    private String dataSource;
    private int streamType;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean playing;
    private String icyMetadata;
    /** The thread reading the current stream; null once reset or released. */
    private volatile StreamReader reader;

    public void setAudioStreamType(int streamType) { this.streamType = streamType; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { onBufferingUpdateListener = listener; }
    public void setOnCompletionListener(OnCompletionListener listener) { onCompletionListener = listener; }
    public void setOnErrorListener(OnErrorListener listener) { onErrorListener = listener; }
    public void setOnInfoListener(OnInfoListener listener) { onInfoListener = listener; }
    public void setOnPreparedListener(OnPreparedListener listener) { onPreparedListener = listener; }

    public void setDataSource(String path) { dataSource = path; }

    public void prepareAsync() {
        stopReading();
        reader = new StreamReader(dataSource);
        reader.start();
    }

    /**
     * Only sets the flag: no sound is played, whereas the library's start begins playback.
     */
    public void start() { playing = true; }

    public boolean isPlaying() { return playing; }

    /**
     * Volumes are kept but never applied, as no audio is output.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /** The StreamTitle of the last metadata block that changed it, or null. */
    public String getIcyMetadata() { return icyMetadata; }

    public void reset() {
        stopReading();
        dataSource = null;
        playing = false;
        icyMetadata = null;
    }

    public void release() { reset(); }

    private void stopReading() {
        StreamReader current = reader;
        reader = null;
        if (current != null) current.close();
    }

    private static String streamTitle(String metadata) {
        int start = metadata.indexOf("StreamTitle='");
        if (start < 0) return null;
        start += "StreamTitle='".length();
        int end = metadata.indexOf("';", start);
        return end < 0 ? null : metadata.substring(start, end);
    }

    private final class StreamReader extends Thread {
        private final String url;
        private volatile HttpURLConnection connection;
        private volatile boolean closed;

        StreamReader(String url) {
            super("FFmpegMediaPlayer");
            setDaemon(true);
            this.url = url;
        }

        void close() {
            closed = true;
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }

        /** Runs the callback on the main looper, unless this stream was reset or released by then. */
        private void post(Runnable callback) {
            mainHandler.post(() -> { if (reader == this) callback.run(); });
        }

        private void postError(int extra) {
            post(() -> { if (onErrorListener != null) onErrorListener.onError(FFmpegMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra); });
        }

        /** Reads past count bytes of audio, which is not decoded; false at the end of the stream. */
        private boolean skipAudio(DataInputStream in, long count) throws IOException {
            byte[] audio = new byte[8192];
            for (int n; count > 0; count -= n) {
                if ((n = in.read(audio, 0, (int) Math.min(audio.length, count))) < 0) return false;
            }
            return true;
        }

        @Override
        public void run() {
            try {
                // A URL that is not HTTP fails the cast and is reported as MEDIA_ERROR_IO, whereas
                // the library's player also opens local files.
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (closed) return;
                connection.setRequestProperty("Icy-MetaData", "1");
                int status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    postError(status);
                    return;
                }
                // A playlist or text answer is not audio: it fails as a stream that can't be played.
                String type = String.valueOf(connection.getContentType()).toLowerCase();
                if (type.startsWith("text/") || type.contains("mpegurl") || type.contains("scpls")) {
                    postError(MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
                    return;
                }
                int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
                DataInputStream in = new DataInputStream(connection.getInputStream());
                post(() -> { if (onPreparedListener != null) onPreparedListener.onPrepared(FFmpegMediaPlayer.this); });
                String lastTitle = null;
                while (skipAudio(in, metaInt > 0 ? metaInt : Long.MAX_VALUE)) {
                    int length = in.read();
                    if (length < 0) break;
                    byte[] metadata = new byte[length * 16];
                    in.readFully(metadata);
                    String title = streamTitle(new String(metadata, StandardCharsets.UTF_8));
                    if (title != null && !title.equals(lastTitle)) {
                        lastTitle = title;
                        post(() -> {
                            icyMetadata = title;
                            if (onInfoListener != null) onInfoListener.onInfo(FFmpegMediaPlayer.this, MEDIA_INFO_METADATA_UPDATE, 0);
                        });
                    }
                }
                post(() -> {
                    playing = false;
                    if (onCompletionListener != null) onCompletionListener.onCompletion(FFmpegMediaPlayer.this);
                });
            } catch (Exception e) {
                postError(MediaPlayer.MEDIA_ERROR_IO);
            } finally {
                HttpURLConnection c = connection;
                if (c != null) c.disconnect();
            }
        }
    }
}
