/*
 * Implements AppComponent by holding one provider per dependency type and copying their values
 * into each target through static injector helpers. Builder.build requires an AppModule, the
 * constructor runs initialize, and initialize wraps each module-backed factory in DoubleCheck.
 * Nothing is built until the first get, and later gets return that same object. All inject
 * overloads share these cached instances: the RadioService built for HomeActivity is the one
 * MediaService later receives. Components from separate build calls keep separate caches.
 */
package pribefen.coreradio;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pribefen.coreradio.domain.repository.FilterRepository;
import pribefen.coreradio.domain.repository.RadioRepository;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.service.MediaServiceInjector;
import pribefen.coreradio.service.stream.StreamCache;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.BlurHelper;
import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.ui.activity.AlarmClockActivity;
import pribefen.coreradio.ui.activity.AlarmClockActivityInjector;
import pribefen.coreradio.ui.activity.BaseActivity;
import pribefen.coreradio.ui.activity.BaseActivityInjector;
import pribefen.coreradio.ui.activity.FilterCityActivity;
import pribefen.coreradio.ui.activity.FilterCityActivityInjector;
import pribefen.coreradio.ui.activity.FilterGenreActivity;
import pribefen.coreradio.ui.activity.FilterGenreActivityInjector;
import pribefen.coreradio.ui.activity.FilterResultActivity;
import pribefen.coreradio.ui.activity.FilterResultActivityInjector;
import pribefen.coreradio.ui.activity.HomeActivity;
import pribefen.coreradio.ui.activity.HomeActivityInjector;
import pribefen.coreradio.ui.activity.RadioPlayerActivity;
import pribefen.coreradio.ui.activity.RadioPlayerActivityInjector;
import pribefen.coreradio.ui.activity.RecentRadiosActivity;
import pribefen.coreradio.ui.activity.RecentRadiosActivityInjector;
import pribefen.coreradio.ui.activity.SettingsActivity;
import pribefen.coreradio.ui.activity.SettingsActivityInjector;
import pribefen.coreradio.ui.activity.SettingsFragmentInjector;
import pribefen.coreradio.ui.activity.SleepTimerActivity;
import pribefen.coreradio.ui.activity.SleepTimerActivityInjector;
import pribefen.coreradio.ui.adapter.BaseRadioAdapter;
import pribefen.coreradio.ui.adapter.RadioAdapterBinder;
import pribefen.coreradio.ui.radios.FavoriteRadiosFragment;
import pribefen.coreradio.ui.radios.FavoriteRadiosInjector;
import pribefen.coreradio.ui.radios.RadiosFragment;
import pribefen.coreradio.ui.radios.RadiosInjector;

public final class DaggerAppComponent implements AppComponent {
  /**
   * There are nine provider fields, each written once in initialize and read by the inject
   * helpers; the constructor sets them before any inject call can run.
   */
  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<RadioService> radioServiceProvider;

  private Provider<PlayerStatePrefs> playerStatePrefsProvider;

  /**
   * This Gson goes to activities; the repositories built by the module hold their own Gson
   * instances, not this one.
   */
  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<AdManager> adManagerProvider;

  private Provider<BlurHelper> blurHelperProvider;

  private Provider<FilterRepository> filterRepositoryProvider;

  /**
   * Cached RadioRepository handed to FilterResultActivity; it is a different object from the
   * repository inside the cached RadioService, because provideRadioService builds its own.
   */
  private Provider<RadioRepository> radioRepositoryProvider;

  private Provider<StreamCache> streamCacheProvider;

  /**
   * Private, so only Builder.build can construct the component, and only after it has checked that
   * the module is set.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point used by App.onCreate; call appModule, then build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * No provider here depends on another; each holds only the module, so these assignments can run
   * in any order. The module builds a new object on every call; DoubleCheck.provider keeps the
   * first, so each type is built once per component.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck runs the first get under a lock, so concurrent first calls still yield one
    // AnalyticsTracker.
    this.analyticsTrackerProvider = DoubleCheck.provider(AnalyticsTrackerProvider.create(builder.appModule));

    // Without DoubleCheck, each RadioService setter call in the inject helpers would rebuild the
    // service with its repositories and two Database objects; here only the first get pays that
    // cost.
    this.radioServiceProvider = DoubleCheck.provider(RadioServiceProvider.create(builder.appModule));

    this.playerStatePrefsProvider = DoubleCheck.provider(PlayerStatePrefsProvider.create(builder.appModule));

    this.gsonProvider = DoubleCheck.provider(GsonProvider.create(builder.appModule));

    this.adManagerProvider = DoubleCheck.provider(AdManagerProvider.create(builder.appModule));

    this.blurHelperProvider = DoubleCheck.provider(BlurHelperProvider.create(builder.appModule));

    this.filterRepositoryProvider = DoubleCheck.provider(FilterRepositoryProvider.create(builder.appModule));

    this.radioRepositoryProvider = DoubleCheck.provider(RadioRepositoryProvider.create(builder.appModule));

    this.streamCacheProvider = DoubleCheck.provider(StreamCacheProvider.create(builder.appModule));
  }

  @Override
  public void inject(App app) {
  }

  @Override
  public void inject(SettingsActivity.SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // Runs only when the caller's static type is BaseActivity; subclasses with their own overloads
    // never pass through here, which is why their helpers repeat the base setters.
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(RadiosFragment radiosFragment) {
    injectRadiosFragment(radiosFragment);
  }

  @Override
  public void inject(FavoriteRadiosFragment favoriteRadiosFragment) {
    injectFavoriteRadiosFragment(favoriteRadiosFragment);
  }

  @Override
  public void inject(RadioPlayerActivity radioPlayerActivity) {
    injectRadioPlayerActivity(radioPlayerActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(AlarmClockActivity alarmActivity) {
    injectAlarmClockActivity(alarmActivity);
  }

  @Override
  public void inject(SleepTimerActivity sleepTimerActivity) {
    injectSleepTimerActivity(sleepTimerActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(BaseRadioAdapter baseRadioAdapter) {
    injectBaseRadioAdapter(baseRadioAdapter);
  }

  @Override
  public void inject(RecentRadiosActivity recentRadiosActivity) {
    injectRecentRadiosActivity(recentRadiosActivity);
  }

  @Override
  public void inject(FilterCityActivity filterCityActivity) {
    injectFilterCityActivity(filterCityActivity);
  }

  @Override
  public void inject(FilterGenreActivity filterGenreActivity) {
    injectFilterGenreActivity(filterGenreActivity);
  }

  @Override
  public void inject(FilterResultActivity filterResultActivity) {
    injectFilterResultActivity(filterResultActivity);
  }

  @Override
  public void inject(MediaService mediaService) {
    injectMediaService(mediaService);
  }

  private SettingsActivity.SettingsFragment injectSettingsFragment(SettingsActivity.SettingsFragment instance) {
    // The fragment needs only the tracker, so injecting it touches no other provider and builds
    // nothing else.
    SettingsFragmentInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  /**
   * setPlayerStatePrefs receives the PlayerStatePrefs. Every activity-specific inject method below
   * repeats these four base calls before its own, so a new BaseActivity subclass needs the same
   * four calls or its base fields stay unset.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // The first injection of any activity may build the tracker here and the whole RadioService
    // chain on the next line, so it pays for most shared construction.
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    // Returns the same instance so helpers can chain; inject discards it.
    return instance;
  }

  private RadiosFragment injectRadiosFragment(RadiosFragment instance) {
    // RadiosFragment gets the shared RadioService, AdManager and tracker, but no PlayerStatePrefs
    // or Gson.
    RadiosInjector.injectRadioService(instance, radioServiceProvider.get());
    RadiosInjector.injectAdManager(instance, adManagerProvider.get());
    RadiosInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private FavoriteRadiosFragment injectFavoriteRadiosFragment(FavoriteRadiosFragment instance) {
    // These are the same three cached values RadiosFragment receives, so both fragments work with
    // one AdManager and one RadioService.
    FavoriteRadiosInjector.injectRadioService(instance, radioServiceProvider.get());
    FavoriteRadiosInjector.injectAdManager(instance, adManagerProvider.get());
    FavoriteRadiosInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
    return instance;
  }

  /**
   * Several values are set twice, once through the base setters and once through the subclass
   * injector, and each setter call asks its provider again. setAdManager receives the
   * AdManager and setBlurHelper the BlurHelper; this is the only consumer of the BlurHelper.
   */
  private RadioPlayerActivity injectRadioPlayerActivity(RadioPlayerActivity instance) {
    // Base setters run first, then RadioPlayerActivityInjector's; every get returns the cached
    // object, so both rounds pass identical instances.
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    RadioPlayerActivityInjector.setRadioService(instance, radioServiceProvider.get());
    RadioPlayerActivityInjector.setAdManager(instance, adManagerProvider.get());
    RadioPlayerActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    // This get is where a BlurHelper is first created, and it happens only when a
    // RadioPlayerActivity is injected.
    RadioPlayerActivityInjector.setBlurHelper(instance, blurHelperProvider.get());
    RadioPlayerActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    RadioPlayerActivityInjector.setGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * setAdManager here also receives the AdManager, and setPlayerStatePrefs the PlayerStatePrefs.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    HomeActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    HomeActivityInjector.setRadioService(instance, radioServiceProvider.get());
    HomeActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    // HomeActivity receives the same AdManager object as the radio fragments and the adapter.
    HomeActivityInjector.setAdManager(instance, adManagerProvider.get());
    return instance;
  }

  private AlarmClockActivity injectAlarmClockActivity(AlarmClockActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    // AlarmClockActivityInjector.setGson receives the same cached Gson as the base setter above.
    AlarmClockActivityInjector.setGson(instance, gsonProvider.get());
    AlarmClockActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private SleepTimerActivity injectSleepTimerActivity(SleepTimerActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    // SleepTimerActivity adds only the tracker on top of the four base values.
    SleepTimerActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    SettingsActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private BaseRadioAdapter injectBaseRadioAdapter(BaseRadioAdapter instance) {
    // RadioAdapterBinder.setRadioStore receives the cached AdManager, the same object given to the
    // fragments and activities.
    RadioAdapterBinder.setRadioStore(instance, adManagerProvider.get());
    return instance;
  }

  private RecentRadiosActivity injectRecentRadiosActivity(RecentRadiosActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    // The recent-radios screen receives the same RadioService as its base setter, so it and the
    // other screens share one service object.
    RecentRadiosActivityInjector.setRadioService(instance, radioServiceProvider.get());
    RecentRadiosActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private FilterCityActivity injectFilterCityActivity(FilterCityActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    // FilterCityActivity and FilterGenreActivity share one FilterRepository, built when the first
    // of them is injected.
    FilterCityActivityInjector.setFilterRepository(instance, filterRepositoryProvider.get());
    FilterCityActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private FilterGenreActivity injectFilterGenreActivity(FilterGenreActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    FilterGenreActivityInjector.setFilterRepository(instance, filterRepositoryProvider.get());
    FilterGenreActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private FilterResultActivity injectFilterResultActivity(FilterResultActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.get());
    BaseActivityInjector.setPlayerStatePrefs(instance, playerStatePrefsProvider.get());
    BaseActivityInjector.setGson(instance, gsonProvider.get());
    // Only consumer of radioRepositoryProvider here; that repository is built on the first
    // FilterResultActivity injection.
    FilterResultActivityInjector.setRadioRepository(instance, radioRepositoryProvider.get());
    FilterResultActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
    return instance;
  }

  private MediaService injectMediaService(MediaService instance) {
    // MediaService receives the same RadioService as the activities, so the service and the
    // screens share one service object.
    MediaServiceInjector.setRadioService(instance, radioServiceProvider.get());
    // setCurrentRadioStore receives the cached PlayerStatePrefs, the same object set on every
    // activity.
    MediaServiceInjector.setCurrentRadioStore(instance, playerStatePrefsProvider.get());
    // Only consumer of the StreamCache; it is built on the first MediaService injection.
    MediaServiceInjector.setStreamCache(instance, streamCacheProvider.get());
    return instance;
  }

  /**
   * Collects the one required module. A Builder may be built more than once, and each build
   * returns a separate component with its own caches over the same AppModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Fails with IllegalStateException naming pribefen.coreradio.AppModule when appModule was
      // never called.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once with NullPointerException, so build's null check fires only when this
      // method was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
