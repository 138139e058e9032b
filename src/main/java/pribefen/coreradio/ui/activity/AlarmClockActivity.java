/*
 * Lets the user create, edit or delete a single radio alarm. onCreate fills the shared hour,
 * minute, radio and checkbox state in one of two ways: from the current clock and the radio passed
 * in the intent, or from the alarm JSON saved earlier in settings. The time picker callback then
 * overwrites the hour and minute. Saving reads the repeat and day toggles, stores the whole alarm
 * as JSON and schedules a job for the next occurrence of the chosen time. Removing unschedules the
 * job and deletes the stored alarm, and both actions close the screen when they succeed.
 */
package pribefen.coreradio.ui.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.AlarmRadio;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.job.AlarmClockJob;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.StreamUtils;

/**
 * The activity is its own time picker listener, so the picker opened from the time text reports
 * back through onTimeSet.
 */
public class AlarmClockActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener{

    private static final String tag = AlarmClockActivity.class.getSimpleName();

    // Non-Android Dependencies:
    @Inject
    Gson gson;
    @Inject
    AnalyticsTracker analytics;

    // States:
    private Radio radio;

    // UI Elements:
    private TextView timeText;
    /**
     * Its checked state decides whether the alarm repeats. Its click handler also shows or hides
     * the day row so the two stay in step.
     */
    private CheckedTextView repeatToggle;
    private LinearLayout daysLayout;

    /**
     * Seven day toggles, Sunday first. This matches the order of the DateFormatSymbols weekday
     * names and of the Calendar constants SUNDAY (1) to SATURDAY (7), which are used when saving
     * and restoring.
     */
    private CheckedTextView daySunday;
    private CheckedTextView dayMonday;
    private CheckedTextView dayTuesday;
    private CheckedTextView dayWednesday;
    private CheckedTextView dayThursday;
    private CheckedTextView dayFriday;
    private CheckedTextView daySaturday;

    // Values:
    private int hourOfDay;
    /**
     * Together with hourOfDay, this holds the chosen alarm time in 24-hour form (hour 0–23, minute
     * 0–59), as given by Calendar.HOUR_OF_DAY and the time picker. It is set in onCreate and
     * replaced by onTimeSet.
     */
    private int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_alarm_clock);

        ((App) getApplication()).getComponent().inject(this);

        // Views are looked up before the branch below, because editing an existing alarm writes
        // straight into the toggles and the day row.
        setupViews();

        // A missing extra counts as true, so any intent without the flag opens the screen for a
        // new alarm.
        if (this.getIntent().getBooleanExtra(
                "INTENT_NEW_ALARM_CLOCK", true)) {

            this.radio = getIntent().getParcelableExtra(
                    "INTENT_DOMAIN_RADIO");
            // A new alarm starts at the current hour and minute, so the picker first opens on the
            // present time.
            Calendar now = Calendar.getInstance();
            hourOfDay = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);

            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setTitle(getString(AppResources.StringIds.alarm_clock_set_new_alarm));

                if (this.radio != null) {
                    this.getSupportActionBar().setSubtitle(this.radio.getName());
                }
            }

        } else {

            // Editing reads the last saved alarm. A null or empty string means nothing was saved
            // and leads to the error path below.
            String data = AppSettings.getAlarmJson(getApplicationContext());
            AlarmRadio alarmRadio = null;
            if (data != null && !data.equals("")) {
                alarmRadio =
                        this.gson.fromJson(data, AlarmRadio.class);
            }
            if (alarmRadio == null) {
                Log
                        .e(tag,
                                "Cannot retrieve AlarmRadio, error initializing previous definition");
                // With no stored alarm there is nothing to edit, so the screen closes instead of
                // showing defaults.
                this.finish();

            } else {

                this.radio = alarmRadio.getRadio();

                hourOfDay = alarmRadio.getHourOfDay();
                minute = alarmRadio.getMinute();

                // The day row is shown only when repeat is on, the same rule the repeat toggle's
                // click handler applies in setupViews.
                this.repeatToggle.setChecked(alarmRadio.isRepeat());
                if (!alarmRadio.isRepeat()) {
                    this.daysLayout.setVisibility(View.GONE);
                } else {
                    this.daysLayout.setVisibility(View.VISIBLE);
                }

                // Stored days are Calendar constants, so 1 is Sunday and 7 is Saturday. For
                // example, a saved list [2, 6] checks only Monday and Friday.
                List<Integer> weekDays = alarmRadio.getWeekDays();
                this.daySunday.setChecked(weekDays.contains(1));
                this.dayMonday.setChecked(weekDays.contains(2));
                this.dayTuesday.setChecked(weekDays.contains(3));
                this.dayWednesday.setChecked(weekDays.contains(4));
                this.dayThursday.setChecked(weekDays.contains(5));
                this.dayFriday.setChecked(weekDays.contains(6));
                this.daySaturday.setChecked(weekDays.contains(7));

                if (this.getSupportActionBar() != null) {
                    this.getSupportActionBar().setTitle(getString(AppResources.StringIds.alarm_clock_edit_alarm));

                    if (this.radio != null) {
                        this.getSupportActionBar().setSubtitle(this.radio.getName());
                    }
                }
            }
        }

        // Runs for both branches, after one of them has set hourOfDay and minute.
        timeText.setText(formatTime(hourOfDay, minute));

        // The lambda reads hourOfDay and minute when tapped, not when registered, so after
        // onTimeSet the picker reopens on the last chosen time. Only the picker follows the
        // device's 12/24-hour setting, not the text.
        this.timeText
                .setOnClickListener(view -> new TimePickerDialog(this, this, hourOfDay, minute, DateFormat
                        .is24HourFormat(this)).show());

        ((Button) findViewById(AppResources.Ids.alarm_clock_button_set_alarm)).setOnClickListener(view -> saveAlarm());
        ((Button) findViewById(AppResources.Ids.alarm_clock_button_remove_alarm)).setOnClickListener(view -> removeAlarm());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        this.finish();
    }

    /**
     * Zero-pads both parts to two digits in the default locale, and the result is always 24-hour.
     * For example, 7 and 5 give "07 : 05", and 21 and 0 give "21 : 00".
     */
    private String formatTime(int hourOfDay, int minute) {
        return String.format(Locale.getDefault(), "%02d : %02d", hourOfDay, minute);
    }

    private void setupViews() {
        Toolbar mToolbar = (Toolbar) findViewById(AppResources.Ids.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        daysLayout = (LinearLayout) findViewById(AppResources.Ids.alarm_clock_days);

        this.timeText = (TextView) findViewById(AppResources.Ids.alarm_clock_time);

        this.repeatToggle = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_repeat);
        // toggle() flips the checked state first, so the visibility check below sees the new
        // value.
        this.repeatToggle.setOnClickListener(view -> {
            this.repeatToggle.toggle();
            if (!this.repeatToggle.isChecked()) {
                this.daysLayout.setVisibility(View.GONE);
            } else {
                this.daysLayout.setVisibility(View.VISIBLE);
            }
        });

        // getWeekdays() is indexed by the Calendar day constants with index 0 unused, so index 1
        // is Sunday and index 7 is Saturday in the default locale.
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();

        this.daySunday = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_day_sunday);
        this.daySunday.setText(StreamUtils.formatDayName(weekdays[1]));
        // Each day toggle only flips its own checked state. The chosen days are read back in
        // saveAlarm.
        this.daySunday.setOnClickListener(v -> this.daySunday.toggle());

        this.dayMonday = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_day_monday);
        this.dayMonday.setText(StreamUtils.formatDayName(weekdays[2]));
        this.dayMonday.setOnClickListener(v -> this.dayMonday.toggle());

        this.dayTuesday = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_day_tuesday);
        this.dayTuesday.setText(StreamUtils.formatDayName(weekdays[3]));
        this.dayTuesday.setOnClickListener(v -> this.dayTuesday.toggle());

        this.dayWednesday = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_day_wednesday);
        this.dayWednesday.setText(StreamUtils.formatDayName(weekdays[4]));
        this.dayWednesday.setOnClickListener(v -> this.dayWednesday.toggle());

        this.dayThursday = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_day_thursday);
        this.dayThursday.setText(StreamUtils.formatDayName(weekdays[5]));
        this.dayThursday.setOnClickListener(v -> this.dayThursday.toggle());

        this.dayFriday = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_day_friday);
        this.dayFriday.setText(StreamUtils.formatDayName(weekdays[6]));
        this.dayFriday.setOnClickListener(v -> this.dayFriday.toggle());

        this.daySaturday = (CheckedTextView) findViewById(AppResources.Ids.alarm_clock_day_saturday);
        this.daySaturday.setText(StreamUtils.formatDayName(weekdays[7]));
        this.daySaturday.setOnClickListener(v -> this.daySaturday.toggle());

    }

    private void saveAlarm() {

        // Runs before the new alarm is stored and scheduled, so the schedule call below starts
        // from an unscheduled job whether the alarm is new or edited.
        AlarmClockJob.unschedule();

        boolean repeatAlarm = this.repeatToggle.isChecked();

        List<Integer> days = new ArrayList<>();

        // Days are collected only when repeat is on, always in Sunday-to-Saturday order. A
        // one-time alarm is stored with an empty list even if some day toggles are still checked.
        if (repeatAlarm) {

            if (this.daySunday.isChecked()) {
                days.add(Calendar.SUNDAY);
            }
            if (this.dayMonday.isChecked()) {
                days.add(Calendar.MONDAY);
            }
            if (this.dayTuesday.isChecked()) {
                days.add(Calendar.TUESDAY);
            }
            if (this.dayWednesday.isChecked()) {
                days.add(Calendar.WEDNESDAY);
            }
            if (this.dayThursday.isChecked()) {
                days.add(Calendar.THURSDAY);
            }
            if (this.dayFriday.isChecked()) {
                days.add(Calendar.FRIDAY);
            }
            if (this.daySaturday.isChecked()) {
                days.add(Calendar.SATURDAY);
            }
        }

        // AlarmRadio will store all the information
        AlarmRadio alarm =
                AlarmRadio.build(this.radio, hourOfDay, minute, repeatAlarm, days);
        // This JSON is what onCreate parses back as AlarmRadio when the screen is opened for
        // editing.
        AppSettings.saveAlarmClock(getApplicationContext(), this.gson.toJson(alarm));

        long delayMillis;
        // The calendar starts at the current moment and only its hour and minute are replaced, so
        // its date stays today unless moved below.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int currentHourInDay = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);

        now.set(Calendar.HOUR_OF_DAY, hourOfDay);
        now.set(Calendar.MINUTE, minute);

        // If the chosen time has already passed today, schedule it for tomorrow
        if (hourOfDay < currentHourInDay) {

            // For example, at 14:30, choosing 09:15 lands here and the target becomes 09:15
            // tomorrow.
            now.add(Calendar.DAY_OF_MONTH, 1);

        } else if (hourOfDay == currentHourInDay && minute <= currentMinute) {

            // An exact match also counts as passed: choosing 14:30 at 14:30 schedules it a full
            // day later rather than with a zero delay.
            now.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The delay is measured against a fresh read of the clock. For example, choosing 16:00 at
        // 14:30 gives about 90 minutes, or 5,400,000 ms.
        delayMillis = now.getTimeInMillis() - System.currentTimeMillis();

        AlarmClockJob.schedule(delayMillis);

        Toast.makeText(AlarmClockActivity.this,
                getString(AppResources.StringIds.alarm_clock_set_message),
                Toast.LENGTH_SHORT).show();

        // Only the analytics label differs between one-time and repeating alarms.
        if (repeatAlarm) {

            this.analytics.trackEvent("Settings", "Alarm Clock - Repeated Selected");

        } else {

            this.analytics.trackEvent("Settings", "Alarm Clock - One Time Selected");
        }

        AlarmClockActivity.this.finish();

    }

    private void removeAlarm() {

        // Unschedules the job even when no alarm is stored, before the stored alarm is checked.
        AlarmClockJob.unschedule();

        // A false result is treated as nothing being stored. Only a warning is logged, no toast is
        // shown and the screen stays open.
        if (!AppSettings.removeAlarmClock(getApplicationContext())) {
            Log.w(tag,
                    "Trying to remove an ic_alarm but nothing is registered, so discarding operation");
        } else {

            Toast.makeText(AlarmClockActivity.this,
                    getString(AppResources.StringIds.alarm_clock_remove_message),
                    Toast.LENGTH_SHORT).show();

            AlarmClockActivity.this.finish();
        }

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stores the picked time in the fields that saveAlarm and the time text's click listener
        // read. Nothing is saved until the set button is pressed.
        this.hourOfDay = hourOfDay;
        this.minute = minute;

        this.timeText.setText(formatTime(AlarmClockActivity.this.hourOfDay,
                AlarmClockActivity.this.minute));
    }

}
