/*
 * Lets the user pick a sleep-timer duration, schedules SleepTimerJob for it, and shows the time
 * left as a live HH:MM:SS title. The chosen absolute stop time is stored in AppSettings.
 * refreshSleepTimer rebuilds a one-second CountDownTimer from it whenever the screen resumes or
 * the choice changes, so the display follows the stored time rather than the activity's lifetime.
 * The stop button unschedules the job, clears the stored time and resets the display.
 */
package pribefen.coreradio.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.job.SleepTimerJob;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.util.AppSettings;

public class SleepTimerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = SleepTimerActivity.class.getSimpleName();

    /**
     * Hides BaseActivity's field; SleepTimerActivityInjector fills it during the inject call in
     * onCreate.
     */
    AnalyticsTracker analyticsTracker;

    private CountDownTimer timer;

    private Button stopButton;

    private void refreshSleepTimer() {
        Long stopAt = AppSettings.getSleepTimerStopTime(getApplicationContext());
        // A stored value of 0 means no timer is set, so the title reverts to the plain label and
        // the stop button is hidden.
        if (stopAt.equals(0L)) {
            setTitle(getString(AppResources.StringIds.sleep_timer));
            stopButton.setVisibility(View.GONE);
        } else {
            stopButton.setVisibility(View.VISIBLE);
            // Any running countdown is cancelled first, so only one timer updates the title.
            if (timer != null) {
                timer.cancel();
            }
            // Time left is recomputed from the stored stop time; if that time has already passed,
            // this is zero or negative and CountDownTimer calls onFinish straight away.
            long stopAfter = stopAt - System.currentTimeMillis();
            timer = new CountDownTimer(stopAfter, 1000) {
                @Override
                public void onTick(final long activeMills) {
                    // Each field is what remains after the larger unit. For 3,725,000 ms, hours is
                    // 1, minutes is 62 minus 60 = 2 and seconds is 3725 minus 3720 = 5, giving
                    // 01:02:05.
                    String time = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(activeMills),
                            TimeUnit.MILLISECONDS.toMinutes(activeMills) -
                                    TimeUnit.HOURS.toMinutes(
                                            TimeUnit.MILLISECONDS.toHours(activeMills)),
                            TimeUnit.MILLISECONDS.toSeconds(activeMills) -
                                    TimeUnit.MINUTES.toSeconds(
                                            TimeUnit.MILLISECONDS.toMinutes(activeMills)));
                    setTitle(time);
                }

                @Override
                public void onFinish() {
                    setTitle(getString(AppResources.StringIds.sleep_timer));
                    stopButton.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_sleep_timer);

        App app = (App) getApplication();
        // Must run before trackScreen below, which uses the field this injection fills.
        app.getComponent().inject(this);
        analyticsTracker.trackScreen("Sleep Timer Activity");

        Toolbar toolbar = (Toolbar) findViewById(AppResources.Ids.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String[] optionArray = getResources().getStringArray(AppResources.Arrays.sleep_timer_entries);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, optionArray);

        ListView listView = (ListView) findViewById(AppResources.Ids.sleep_timer_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        stopButton = (Button) findViewById(AppResources.Ids.sleep_timer_stop_button);
        stopButton.setOnClickListener(v -> {
            // The job, the stored time and the countdown are all cleared before the refresh, so
            // refreshSleepTimer then reflects the cleared setting.
            SleepTimerJob.unschedule();
            AppSettings.clearSleepTimer(getApplicationContext());
            if (timer != null) {
                timer.cancel();
            }
            refreshSleepTimer();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from calling setTitle on a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes both arrays, so the entries and values resources must have the same
        // length and order, and each value must be a whole number of minutes that parseLong
        // accepts.
        String[] optionArray = getResources().getStringArray(AppResources.Arrays.sleep_timer_entries);
        String[] values = getResources().getStringArray(AppResources.Arrays.sleep_timer_default_values);

        long stopAfterMinutes = Long.parseLong(values[position]);
        // Minutes to milliseconds: a value of 30 gives 30 * 60 * 1000 = 1,800,000.
        long stopAfter = stopAfterMinutes * 60 * 1000;

        // Clearing the earlier schedule first means a new choice takes the place of the old one.
        SleepTimerJob.unschedule();
        SleepTimerJob.schedule(stopAfter);

        String msg = String.format("%s %s",
                getString(AppResources.StringIds.sleep_timer_message_stop_information),
                optionArray[position]);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        analyticsTracker.trackEvent("Settings",
                "Sleep Timer Selected",
                optionArray[position]);

        // The absolute stop time is what gets stored, so refreshSleepTimer can work out the time
        // left after the screen is left and reopened.
        long stopAt = System.currentTimeMillis() + stopAfter;
        AppSettings.setSleepTimerStopTime(getApplicationContext(), stopAt);

        refreshSleepTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not start the countdown; this call does, both on first display and on each
        // return to the screen.
        refreshSleepTimer();
    }

}
