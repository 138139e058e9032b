/*
 * Runs a saved radio alarm as a scheduled job. onRunJob reads the alarm from app settings as JSON,
 * then does one of two things: a one-shot alarm plays once and is deleted, while a repeating alarm
 * plays on its listed weekdays and schedules the next run. The static schedule and unschedule
 * calls work on one shared tag, which AlarmClockJobCreator maps back to this class. onRunJob fills
 * mRadio and mContext before any private helper reads them.
 */
package pribefen.coreradio.job;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.gson.Gson;

import java.util.Calendar;

import pribefen.coreradio.domain.AlarmRadio;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

public class AlarmClockJob extends Job {
    private static final String TAG = "ALARM_CLOCK_JOB";

    private AlarmRadio mRadio;
    private Context mContext;

    /**
     * millis is a delay from now rather than a clock time; fireRepeating passes the gap between
     * the target time and the current time.
     */
    public static void schedule(long millis) {
        new JobRequest.Builder(TAG)
            .setExact(millis)
            .build()
            .schedule();
    }

    public static void unschedule() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    @Override
    protected Result onRunJob(Params params) {
        Result result;
        mContext = getContext();

        String json = AppSettings.getAlarmJson(mContext);
        // A missing or empty stored value gives null, and the run then fails without rescheduling,
        // so a repeating alarm stops there.
        mRadio = (json != null && !json.equals(""))
                ? new Gson().fromJson(json, AlarmRadio.class) : null;

        if (mRadio == null) {
            Log.e(TAG, "AlarmClockJob triggered with empty AlarmRadio discarding operation");
            result = Result.FAILURE;
        } else {
            if (mRadio.isRepeat()) {
                fireRepeating();
            } else {
                fireOnce();
            }
            result = Result.SUCCESS;
        }
        return result;
    }

    private void fireOnce() {
        launchRadio();
        // A one-shot alarm is removed from settings after playback is started and is not scheduled
        // again.
        AppSettings.removeAlarmClock(getContext());
    }

    private void fireRepeating() {
        Calendar calendar = Calendar.getInstance();
        int dow = calendar.get(Calendar.DAY_OF_WEEK);

        // Weekdays use Calendar numbering, Sunday 1 through Saturday 7. A day outside the set
        // skips playback but still reschedules below.
        if (mRadio.getWeekDays().contains(dow)) {
            launchRadio();
        }

        // schedule job for the next day, at the alarm's own time so a late run does not carry over
        calendar.set(Calendar.HOUR_OF_DAY, mRadio.getHourOfDay());
        calendar.set(Calendar.MINUTE, mRadio.getMinute());
        // Adding one calendar day keeps the wall-clock time. Across a daylight-saving change the
        // delay below is 23 or 25 hours rather than 24. A run late past midnight keeps today's time.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        schedule(calendar.getTimeInMillis() - System.currentTimeMillis());
    }

    private void launchRadio() {
        Intent intent = IntentFactory.mediaPlayIntent(mContext, mRadio.getRadio());
        ContextCompat.startForegroundService(mContext, intent);
    }
}
