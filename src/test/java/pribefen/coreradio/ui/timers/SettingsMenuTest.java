/*
 * Drives a real SettingsActivity under Robolectric by clicking preference rows and options-menu
 * items. It then checks what the app's settings readers return and which intents the app started.
 * The click helper finds a preference row by key in the settings fragment's list, clicks it, idles
 * the main looper and takes the next started activity. The menu helper does the same for a menu
 * id, but it polls through await, because the alarm entry finishes its lookup off the main thread.
 * Started-activity and toast queues are read in the order the calls were made.
 */
package pribefen.coreradio.ui.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.domain.AlarmRadio;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.ui.activity.AlarmClockActivity;
import pribefen.coreradio.ui.activity.SettingsActivity;
import pribefen.coreradio.util.AppSettings;

/** The settings screen, and the menu entries that every screen shares through BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    /**
     * The Robolectric application, cast to App, so that shadowOf(app) can read the activities it
     * was asked to start.
     */
    final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * setup() takes the activity through create, start and resume, so the settings fragment and
     * the options menu exist before any click.
     */
    final SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /** Polls, idling the main looper, while the alarm entry looks its radio up on another thread. */
    static <T> T await(Supplier<T> found) throws Exception {
        T t = null;
        for (int i = 0; i < 250 && (t = found.get()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return t;
    }

    /**
     * Selects the item with this id as if it were tapped, then waits for the activity it starts.
     * Answers null when nothing starts within await's limit.
     */
    Intent menu(int id) throws Exception {
        screen.onOptionsItemSelected(new RoboMenuItem(id));
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    /**
     * Every row whose preference key matches is clicked. When none matches, nothing is clicked,
     * and the next started activity, if there is one, is still returned.
     */
    Intent click(String key) {
        ListView list = screen.getFragmentManager().findFragmentById(Ids.content_settings)
                .getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // The rows of a preference list are the Preference objects themselves, so the key is
            // read straight from the item.
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        // Idling lets posted work from the click, such as a dialog or a started activity, run
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsChangeWhatTheirReadersReadAndLinksOpenTheirPages() {
        // Each click toggles its boolean preference once. The asserts below show that wifi-only
        // and auto-play start off, while pause-on-noisy and artwork start on.
        click("preference_wifi_only");
        click("preference_auto_play");
        click("preference_pause_on_noisy");
        click("preference_show_artwork");
        assertTrue(AppSettings.isWifiOnlyMode(app));
        assertTrue(AppSettings.shouldAutoPlay(app));
        assertFalse(AppSettings.isPauseOnNoisyEnabled(app));
        assertFalse(AppSettings.isShowArtwork(app));

        // The startup screen preference opens a list dialog, and clicking its item at index 1 must
        // store tab index 1.
        click("preference_startup_screen");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppSettings.getStartTabIndex(app));

        // Link preferences start a view intent, so the started activity's data string is the page
        // address.
        assertEquals("https://radio-app.example/app", click("preference_vk_pribefen").getDataString());
        assertEquals("https://radio-app.example/radio-list", click("preference_radio_list").getDataString());
        assertEquals("https://radio-app.example/pribefen-list", click("preference_pribefen_list").getDataString());
    }

    @Test
    public void alarmEntryWarnsOpensANewAlarmOrOffersTheChoice() throws Exception {
        // With no radio played yet, the alarm entry only shows a toast, so no started activity is
        // awaited here.
        screen.onOptionsItemSelected(new RoboMenuItem(Ids.action_alarm_clock));
        assertEquals("Play a radio first to set an alarm", ShadowToast.getTextOfLatestToast());

        // Once a radio id is stored, the entry looks that radio up and opens AlarmClockActivity
        // for a new alarm carrying it.
        new PlayerStatePrefs(app).setRadioId(1L);
        Intent newAlarm = menu(Ids.action_alarm_clock);
        assertEquals(AlarmClockActivity.class.getName(), newAlarm.getComponent().getClassName());
        assertTrue(newAlarm.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", false));
        Radio radio = newAlarm.getParcelableExtra("INTENT_DOMAIN_RADIO");
        assertEquals(1L, radio.getId());

        // A saved alarm for 7:00 with no week days makes the entry offer a choice instead. The
        // dialog appears only after the background lookup, which is why it is awaited.
        AppSettings.saveAlarmClock(app, new Gson().toJson(AlarmRadio.build(radio, 7, 0, false, new ArrayList<>())));
        screen.onOptionsItemSelected(new RoboMenuItem(Ids.action_alarm_clock));
        android.support.v7.app.AlertDialog choice =
                (android.support.v7.app.AlertDialog) await(ShadowDialog::getLatestDialog);
        // The first choice opens the saved alarm. The new-alarm extra is read with a default of
        // true, so a missing extra would also fail the check.
        choice.getListView().performItemClick(null, 0, 0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmClockActivity.class.getName(), view.getComponent().getClassName());
        assertFalse(view.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", true));
    }

    @Test
    public void commonMenuSharesTheAppOpensSupportSettingsAndGoesBack() throws Exception {
        // Share builds an ACTION_SEND intent whose text ends with the app's page link.
        Intent share = menu(Ids.action_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Listen to the radio with this app: https://radio-app.example/app",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Support opens a view intent on a page address, and settings opens SettingsActivity even
        // from itself.
        Intent support = menu(Ids.action_support_app);
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://radio-app.example/cash", support.getDataString());
        assertEquals(SettingsActivity.class.getName(),
                menu(Ids.action_settings).getComponent().getClassName());
        // Home, the up button, finishes the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
