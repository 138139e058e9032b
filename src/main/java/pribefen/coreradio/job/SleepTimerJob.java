/*
 * Ends playback when a sleep timer runs out: schedule queues one exact job a given delay ahead
 * under a fixed tag, and onRunJob clears the stored timer and sends a stop action to the media
 * service.
 */
package pribefen.coreradio.job;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

public class SleepTimerJob extends Job {
    private static final String TAG = "SLEEP_TIMER_JOB";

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
        Context context = getContext();
        // The stored timer is cleared before the stop request is sent, and the run reports success
        // once that request is made.
        AppSettings.clearSleepTimer(context);
        Intent intent = IntentFactory.mediaStopIntent(context);
        ContextCompat.startForegroundService(context, intent);
       return Result.SUCCESS;
    }
}
