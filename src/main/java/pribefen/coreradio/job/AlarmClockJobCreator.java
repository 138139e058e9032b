/*
 * Turns the tag used by AlarmClockJob.schedule into a new AlarmClockJob; any other tag gets null.
 */
package pribefen.coreradio.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AlarmClockJobCreator implements JobCreator {

  @Override
  public Job create(String tag) {
    switch (tag) {
      case "ALARM_CLOCK_JOB":
          return new AlarmClockJob();
      default:
          return null;
    }
  }
}
