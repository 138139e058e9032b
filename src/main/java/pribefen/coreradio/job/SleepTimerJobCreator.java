/*
 * Turns the tag used by SleepTimerJob.schedule into a new SleepTimerJob; any other tag gets null.
 */
package pribefen.coreradio.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class SleepTimerJobCreator implements JobCreator {

  @Override
  public Job create(String tag) {
    switch (tag) {
      case "SLEEP_TIMER_JOB":
          return new SleepTimerJob();
      default:
          return null;
    }
  }
}
