/*
 * Builds every dependency of the app from the application context captured at construction. Each
 * provide method creates a new object on every call and caches nothing. Composite methods call the
 * simpler ones directly: provideRadioService constructs three repositories, each DAO call opens
 * its own Database, and the radio repository gets its own Gson. Sharing happens only in
 * DaggerAppComponent, which keeps the first result of each provider.
 */
package pribefen.coreradio;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import pribefen.coreradio.domain.FavoriteRadio;
import pribefen.coreradio.domain.HistoryRadio;
import pribefen.coreradio.domain.db.Database;
import pribefen.coreradio.domain.repository.FavoriteRadioRepository;
import pribefen.coreradio.domain.repository.FilterRepository;
import pribefen.coreradio.domain.repository.HistoryRadioRepository;
import pribefen.coreradio.domain.repository.RadioRepository;
import pribefen.coreradio.domain.repository.impl.FavoriteRadioRepositoryImpl;
import pribefen.coreradio.domain.repository.impl.FilterRepositoryImpl;
import pribefen.coreradio.domain.repository.impl.HistoryRadioRepositoryImpl;
import pribefen.coreradio.domain.repository.impl.RadioRepositoryImpl;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.domain.service.impl.RadioServiceImpl;
import pribefen.coreradio.service.stream.StreamCache;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.BlurHelper;
import pribefen.coreradio.storage.PlayerStatePrefs;

public class AppModule {

    private Context context;

    public AppModule(App app) {
        // Keeps the application context rather than the App object, so everything built here holds
        // a context that lives as long as the process.
        this.context = app.getApplicationContext();
    }

    Database provideDatabase() {
        return new Database(context);
    }

    com.google.gson.Gson provideGson() {
        return new com.google.gson.Gson();
    }

    /**
     * Each call creates a new Database and takes its DAO, so the favorite and history DAOs used by
     * provideRadioService come from two separate Database objects.
     */
    Dao<FavoriteRadio, Integer> provideFavoriteRadioDao() {
        return provideDatabase().getFavoriteRadioDao();
    }

    Dao<HistoryRadio, Integer> provideHistoryRadioDao() {
        return provideDatabase().getHistoryRadioDao();
    }

    RadioRepository provideRadioRepository() {
        com.google.gson.Gson gson = provideGson();
        // This Gson is created by provideGson during this call and is not the one
        // DaggerAppComponent hands to activities.
        return new RadioRepositoryImpl(context, gson);
    }

    FilterRepository provideFilterRepository() {
        com.google.gson.Gson gson = provideGson();
        return new FilterRepositoryImpl(context, gson);
    }

    FavoriteRadioRepository provideFavoriteRadioRepository() {
        Dao<FavoriteRadio, Integer> favoriteRadioDao = provideFavoriteRadioDao();
        return new FavoriteRadioRepositoryImpl(favoriteRadioDao);
    }

    HistoryRadioRepository provideHistoryRadioRepository() {
        Dao<HistoryRadio, Integer> historyRadioDao = provideHistoryRadioDao();
        return new HistoryRadioRepositoryImpl(historyRadioDao);
    }

    /**
     * Every call rebuilds the whole chain: one call creates a RadioRepositoryImpl with a new Gson,
     * two Database objects, two repositories over their DAOs and the RadioServiceImpl.
     */
    RadioService provideRadioService() {
        RadioRepository radioRepository = provideRadioRepository();
        FavoriteRadioRepository favoriteRadioRepository = provideFavoriteRadioRepository();
        HistoryRadioRepository historyRadioRepository = provideHistoryRadioRepository();
        return new RadioServiceImpl(radioRepository, favoriteRadioRepository, historyRadioRepository);
    }

    PlayerStatePrefs providePlayerStatePrefs() {
        return new PlayerStatePrefs(context);
    }

    AdManager provideAdManager() {
        return new AdManager(context);
    }

    AnalyticsTracker provideAnalyticsTracker() {
        return new AnalyticsTracker(context);
    }

    BlurHelper provideBlurHelper() {
        return new BlurHelper(context);
    }

    StreamCache provideStreamCache() {
        return new StreamCache(context);
    }

}
