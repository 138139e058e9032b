/*
 * Runs MediaService against a local HTTP server that serves playlists, a fake ICY audio stream and
 * one request that never answers. Each test checks playback states, notifications, metadata,
 * history and the stream cache through a MediaControllerCompat. Two shadows pass metadata from the
 * session to the controller. startServer opens a server on a free port before each test, and play
 * builds and starts the service with a play intent.
 */
package pribefen.coreradio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowPowerManager;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.service.stream.PlaylistParser;
import pribefen.coreradio.service.stream.StreamCache;
import pribefen.coreradio.util.IntentFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaServiceTest.SystemSession.class, MediaServiceTest.SystemController.class})
public class MediaServiceTest {
    // As the system's session service does, controllers read the metadata the session last set.
    @Implements(MediaSession.class)
    public static class SystemSession extends ShadowMediaSession {
        /**
         * Static because the session and the controller are separate shadow instances; startServer
         * resets it, so one test's metadata cannot reach the next.
         */
        static MediaMetadata metadata;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            SystemSession.metadata = metadata;
        }
    }

    @Implements(MediaController.class)
    public static class SystemController extends ShadowMediaController {
        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return SystemSession.metadata;
        }
    }

    final App app = (App) RuntimeEnvironment.getApplication();
    // Maps each path to its playlist body; startServer adds /list.pls, and tests add more before
    // playing.
    final Map<String, String> bodies = new HashMap<>();
    // Synchronized because server pool threads append while the test thread reads; it records
    // every path in request order, 404s included.
    final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    // Filled by the controller callback, so it also keeps passing states such as ERROR that
    // state() may no longer report.
    final List<Integer> states = new ArrayList<>();
    HttpServer server;
    ExecutorService pool;
    String base;
    MediaService service;
    MediaControllerCompat controller;

    @Before
    public void startServer() throws IOException {
        SystemSession.metadata = null;
        // Port 0 lets the system choose a free port, and base is then built from the real one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a stalled or long-streaming response
        // does not hold up playlist requests.
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::serve);
        server.start();
        // A one-entry PLS pointing at /live, so resolving it costs a second request.
        bodies.put("/list.pls", "[playlist]\nNumberOfEntries=1\nFile1=" + base + "/live\n");
    }

    @After
    public void stopServer() {
        server.stop(0);
        pool.shutdownNow();
    }

    // Playlists from bodies (/slow* after 1.5 s); /live is an ICY stream titled "Artist - Song" or ?t=; /stall never answers.
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.add(path);
        try (OutputStream out = ex.getResponseBody()) {
            if (path.equals("/stall")) {
                // Sends no headers at all, so the request stays open until the player gives up or
                // the pool is shut down.
                Thread.sleep(60_000);
            } else if (path.equals("/live")) {
                // With icy-metaint 16, the stream is 16 audio bytes and then a length byte whose
                // value times 16 gives the size of the metadata block.
                ex.getResponseHeaders().add("icy-metaint", "16");
                ex.sendResponseHeaders(200, 0);
                String query = ex.getRequestURI().getQuery();
                // "?t=Second" loses its "t=" and gives the title "Second".
                String title = query == null ? "Artist - Song" : query.substring(2);
                // Padded with zero bytes, or cut, to exactly the 32 bytes that the length byte 2
                // announces; "StreamTitle='';" takes 15, so a title longer than 17 bytes would
                // lose its end.
                byte[] meta = Arrays.copyOf(("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8), 32);
                out.write(new byte[16]);
                out.write(2);
                out.write(meta);
                // Each 17-byte write is 16 audio bytes plus a zero length byte meaning no
                // metadata; 400 of them, 50 ms apart, keep the stream open for about 20 s.
                for (int i = 0; i < 400; i++) {
                    out.write(new byte[17]);
                    out.flush();
                    Thread.sleep(50);
                }
            } else if (bodies.containsKey(path)) {
                // The 1.5 s delay lets a test stop or switch stations while this playlist is still
                // loading.
                if (path.startsWith("/slow")) Thread.sleep(1500);
                ex.getResponseHeaders().add("Content-Type", "audio/x-mpegurl");
                byte[] body = bodies.get(path).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                out.write(body);
            } else {
                // -1 sends no body, so missing paths answer 404 at once.
                ex.sendResponseHeaders(404, -1);
            }
        } catch (InterruptedException | IOException e) {
            // the player or the test went away
        }
    }

    Radio radio(String... streams) {
        // Station id 1 with no cities; its streams become a JSON array in the given order.
        return new Gson().fromJson("{\"id\":1,\"name\":\"Zenith FM\",\"cities\":[],\"streams\":"
                + new Gson().toJson(streams) + "}", Radio.class);
    }

    void play(Radio radio) throws Exception {
        // startCommand(0, 1) delivers the play intent with flags 0 and start id 1 after create().
        service = Robolectric.buildService(MediaService.class, IntentFactory.mediaPlayIntent(app, radio))
                .create().startCommand(0, 1).get();
        controller = new MediaControllerCompat(app, service.getSessionToken());
        controller.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                states.add(state.getState());
            }
        });
    }

    void send(Intent intent) {
        // Calls onStartCommand directly on the running instance, then idles so posted work runs
        // before the assertions.
        service.onStartCommand(intent, 0, 1);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about 5 s, idling the main looper each time;
        // the final assert fails if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor2500Ms() throws InterruptedException {
        // 100 rounds of 25 ms, about 2.5 s, which is longer than the 1.5 s /slow delay, so a
        // dropped playlist has time to arrive.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    int state() {
        return controller.getPlaybackState().getState();
    }

    boolean playing() {
        return state() == PlaybackStateCompat.STATE_PLAYING;
    }

    String notificationAction(int index) {
        // Action titles by position in the last foreground notification; an index out of range
        // throws.
        return shadowOf(service).getLastForegroundNotification().actions[index].title.toString();
    }

    @Test
    public void playResolvesPlaylistAndPlaysWithIcyTitleHistoryAndCache() throws Exception {
        play(radio(base + "/list.pls"));
        // Right after the start command the playlist is still loading, so the state is buffering
        // and the notification says so.
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, state());
        assertEquals(app.getString(AppResources.StringIds.buffering),
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1L, (long) service.currentRadioStore.getRadioId());

        // The ICY title "Artist - Song" is expected under the artist key.
        await(() -> controller.getMetadata() != null
                && "Artist - Song".equals(controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST)));
        assertTrue(playing());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Artist - Song", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(AppResources.StringIds.pause), notificationAction(0));
        assertEquals(app.getString(AppResources.StringIds.stop), notificationAction(1));
        assertEquals(app.getString(AppResources.StringIds.share), notificationAction(2));
        // The cache keeps the resolved /live URL, not the playlist URL.
        assertEquals(base + "/live", service.streamCache.getStream(1L));
        assertEquals(1L, service.radioService.getRecentlyPlayed().toBlocking().value().get(0).getId());
    }

    @Test
    public void m3uStationSkipsThePlaylistTextAndPlaysItsEntry() throws Exception {
        bodies.put("/list.m3u", "#EXTM3U\n" + base + "/live\n");
        play(radio(base + "/list.m3u"));
        // Passes only after /live itself was requested, so playback comes from the playlist's
        // entry.
        await(() -> hits.contains("/live") && playing());
        assertEquals(base + "/live", service.streamCache.getStream(1L));
    }

    @Test
    public void stopOrAnotherStationDropsThePendingPlaylist() throws Exception {
        bodies.put("/slow.pls", bodies.get("/list.pls"));
        play(radio(base + "/slow.pls"));
        // The stop arrives before the 1.5 s playlist answer.
        send(IntentFactory.mediaStopIntent(app));
        idleFor2500Ms();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        // The late playlist result is dropped: /live is never requested and the state stays
        // stopped.
        assertFalse(hits.contains("/live"));

        play(radio(base + "/slow.pls"));
        Radio second = new Gson().fromJson("{\"id\":2,\"name\":\"Kiosk\",\"cities\":[],\"streams\":[\""
                + base + "/live?t=Second\"]}", Radio.class);
        // Switches to a station with a direct stream while the first station's playlist is still
        // pending.
        send(IntentFactory.mediaPlayIntent(app, second));
        await(this::playing);
        idleFor2500Ms();
        // After the slow playlist has answered, station 2 is still the one cached and titled.
        assertEquals(base + "/live?t=Second", service.streamCache.getStream(2L));
        assertEquals("Second", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

        // The second station now plays from the stream cache while the first one's playlist loads.
        send(IntentFactory.mediaPlayIntent(app, radio(base + "/slow.pls")));
        send(IntentFactory.mediaPlayIntent(app, second));
        await(this::playing);
        idleFor2500Ms();
        assertEquals(base + "/live?t=Second", service.streamCache.getStream(2L));
        assertEquals("Second", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
    }

    @Test
    public void numericIcyTitleIsNotTakenAsArtist() throws Exception {
        play(radio(base + "/live?t=12345"));
        // The raw title is logged under the tag MediaService even though it is not used as the
        // artist.
        await(() -> ShadowLog.getLogsForTag("MediaService").stream().anyMatch(l -> l.msg.equals("Metadata : 12345")));
        assertTrue(playing());
        // A purely numeric title leaves the artist key unset.
        assertNull(controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
    }

    @Test
    public void failingCachedUrlIsDroppedAndStreamsResolvedAgain() throws Exception {
        // A separate StreamCache writes the entry and the service later reads it, so the cache is
        // read from the app's storage when playback starts.
        new StreamCache(app).putStream(1L, base + "/old");
        play(radio(base + "/list.pls"));
        await(this::playing);
        // Exact order: the cached /old fails with 404, then the playlist is fetched and its /live
        // entry plays.
        assertEquals(Arrays.asList("/old", "/list.pls", "/live"), hits);
        assertEquals(base + "/live", service.streamCache.getStream(1L));
    }

    @Test
    public void allUrlsFailingEndsInErrorAndStopsTheService() throws Exception {
        play(radio(base + "/missing", base + "/gone"));
        await(() -> states.contains(PlaybackStateCompat.STATE_ERROR));
        // Both URLs answer 404, and each is tried once, in the given order.
        assertEquals(Arrays.asList("/missing", "/gone"), hits);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.streamCache.getStream(1L));
    }

    @Test
    public void prepareLongerThanTimeoutEndsInError() throws Exception {
        play(radio(base + "/stall"));
        await(() -> hits.contains("/stall"));
        // Advances the main looper's clock by 30 s and runs the delayed tasks due in that span, so
        // a prepare timeout shorter than that fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(states.contains(PlaybackStateCompat.STATE_ERROR));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void focusLossPausesAndGainResumesThenPauseAndStop() throws Exception {
        play(radio(base + "/live"));
        await(this::playing);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Called directly, as the audio focus listener would be.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle();
        // Focus loss ends in STOPPED, the same state pause reports below, and the notification
        // then offers play.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        assertEquals(app.getString(AppResources.StringIds.play), notificationAction(0));
        assertFalse("paused playback keeps no wake lock", ShadowPowerManager.getLatestWakeLock().isHeld());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        await(this::playing);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Sent app-wide, as the system does when audio output is about to switch to the speaker;
        // it stops playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        send(IntentFactory.mediaStartIntent(app));
        await(this::playing);
        send(IntentFactory.mediaPauseIntent(app));
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        assertEquals(app.getString(AppResources.StringIds.play), notificationAction(0));
        send(IntentFactory.mediaStopIntent(app));
        // Stop both ends the service and takes it out of the foreground.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void browserGetsRootOnlyForThisAppAndNoChildren() throws Exception {
        service = Robolectric.setupService(MediaService.class);
        ComponentName component = new ComponentName(app, MediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MediaBrowserCompat browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        await(browser::isConnected);
        assertEquals("__ROOT__", browser.getRoot());
        List<List<MediaBrowserCompat.MediaItem>> loaded = new ArrayList<>();
        browser.subscribe("__ROOT__", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                loaded.add(children);
            }
        });
        await(() -> !loaded.isEmpty());
        assertTrue(loaded.get(0).isEmpty());
        // A foreign package with an unknown uid gets the empty root, so it can connect but finds
        // nothing to browse.
        assertEquals("__EMPTY_ROOT__", service.onGetRoot("com.example.other", 99999, null).getRootId());
    }

    @Test
    public void parserExpandsPlaylistsAndMmsLinks() {
        // The spaces around the entry are expected to be trimmed in the result.
        bodies.put("/a.m3u", "#EXTM3U\n http://h/m1 \n");
        // Tag and attribute case vary, and there are spaces around the equals sign.
        bodies.put("/b.asx", "<asx><ref href=\"mms://h/a1\"/><REF HREF = \"http://h/a2\"/></asx>");
        List<String> urls = PlaylistParser.resolveStreams(Arrays.asList(base + "/a.m3u", base + "/list.pls",
                base + "/b.asx", base + "/none.pls", "http://h/plain")).toBlocking().value();
        // Expected, in input order: the .m3u URL itself, its header line and its trimmed entry;
        // the .pls entry /live; the mms link as mmsh and then mmst, then the http ref; nothing for
        // the 404 none.pls; and the plain URL unchanged.
        assertEquals(Arrays.asList(base + "/a.m3u", "#EXTM3U", "http://h/m1", base + "/live",
                "mmsh://h/a1", "mmst://h/a1", "http://h/a2", "http://h/plain"), urls);
    }

    @Test
    public void cachedStreamExpiresAfterFiveDays() throws Exception {
        StreamCache cache = new StreamCache(app);
        long day = 24L * 60 * 60 * 1000;
        HashMap<Long, String> stored = new HashMap<>();
        // Stored format: the URL, then "=====", then the save time in epoch millis.
        stored.put(1L, "http://h/fresh=====" + (System.currentTimeMillis() - 4 * day));
        stored.put(2L, "http://h/stale=====" + (System.currentTimeMillis() - 6 * day));
        // Writes the cache's file directly in private mode 0, with entries 4 and 6 days old.
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("FILE-STREAM-1", 0))) {
            out.writeObject(stored);
        }
        // The four-day entry comes back without its suffix, and the six-day one gives null.
        assertEquals("http://h/fresh", cache.getStream(1L));
        assertNull(cache.getStream(2L));
    }
}
