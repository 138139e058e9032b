/*
 * Tests RadioPlayerActivity under Robolectric: the header, the favourite and share buttons, play
 * and stop with network and wifi-only checks, controls that follow the MediaService session, the
 * volume bar, the recent radios strip, the menu and auto play. setUp starts a MediaService, reads
 * the RadioService the app component injected into it, and registers its binder so the player's
 * media browser connects to that same instance. Play and stop leave the screen as started-service
 * intents. Tests read these back with nextServiceIntent, and pass them to service.onStartCommand
 * by hand when playback must really run.
 */
package pribefen.coreradio.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.schedulers.TestScheduler;
import rx.plugins.RxJavaHooks;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.service.stream.StreamCache;
import pribefen.coreradio.ui.activity.AlarmClockActivity;
import pribefen.coreradio.ui.activity.RadioPlayerActivity;
import pribefen.coreradio.ui.activity.RecentRadiosActivity;
import pribefen.coreradio.ui.activity.SleepTimerActivity;
import pribefen.coreradio.util.IntentFactory;
import pribefen.coreradio.util.LetterColors;
import pribefen.coreradio.util.RadioDisplay;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerActivityTest {

    private App app;
    private RadioService radios;
    private MediaService service;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MediaService.class);
        // The RadioService the app component injected into the media service.
        radios = ReflectionHelpers.getField(service, "radioService");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        // RxJavaHooks are global. Without this reset, the TestScheduler installed by the recent
        // strip test would stay in place, and later new-thread work would wait for triggerActions
        // that never comes.
        RxJavaHooks.reset();
    }

    private Radio radio(long id) {
        return radios.getById(id).toBlocking().value();
    }

    private RadioPlayerActivity open(long id) {
        // Builds the launch intent through IntentFactory.radioPlayerIntent and takes the activity
        // through create, start, resume and visible.
        return Robolectric.buildActivity(RadioPlayerActivity.class, IntentFactory.radioPlayerIntent(app, radio(id))).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 tries, idling the main looper and sleeping 10 ms between them, so background
        // results get posted and then run. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next started service intent, past the media browser's bind intents. */
    private Intent nextServiceIntent() {
        Intent intent;
        // Intents with the media browser interface action come from binding, not from play or
        // stop, so they are skipped. null means no other start is recorded.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && MediaBrowserServiceCompat.SERVICE_INTERFACE.equals(intent.getAction()));
        return intent;
    }

    private void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed state and the connected flag follow connected, while availability
        // stays true. For example, (TYPE_WIFI, false) gives a disconnected wifi network, which the
        // player reports as no internet.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    private void setPref(String key, boolean value) {
        // commit writes at once, so the next click or open already sees the preference.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
    }

    private static void click(RadioPlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs anything the handler posted, such as a toast or an icon
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(ImageView view) {
        // getCreatedFromResId gives the resource the drawable was created from, so icons can be
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerShowsNameSubtitleAndBlurredCoverOrLetterColour() throws Exception {
        RadioPlayerActivity activity = open(1);
        Radio radio = radio(1);
        CollapsingToolbarLayout bar = activity.findViewById(AppResources.Ids.collapsing_toolbar);
        assertEquals(radio.getName(), bar.getTitle());
        // The expanded header shows the name once: the bar's own expanded title is transparent.
        assertEquals(Color.TRANSPARENT, ((ColorStateList) ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(bar, "collapsingTextHelper"), "getExpandedTextColor")).getDefaultColor());
        assertEquals(radio.getName(), ((TextView) activity.findViewById(AppResources.Ids.player_header_name)).getText().toString());
        assertEquals(RadioDisplay.getSubtitle(radio), ((TextView) activity.findViewById(AppResources.Ids.player_header_metadata)).getText().toString());
        ImageView blur = activity.findViewById(AppResources.Ids.player_header_blur_image);
        // The blurred cover is set asynchronously and only counts as loaded once it is a
        // BitmapDrawable.
        waitFor(() -> blur.getDrawable() instanceof BitmapDrawable);
        // The artwork id is resolved by name at run time, so radio 1's header image must come from
        // the drawable named radio_artwork_1.
        assertEquals(app.getResources().getIdentifier("radio_artwork_1", "drawable", app.getPackageName()), resId(activity.findViewById(AppResources.Ids.player_header_image)));

        Radio plain = radio(2);
        View letterBackground = open(2).findViewById(AppResources.Ids.player_header_blur_image);
        // Radio 2 has no artwork here, so the blur view's background is the letter colour for the
        // first character of its name.
        assertEquals(LetterColors.getLetterColor(app, plain.getName().charAt(0)), ((ColorDrawable) letterBackground.getBackground()).getColor());
    }

    @Test
    public void favouriteButtonTogglesTheFavouriteWithToastAndIcon() {
        RadioPlayerActivity activity = open(3);
        ImageView favorite = activity.findViewById(AppResources.Ids.player_controls_favorite);
        assertEquals(AppResources.Drawables.ic_favorite_white_off, resId(favorite));

        // Each click flips the favourite in RadioService and shows the matching toast and icon, so
        // two clicks return to the start.
        click(activity, AppResources.Ids.player_controls_favorite);
        assertTrue(radios.isFavorite(3L));
        assertEquals(app.getString(AppResources.StringIds.message_radio_player_added_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(AppResources.Drawables.ic_favorite_white_on, resId(favorite));

        click(activity, AppResources.Ids.player_controls_favorite);
        assertFalse(radios.isFavorite(3L));
        assertEquals(app.getString(AppResources.StringIds.message_radio_player_removed_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(AppResources.Drawables.ic_favorite_white_off, resId(favorite));
    }

    @Test
    public void shareButtonSendsTheRadioText() {
        RadioPlayerActivity activity = open(4);
        click(activity, AppResources.Ids.player_controls_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the radio's name followed directly by "!".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(radio(4).getName() + "!"));
    }

    @Test
    public void playChecksConnectionThenWifiOnlyThenSendsPlayAndStopIntents() {
        RadioPlayerActivity activity = open(5);
        // With no connection, play reports no internet even though the network type is wifi and
        // wifi-only is still off.
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        click(activity, AppResources.Ids.player_play_action);
        assertEquals(app.getString(AppResources.StringIds.message_error_loading_radio_no_internet), ShadowToast.getTextOfLatestToast());

        setPref("preference_wifi_only", true);
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        click(activity, AppResources.Ids.player_play_action);
        assertEquals(app.getString(AppResources.StringIds.message_error_loading_radio_no_wifi), ShadowToast.getTextOfLatestToast());
        // The wifi-only refusal must also keep any play intent from being sent.
        assertNull(nextServiceIntent());

        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        click(activity, AppResources.Ids.player_play_action);
        // On connected wifi, play sends ACTION_START_PLAY carrying radio 5 under INTENT_RADIO.
        Intent play = nextServiceIntent();
        assertEquals("ACTION_START_PLAY", play.getAction());
        assertEquals(5L, ((Radio) play.getParcelableExtra("INTENT_RADIO")).getId());

        click(activity, AppResources.Ids.player_stop_action);
        assertEquals("ACTION_STOP", nextServiceIntent().getAction());
    }

    @Test
    public void controlsAndArtistFollowTheServiceForThisRadio() throws Exception {
        // A local server on an ephemeral port answers every request with status 200 and no body
        // (length -1), so playback has a reachable address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The local URL is stored in StreamCache under radio id 1 before the screen opens.
            new StreamCache(app).putStream(1L, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            RadioPlayerActivity activity = open(1);
            View play = activity.findViewById(AppResources.Ids.player_play_action);
            View stop = activity.findViewById(AppResources.Ids.player_stop_action);
            View spinner = activity.findViewById(AppResources.Ids.player_controls_progress_bar);
            TextView metadata = activity.findViewById(AppResources.Ids.player_header_metadata);

            click(activity, AppResources.Ids.player_play_action);
            // The recorded start intent is run by hand, since a started-service intent is only
            // recorded here, not delivered.
            service.onStartCommand(nextServiceIntent(), 0, 1);
            // Buffering may already be over by the first check, so either the spinner or stop is
            // accepted, and play must be hidden in both cases.
            waitFor(() -> spinner.getVisibility() == View.VISIBLE || stop.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, play.getVisibility());
            waitFor(() -> stop.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, spinner.getVisibility());
            // Robolectric's framework session keeps no metadata, so the artist the service sets
            // is handed to the screen's controller as the framework would.
            MediaController controller = (MediaController) MediaControllerCompat.getMediaController(activity).getMediaController();
            shadowOf(controller).executeOnMetadataChanged(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_ARTIST, "Some Artist").build());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Some Artist", metadata.getText().toString());

            click(activity, AppResources.Ids.player_stop_action);
            // Stop is also run through the service, so that play comes back and stop hides only
            // once the service's state changes.
            service.onStartCommand(nextServiceIntent(), 0, 2);
            waitFor(() -> play.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, stop.getVisibility());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void volumeBarSetsAndFollowsTheMusicStream() {
        RadioPlayerActivity activity = open(6);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.findViewById(AppResources.Ids.player_audio_seek_bar);
        // The bar's range equals the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());

        // A programmatic setProgress still changes the stream volume, so the bar's listener
        // applies changes whatever their source.
        bar.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // The volume is already 6 before the key press, and the bar must then read 6, so the key
        // handler re-reads the stream volume into the bar.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, bar.getProgress());
    }

    @Test
    public void recentStripShowsTilesOpensThePlayerAndMore() throws Exception {
        radios.addToHistory(radio(1));
        // The sleep separates the two history entries in time, so radio 2 is the newest.
        Thread.sleep(5);
        radios.addToHistory(radio(2));
        // The history answer comes after the first layout, and only on the main thread.
        TestScheduler later = new TestScheduler();
        // Work scheduled on the new-thread scheduler now waits in the TestScheduler until
        // triggerActions runs it on this thread.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> later);
        RadioPlayerActivity activity = open(7);
        RecyclerView strip = activity.findViewById(AppResources.Ids.player_recent_radios_recycle_view);
        later.triggerActions();
        Thread.sleep(100);
        // Even after the history work has run and 100 ms have passed, the adapter is still empty
        // until the main looper is idled by waitFor.
        assertEquals(0, strip.getAdapter().getItemCount());
        waitFor(() -> strip.getChildCount() == 2);
        View letterTile = strip.getChildAt(0);
        // Newest first puts radio 2 in tile 0, shown as its first letter. Tile 1 is radio 1 with
        // its image visible.
        assertEquals(radio(2).getName().substring(0, 1),
                ((TextView) letterTile.findViewById(AppResources.Ids.recent_radio_image_text)).getText().toString());
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(AppResources.Ids.recent_radio_image).getVisibility());

        // Tapping a tile opens the player for that radio and finishes the current one.
        letterTile.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2L, ((Radio) player.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
        assertTrue(activity.isFinishing());

        RadioPlayerActivity other = open(7);
        // The more entry opens RecentRadiosActivity and also finishes this screen.
        click(other, AppResources.Ids.recent_radio_more);
        assertEquals(RecentRadiosActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void menuOpensSleepTimerAndAlarmClockOrTheAlarmChoice() {
        RadioPlayerActivity activity = open(8);
        shadowOf(activity).clickMenuItem(AppResources.Ids.action_sleep_timer);
        assertEquals(SleepTimerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(AppResources.Ids.action_alarm_clock);
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClockActivity.class.getName(), alarm.getComponent().getClassName());
        // With no alarm_clock preference stored, the alarm menu item opens AlarmClockActivity
        // directly for this radio.
        assertEquals(8L, ((Radio) alarm.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());

        // A stored alarm_clock value, here "{}", makes the same menu item offer a two-entry choice
        // instead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("alarm_clock", "{}").commit();
        shadowOf(activity).clickMenuItem(AppResources.Ids.action_alarm_clock);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog.getListView()).performItemClick(0);
        // Entry 0 opens the alarm screen with INTENT_NEW_ALARM_CLOCK set to false. The default of
        // true means the extra must be present.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("INTENT_NEW_ALARM_CLOCK", true));
    }

    @Test
    public void autoPlayStartsPlaybackOnOpenUnlessWifiOnlyWithoutWifi() {
        setPref("preference_auto_play", true);
        setPref("preference_wifi_only", true);
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        // Auto play on, with wifi-only on and a mobile network, sends nothing when the screen
        // opens.
        open(9);
        assertNull(nextServiceIntent());

        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        // The same setup on wifi starts playback of radio 9 as soon as the screen opens.
        open(9);
        Intent play = nextServiceIntent();
        assertEquals("ACTION_START_PLAY", play.getAction());
        assertEquals(9L, ((Radio) play.getParcelableExtra("INTENT_RADIO")).getId());
    }
}
