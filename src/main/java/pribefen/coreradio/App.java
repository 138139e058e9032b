package pribefen.coreradio;

import android.app.Application;

import pribefen.coreradio.job.PrimaryJobCreator;
import pribefen.coreradio.job.SecondaryJobCreator;

public class App extends Application {

    private AppComponent component;

    private AppModule createModule() {
        return new AppModule(this);
    }

    /**
     * Returns null until onCreate has built the component; Android runs Application.onCreate
     * before any activity or service is created.
     */
    public AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.evernote.android.job.i jobManager = com.evernote.android.job.i.a(this);
        // Both job creators are constructed without arguments, before the component exists.
        jobManager.a(new PrimaryJobCreator());
        jobManager.a(new SecondaryJobCreator());
        component = DaggerAppComponent.builder()
            .appModule(createModule())
            .build();
        getComponent().inject(this);
    }
}
