/*
 * Exercises the sleep timer and alarm clock screens end to end: clicks in the activities store
 * settings and schedule android-job jobs through AlarmManager. runNextJob fires the next alarm and
 * runs the job's service, so the job's result and the MediaService intent it sends can be checked.
 * JobManager is a static singleton with cached per-API proxies, so it is cleared before and after
 * each test and rebuilt by calling App.onCreate again. The helpers read the stored alarm back from
 * JSON with Gson, measure the next alarm's delay against elapsed realtime, and take started
 * services in the order they were sent.
 */
package pribefen.coreradio.ui.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.domain.AlarmRadio;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.repository.impl.RadioRepositoryImpl;
import pribefen.coreradio.job.AlarmClockJob;
import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.ui.activity.AlarmClockActivity;
import pribefen.coreradio.ui.activity.SleepTimerActivity;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

/** Sleep timer and alarm clock screens, and their jobs run as android-job runs them. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {
    static final long MINUTE = 60_000L;
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday. Slot 0 is
     * filler, so DAY_IDS[day] needs no offset.
     */
    static final int[] DAY_IDS = {0, Ids.alarm_clock_day_sunday, Ids.alarm_clock_day_monday, Ids.alarm_clock_day_tuesday,
            Ids.alarm_clock_day_wednesday, Ids.alarm_clock_day_thursday, Ids.alarm_clock_day_friday,
            Ids.alarm_clock_day_saturday};

    final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The radio with id 1 from the repository, fetched synchronously by blocking on its single
     * result.
     */
    final Radio radio = new RadioRepositoryImpl(app, new Gson()).getById(1L).toBlocking().value();

    /** JobManager and its cached proxies are static: App.onCreate may have found another test's. */
    @Before
    public void freshJobManager() throws Exception {
        // Clearing first means App.onCreate finds no JobManager or proxy left over from an earlier
        // test.
        resetJobManager();
        app.onCreate();
    }

    @After
    public void resetJobManager() throws Exception {
        // Sets JobManager's private static instance field to null through reflection.
        Field instance = JobManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The cached proxies are static as well, so each API's proxy is dropped.
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Trigger time minus the current elapsed realtime, in milliseconds; the value is positive
     * while the alarm is still ahead.
     */
    long nextAlarmDelay() {
        return alarms().peekNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime();
    }

    /** Fires the next alarm and runs the job's service as android-job does; answers the job's result. */
    Job.Result runNextJob() throws Exception {
        // The number of results before firing. The new job's result lands at this index once the
        // count grows.
        int done = JobManager.instance().getAllJobResults().size();
        // Firing the alarm makes the app start the exact-alarm service, and idling delivers that
        // start so its intent can be taken.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        Intent exact = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1. The result then appears later, so the
        // loop polls up to 250 times at 20 ms intervals for a new entry.
        Robolectric.buildService(PlatformAlarmServiceExact.class, exact).create().startCommand(0, 1);
        for (int i = 0; i < 250 && JobManager.instance().getAllJobResults().size() == done; i++) {
            Thread.sleep(20);
        }
        // valueAt(done) reads the first result added after firing, which assumes that exactly one
        // new result arrived.
        return JobManager.instance().getAllJobResults().valueAt(done);
    }

    /** The next service intent, which must go to MediaService; null when none. */
    Intent mediaIntent() {
        // Any other service started at this point fails the test rather than being skipped.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            assertEquals(MediaService.class.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    AlarmClockActivity openAlarm(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready for
        // clicks.
        return Robolectric.buildActivity(AlarmClockActivity.class, intent).setup().get();
    }

    AlarmRadio storedAlarm() {
        return new Gson().fromJson(AppSettings.getAlarmJson(app), AlarmRadio.class);
    }

    @Test
    public void sleepTimerCountsDownStopsAndItsJobStopsPlayback() throws Exception {
        SleepTimerActivity screen = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
        ((ListView) screen.findViewById(Ids.sleep_timer_list_view)).performItemClick(null, 1, 1);
        idle();
        assertEquals("The radio will stop in 30 minutes", ShadowToast.getTextOfLatestToast());
        // The stop time is in wall-clock milliseconds, while the alarm delay is in elapsed time;
        // both checks allow 2 seconds of slack.
        assertEquals(System.currentTimeMillis() + 30 * MINUTE, AppSettings.getSleepTimerStopTime(app), 2000);
        assertEquals(30 * MINUTE, nextAlarmDelay(), 2000);

        SleepTimerActivity reopened = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
        idle();
        // A second screen shows the countdown in its title. A few seconds of test time reads as
        // 00:29:5x, so the pattern accepts 00:29:50 through 00:30:00.
        assertTrue(reopened.getTitle().toString(), reopened.getTitle().toString().matches("00:(29:5\\d|30:00)"));
        View stop = reopened.findViewById(Ids.sleep_timer_stop_button);
        assertEquals(View.VISIBLE, stop.getVisibility());

        // The job sends ACTION_STOP to MediaService and resets the stop time to 0.
        assertEquals(Job.Result.SUCCESS, runNextJob());
        assertEquals("ACTION_STOP", mediaIntent().getAction());
        assertEquals(0L, (long) AppSettings.getSleepTimerStopTime(app));

        ((ListView) reopened.findViewById(Ids.sleep_timer_list_view)).performItemClick(null, 0, 0);
        // After item 0 is clicked, stop leaves no scheduled alarm, a stop time of 0, the button
        // hidden and the plain title.
        stop.performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0L, (long) AppSettings.getSleepTimerStopTime(app));
        assertEquals(View.GONE, stop.getVisibility());
        assertEquals("Sleep timer", reopened.getTitle().toString());
    }

    @Test
    public void newAlarmIsScheduledForItsNextOccurrenceAndPlaysOnce() throws Exception {
        // Two minutes ahead: a slow start that crosses into the next minute still leaves one.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 2);
        // alarmClockIntent carries the radio and opens the screen for a new alarm.
        AlarmClockActivity screen = openAlarm(IntentFactory.alarmClockIntent(app, radio));
        // Clicking the time view opens a TimePickerDialog, and its positive button confirms the
        // hour and minute set on it.
        screen.findViewById(Ids.alarm_clock_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(Ids.alarm_clock_button_set_alarm).performClick();
        assertEquals(next.get(Calendar.MINUTE), storedAlarm().getMinute());
        // The alarm is set at minute precision, so the delay is between 60 and 120 s depending on
        // the current second: at 10:00:45 with a target of 10:02:00 it is 75 s. The check of 90 s
        // with 31 s of slack covers 59 to 121 s.
        assertEquals(1.5 * MINUTE, nextAlarmDelay(), 31_000);

        // A new alarm opens at the current minute, which has begun, so it goes to the next day.
        openAlarm(IntentFactory.alarmClockIntent(app, radio))
                .findViewById(Ids.alarm_clock_button_set_alarm).performClick();
        // Setting another alarm replaces the first, so there is still exactly one scheduled alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The current minute at second zero has already passed, so the alarm lands about a day
        // ahead; the check allows two hours of slack.
        assertEquals(24 * 60 * MINUTE, nextAlarmDelay(), 2 * 60 * MINUTE);

        // A one-time alarm plays its radio once; afterwards its stored JSON is null and nothing is
        // scheduled.
        assertEquals(Job.Result.SUCCESS, runNextJob());
        Intent play = mediaIntent();
        assertEquals("ACTION_START_PLAY", play.getAction());
        assertEquals(radio.getName(), ((Radio) play.getParcelableExtra("INTENT_RADIO")).getName());
        assertNull(AppSettings.getAlarmJson(app));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void repeatingAlarmPlaysOnlyOnItsDaysAndRearmsDaily() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // today % 7 + 1 wraps Saturday (7) to Sunday (1); for Tuesday (3) it gives Wednesday (4).
        int tomorrow = today % 7 + 1;
        // Ten minutes back: the job, run now, runs ten minutes late and re-arms at the alarm's time.
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -10);
        AlarmClockActivity screen = openAlarm(IntentFactory.alarmClockIntent(app, radio));
        screen.findViewById(Ids.alarm_clock_time).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Repeat mode ticks only tomorrow's day view, so the stored week days are exactly that one
        // day.
        screen.findViewById(Ids.alarm_clock_repeat).performClick();
        screen.findViewById(DAY_IDS[tomorrow]).performClick();
        screen.findViewById(Ids.alarm_clock_button_set_alarm).performClick();
        assertEquals(Collections.singletonList(tomorrow), storedAlarm().getWeekDays());

        // Today is not a listed day, so the job succeeds without starting playback and re-arms
        // about 23 h 50 min ahead, at the alarm's time tomorrow.
        assertEquals(Job.Result.SUCCESS, runNextJob());
        assertNull(mediaIntent());
        assertEquals((24 * 60 - 10) * MINUTE, nextAlarmDelay(), MINUTE);

        // newAlarmClockIntent opens the saved alarm for editing, with tomorrow already checked.
        // Adding today makes the next run play.
        AlarmClockActivity edit = openAlarm(IntentFactory.newAlarmClockIntent(app));
        assertTrue(((CheckedTextView) edit.findViewById(DAY_IDS[tomorrow])).isChecked());
        edit.findViewById(DAY_IDS[today]).performClick();
        edit.findViewById(Ids.alarm_clock_button_set_alarm).performClick();

        // On a listed day the job starts playback, and the repeating alarm stays scheduled exactly
        // once.
        assertEquals(Job.Result.SUCCESS, runNextJob());
        assertEquals("ACTION_START_PLAY", mediaIntent().getAction());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void removedAlarmIsCancelledAndAJobWithoutAlarmPlaysNothing() throws Exception {
        // Sets an alarm with the screen's default time and the given radio, which the edit screen
        // then removes.
        openAlarm(IntentFactory.alarmClockIntent(app, radio))
                .findViewById(Ids.alarm_clock_button_set_alarm).performClick();
        AlarmClockActivity edit = openAlarm(IntentFactory.newAlarmClockIntent(app));
        edit.findViewById(Ids.alarm_clock_button_remove_alarm).performClick();
        assertEquals("Alarm removed", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertNull(AppSettings.getAlarmJson(app));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // With no saved alarm, the edit screen finishes at once.
        assertTrue(openAlarm(IntentFactory.newAlarmClockIntent(app)).isFinishing());

        // A job scheduled directly, with no alarm stored, fails and sends no media intent.
        AlarmClockJob.schedule(MINUTE);
        assertEquals(Job.Result.FAILURE, runNextJob());
        assertNull(mediaIntent());
    }
}
