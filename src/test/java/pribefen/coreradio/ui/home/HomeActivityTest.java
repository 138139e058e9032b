/*
 * Drives HomeActivity under Robolectric against the app's radio catalogue: the all-radios and
 * favorites tabs, search, sort order, the navigation drawer, the quick player bar and launches
 * from a notification. setUp injects a throwaway FavoriteRadiosFragment to reach the RadioService
 * the tests use to change favorites. It also registers MediaService's binder for bind requests, so
 * the activity's media browser connects to the service instance created here. Lists fill
 * asynchronously, so most tests poll with waitFor before asserting on adapters or views.
 */
package pribefen.coreradio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources.Colors;
import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.AppResources.StringIds;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.ui.activity.FilterCityActivity;
import pribefen.coreradio.ui.activity.FilterGenreActivity;
import pribefen.coreradio.ui.activity.HomeActivity;
import pribefen.coreradio.ui.activity.RadioPlayerActivity;
import pribefen.coreradio.ui.activity.SettingsActivity;
import pribefen.coreradio.ui.activity.SleepTimerActivity;
import pribefen.coreradio.ui.adapter.BaseRadioAdapter;
import pribefen.coreradio.ui.radios.FavoriteRadiosFragment;
import pribefen.coreradio.ui.radios.RadiosFragment;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.RadioDisplay;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private App app;
    private RadioService radios;
    private MediaService service;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // The RadioService the component hands to the screens.
        FavoriteRadiosFragment target = new FavoriteRadiosFragment();
        app.getComponent().inject(target);
        // ReflectionHelpers reads the private field that inject has just filled in.
        radios = ReflectionHelpers.getField(target, "radioService");
        // setupService creates the service, and registering its onBind result makes any
        // bindService for the MediaService component receive that binder. Without it, the screens'
        // media browser would have nothing to connect to.
        service = Robolectric.setupService(MediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    @After
    public void tearDown() {
        // Glide holds a process-wide instance, and tearing it down after each test keeps pending
        // image loads from carrying into the next test.
        Glide.tearDown();
    }

    /**
     * Callers commit the edit before building the activity, so the value is already written when
     * the screen reads it.
     */
    private SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private Radio radio(long id) {
        // Blocks until the Single from getById emits. A lookup error surfaces here as an exception
        // and fails the test at this point.
        return radios.getById(id).toBlocking().value();
    }

    /**
     * Tries the condition up to 200 times, idling the main looper and then sleeping 10 ms between
     * tries. The sleep lets background threads post their results, and the next idle runs them.
     * The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView list(HomeActivity activity, Class<? extends Fragment> tab) {
        // Takes the first attached fragment of the given tab class and casts its root view, so
        // each tab's view must be the RecyclerView itself. get() throws if no fragment of that
        // class is attached.
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get().getView();
    }

    private static List<String> names(RecyclerView list) {
        BaseRadioAdapter adapter = (BaseRadioAdapter) list.getAdapter();
        // Reads names from the adapter rather than from views, so items that are not laid out are
        // still included.
        return IntStream.range(0, adapter.getItemCount()).mapToObj(i -> adapter.getRadio(i).getName()).collect(Collectors.toList());
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this only works for rows currently on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void drawer(HomeActivity activity, int id) {
        ((NavigationView) activity.findViewById(Ids.navigation_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPlayerFor(Intent intent, long radioId) {
        assertEquals(RadioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(radioId, ((Radio) intent.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
    }

    @Test
    public void tabsListCatalogAndFavoritesOpeningOnTheStartTab() throws Exception {
        radios.addToFavorite(radio(3));
        prefs().putString("preference_startup_screen", "1").commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With "preference_startup_screen" set to "1", the pager opens on index 1, the favorites
        // tab.
        assertEquals(1, ((ViewPager) activity.findViewById(Ids.viewpager)).getCurrentItem());
        RecyclerView all = list(activity, RadiosFragment.class);
        RecyclerView favorites = list(activity, FavoriteRadiosFragment.class);
        // The catalogue has 12 radios and only radio 3 was favorited, so both counts must be
        // reached before the rows exist.
        waitFor(() -> all.getAdapter().getItemCount() == 12 && favorites.getAdapter().getItemCount() == 1);
        assertEquals(radio(1).getName(), names(all).get(0));
        assertEquals(radio(3).getName(), text(row(favorites, 0, Ids.radio_name)));
        assertEquals(RadioDisplay.getSubtitle(radio(3)), text(row(favorites, 0, Ids.radio_metadata)));
        // Row 0 shows an image view, while row 1 shows the single letter "C" in the text slot used
        // in place of artwork.
        assertEquals(View.VISIBLE, row(all, 0, Ids.radio_image).getVisibility());
        assertEquals("C", text(row(all, 1, Ids.radio_image_text)));
    }

    @Test
    public void tapOpensPlayerForResultAndFavoritesReloadOnReturnAndOnRemove() throws Exception {
        radios.addToFavorite(radio(3));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView favorites = list(activity, FavoriteRadiosFragment.class);
        waitFor(() -> favorites.getAdapter().getItemCount() == 1);
        // Tapping a favorite starts the player with startActivityForResult, using request code
        // 1001 and the tapped radio.
        row(favorites, 0, Ids.row_radio).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertPlayerFor(started.intent, 3);

        row(favorites, 0, Ids.radio_pop_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView popup = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The first entry of the row's popup removes the favorite. It is chosen by position, not
        // by label.
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        waitFor(() -> favorites.getAdapter().getItemCount() == 0);
        assertFalse(radios.isFavorite(3L));

        // Radio 4 is favorited behind the screen's back. The reload that shows it comes once the
        // player's result is handed back.
        radios.addToFavorite(radio(4));
        // receiveResult delivers RESULT_OK for the recorded intent, as if the player had just
        // finished.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> favorites.getAdapter().getItemCount() == 1);
    }

    @Test
    public void radiosTabSearchFiltersByNameAndCloseShowsAll() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView all = list(activity, RadiosFragment.class);
        waitFor(() -> all.getAdapter().getItemCount() == 12);
        MenuItem search = ((Toolbar) activity.findViewById(Ids.toolbar)).getMenu().findItem(Ids.action_search);
        assertTrue(search.isVisible());

        SearchView searchView = (SearchView) search.getActionView();
        searchView.setIconified(false);
        // The capitalised query still matches radio 2, so matching ignores case. The names are
        // read straight after setQuery without waiting, so the filtering is synchronous.
        searchView.setQuery("COASTAL", false);
        assertEquals(List.of(radio(2).getName()), names(all));
        searchView.setQuery("", false);
        // Clearing the query and collapsing the view must bring back all 12 radios.
        searchView.setIconified(true);
        assertEquals(12, all.getAdapter().getItemCount());

        // The favorites tab has no search.
        ((ViewPager) activity.findViewById(Ids.viewpager)).setCurrentItem(1);
        // Idling runs the page-change work that updates the toolbar menu before its search item is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Toolbar) activity.findViewById(Ids.toolbar)).getMenu().findItem(Ids.action_search).isVisible());
    }

    @Test
    public void orderDialogStoresSortAndReloadsBothLists() throws Exception {
        radios.addToFavorite(radio(2));
        radios.addToFavorite(radio(4));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView all = list(activity, RadiosFragment.class);
        RecyclerView favorites = list(activity, FavoriteRadiosFragment.class);
        waitFor(() -> all.getAdapter().getItemCount() == 12 && favorites.getAdapter().getItemCount() == 2);

        shadowOf(activity).clickMenuItem(Ids.action_order_list);
        // Item 2 of the order dialog stores sort order 2, which AppSettings then reports.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, AppSettings.getSortOrder(app));
        // names returns a new list, so sorting it builds the expected order without touching the
        // adapter. For example, "b", "A", "c" become "c", "b", "A".
        List<String> descending = names(all);
        descending.sort(String.CASE_INSENSITIVE_ORDER.reversed());
        // Both tabs must reload: the catalogue reaches the reversed order, and the favorites come
        // back as radio 2 then radio 4.
        waitFor(() -> names(all).equals(descending) && names(favorites).equals(List.of(radio(2).getName(), radio(4).getName())));
    }

    @Test
    public void drawerThemeSwitchStoresDarkAndRecreates() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity light = controller.get();
        drawer(light, Ids.navigation_switch_theme);
        // Item 1 of the theme dialog chooses dark. The idle lets the setting be stored and the
        // activity be recreated.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isDarkTheme(app));
        TypedValue primary = new TypedValue();
        // The theme is read from controller.get() again, not from the earlier reference, so the
        // check sees whichever instance the controller now holds.
        controller.get().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(app.getResources().getColor(Colors.dark_color_primary), primary.data);
    }

    @Test
    public void drawerOpensFiltersSleepTimerSettingsAndAlarmWarning() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // items and screens are parallel arrays: each drawer entry must start the activity at the
        // same index.
        int[] items = {Ids.navigation_genre, Ids.navigation_city, Ids.navigation_sleep_timer, Ids.navigation_settings};
        Class<?>[] screens = {FilterGenreActivity.class, FilterCityActivity.class, SleepTimerActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer(activity, items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The alarm clock entry is checked apart from the others because it shows a warning toast.
        drawer(activity, Ids.navigation_alarm_clock);
        assertEquals(app.getString(StringIds.message_warning_alarm_clock), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickPlayerShowsLastRadioAndChecksNetworkBeforePlaying() throws Exception {
        // A stored radio id of 1 makes the quick player bar appear with radio 1's title once it
        // has loaded.
        new PlayerStatePrefs(app).setRadioId(1L);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View bar = activity.findViewById(Ids.quick_radio_player);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(radio(1).getName(), text(activity.findViewById(Ids.quick_radio_player_title)));
        View play = activity.findViewById(Ids.quick_radio_player_play_button);
        assertEquals(View.VISIBLE, play.getVisibility());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        prefs().putBoolean("preference_wifi_only", true).commit();
        // With wifi-only on and the default active network (kept as mobile), play shows the
        // no-wifi toast.
        play.performClick();
        assertEquals(app.getString(StringIds.message_error_loading_radio_no_wifi), ShadowToast.getTextOfLatestToast());
        NetworkInfo mobile = manager.getActiveNetworkInfo();
        // With no active network at all, play reports no internet instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        play.performClick();
        assertEquals(app.getString(StringIds.message_error_loading_radio_no_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(mobile);
        prefs().putBoolean("preference_wifi_only", false).commit();
        // Earlier service start records are cleared, so getNextStartedService returns the start
        // caused by this click.
        shadowOf(app).clearStartedServices();
        play.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_START_PLAY", start.getAction());
        assertEquals(1L, ((Radio) start.getParcelableExtra("INTENT_RADIO")).getId());
        activity.findViewById(Ids.quick_radio_player_stop_button).performClick();
        // The stop button also starts MediaService. Only the target component is checked here.
        assertEquals(MediaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Tapping the bar itself opens the full player for radio 1, again for result with request
        // code 1001.
        bar.performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertPlayerFor(started.intent, 1);

        // The bar follows the session of the media service.
        MediaSessionCompat session = ReflectionHelpers.getField(service, "mediaSession");
        View stop = activity.findViewById(Ids.quick_radio_player_stop_button);
        View spinner = activity.findViewById(Ids.quick_radio_player_progress_bar);
        // A buffering state shows the spinner and hides both play and stop.
        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_BUFFERING, 0, 1).build());
        waitFor(() -> spinner.getVisibility() == View.VISIBLE && play.getVisibility() == View.GONE && stop.getVisibility() == View.GONE);
        // Robolectric hands the metadata to controllers through its shadow only.
        MediaMetadata artist = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_ARTIST, "Night Owls").build();
        MediaController controller = (MediaController) MediaControllerCompat.getMediaController(activity).getMediaController();
        shadowOf(controller).setMetadata(artist);
        // executeOnMetadataChanged invokes the callbacks the bar registered on this controller,
        // while setMetadata makes getMetadata return the same artist.
        shadowOf(controller).executeOnMetadataChanged(artist);
        // Moving to playing shows stop, hides the spinner and puts the artist text into the
        // metadata line.
        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build());
        TextView metadata = activity.findViewById(Ids.quick_radio_player_metadata);
        waitFor(() -> stop.getVisibility() == View.VISIBLE && spinner.getVisibility() == View.GONE && text(metadata).equals("Night Owls"));
    }

    @Test
    public void notificationIntentOpensPlayerOnce() {
        // A launch with INTENT_NOTIFICATION true and a radio extra opens the player for that radio
        // straight away.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("INTENT_NOTIFICATION", true).putExtra("INTENT_DOMAIN_RADIO", radio(5));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertPlayerFor(shadowOf(activity).getNextStartedActivity(), 5);
        // The default of true makes this check fail unless the extra is present and has been reset
        // to false on the activity's intent.
        assertFalse(activity.getIntent().getBooleanExtra("INTENT_NOTIFICATION", true));
    }
}
