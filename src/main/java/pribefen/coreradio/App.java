/*
 * Application entry point that registers the alarm and sleep-timer job creators with the job
 * library, then builds the dependency component that activities and services reach through
 * getComponent.
 */
package pribefen.coreradio;

import android.app.Application;

import pribefen.coreradio.job.AlarmClockJobCreator;
import pribefen.coreradio.job.SleepTimerJobCreator;

public class App extends Application {

    private AppComponent component;

    private AppModule createModule() {
        return new AppModule(this);
    }

    /**
     * Returns null until onCreate has run, so callers must not ask for it earlier.
     */
    public AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.evernote.android.job.JobManager jobManager = com.evernote.android.job.JobManager.create(this);
        jobManager.addJobCreator(new AlarmClockJobCreator());
        jobManager.addJobCreator(new SleepTimerJobCreator());
        component = DaggerAppComponent.builder()
            .appModule(createModule())
            .build();
        getComponent().inject(this);
    }
}
