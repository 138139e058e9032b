package pribefen.coreradio;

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

/**
 * Fills the fields of each injected type by handing provider results to the matching Injector
 * setters. Only Builder.build creates an instance, and all providers share the one AppModule given
 * to the builder.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The provider fields are written only in initialize and never reassigned afterwards.
   */
  private javax.a.a_2<AnalyticsTracker> analyticsTrackerProvider;

  private javax.a.a_2<RadioService> radioServiceProvider;

  private javax.a.a_2<PlayerStatePrefs> playerStatePrefsProvider;

  private javax.a.a_2<com.google.gson.Gson> gsonProvider;

  private javax.a.a_2<AdManager> adManagerProvider;

  private javax.a.a_2<BlurHelper> blurHelperProvider;

  private javax.a.a_2<FilterRepository> filterRepositoryProvider;

  private javax.a.a_2<RadioRepository> radioRepositoryProvider;

  private javax.a.a_2<StreamCache> streamCacheProvider;

  /**
   * Private: instances come only from Builder.build, which has already checked the module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * No provider here depends on another; each holds only the module, so these assignments can run
   * in any order. The module builds a new object on every call, so whether a type is shared
   * depends on how a.a.a_2.a treats the wrapped provider.
   */
  private void initialize(final Builder builder) {

    this.analyticsTrackerProvider = a.a.a_2.a(AnalyticsTrackerProvider.create(builder.appModule));

    this.radioServiceProvider = a.a.a_2.a(RadioServiceProvider.create(builder.appModule));

    this.playerStatePrefsProvider = a.a.a_2.a(PlayerStatePrefsProvider.create(builder.appModule));

    this.gsonProvider = a.a.a_2.a(GsonProvider.create(builder.appModule));

    this.adManagerProvider = a.a.a_2.a(AdManagerProvider.create(builder.appModule));

    this.blurHelperProvider = a.a.a_2.a(BlurHelperProvider.create(builder.appModule));

    this.filterRepositoryProvider = a.a.a_2.a(FilterRepositoryProvider.create(builder.appModule));

    // Only FilterResultActivity receives this provider's result; its RadioRepository is separate
    // from the ones built inside the RadioService.
    this.radioRepositoryProvider = a.a.a_2.a(RadioRepositoryProvider.create(builder.appModule));

    this.streamCacheProvider = a.a.a_2.a(StreamCacheProvider.create(builder.appModule));
  }

  /**
   * App has no fields to fill, so this overload does nothing, although App.onCreate still calls
   * it.
   */
  @Override
  public void inject(App app) {
  }

  @Override
  public void inject(SettingsActivity.SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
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
    SettingsFragmentInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  /**
   * setAlarmStorage receives the PlayerStatePrefs. Every activity-specific inject method below
   * repeats these four base calls before its own, so a new BaseActivity subclass needs the same
   * four calls or its base fields stay unset.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    return instance;
  }

  /**
   * Same three dependencies as FavoriteRadiosFragment, none of them set through
   * BaseActivityInjector.
   */
  private RadiosFragment injectRadiosFragment(RadiosFragment instance) {
    RadiosInjector.injectRadioService(instance, radioServiceProvider.b());
    RadiosInjector.injectAdManager(instance, adManagerProvider.b());
    RadiosInjector.injectAnalytics(instance, analyticsTrackerProvider.b());
    return instance;
  }

  private FavoriteRadiosFragment injectFavoriteRadiosFragment(FavoriteRadiosFragment instance) {
    FavoriteRadiosInjector.injectRadioService(instance, radioServiceProvider.b());
    FavoriteRadiosInjector.injectAdManager(instance, adManagerProvider.b());
    FavoriteRadiosInjector.injectAnalytics(instance, analyticsTrackerProvider.b());
    return instance;
  }

  /**
   * Several values are set twice, once through the base setters and once through the subclass
   * injector, and each setter call asks its provider again. setPlaybackManager receives the
   * AdManager and setPlayerHelper the BlurHelper; this is the only consumer of the BlurHelper.
   */
  private RadioPlayerActivity injectRadioPlayerActivity(RadioPlayerActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    RadioPlayerActivityInjector.setRadioService(instance, radioServiceProvider.b());
    RadioPlayerActivityInjector.setPlaybackManager(instance, adManagerProvider.b());
    RadioPlayerActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    RadioPlayerActivityInjector.setPlayerHelper(instance, blurHelperProvider.b());
    RadioPlayerActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    RadioPlayerActivityInjector.setGson(instance, gsonProvider.b());
    return instance;
  }

  /**
   * setPlaybackManager here also receives the AdManager, and setAlarmStorage the PlayerStatePrefs.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    HomeActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    HomeActivityInjector.setRadioService(instance, radioServiceProvider.b());
    HomeActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    HomeActivityInjector.setPlaybackManager(instance, adManagerProvider.b());
    return instance;
  }

  /**
   * Gson and the analytics tracker are set again through AlarmClockActivityInjector after the base
   * setters.
   */
  private AlarmClockActivity injectAlarmClockActivity(AlarmClockActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    AlarmClockActivityInjector.setGson(instance, gsonProvider.b());
    AlarmClockActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  private SleepTimerActivity injectSleepTimerActivity(SleepTimerActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    SleepTimerActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    SettingsActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  private BaseRadioAdapter injectBaseRadioAdapter(BaseRadioAdapter instance) {
    // The adapter's only dependency is the AdManager, set through setRadioStore.
    RadioAdapterBinder.setRadioStore(instance, adManagerProvider.b());
    return instance;
  }

  private RecentRadiosActivity injectRecentRadiosActivity(RecentRadiosActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    RecentRadiosActivityInjector.setRadioService(instance, radioServiceProvider.b());
    RecentRadiosActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  private FilterCityActivity injectFilterCityActivity(FilterCityActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    // Only FilterCityActivity and FilterGenreActivity receive the FilterRepository.
    FilterCityActivityInjector.setFilterRepository(instance, filterRepositoryProvider.b());
    FilterCityActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  private FilterGenreActivity injectFilterGenreActivity(FilterGenreActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    FilterGenreActivityInjector.setFilterRepository(instance, filterRepositoryProvider.b());
    FilterGenreActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  private FilterResultActivity injectFilterResultActivity(FilterResultActivity instance) {
    BaseActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    BaseActivityInjector.setRadioService(instance, radioServiceProvider.b());
    BaseActivityInjector.setAlarmStorage(instance, playerStatePrefsProvider.b());
    BaseActivityInjector.setGson(instance, gsonProvider.b());
    FilterResultActivityInjector.setRadioRepository(instance, radioRepositoryProvider.b());
    FilterResultActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.b());
    return instance;
  }

  /**
   * MediaService gets no base fields; setCurrentRadioStore receives the PlayerStatePrefs, and this
   * is the only consumer of the StreamCache.
   */
  private MediaService injectMediaService(MediaService instance) {
    MediaServiceInjector.setRadioService(instance, radioServiceProvider.b());
    MediaServiceInjector.setCurrentRadioStore(instance, playerStatePrefsProvider.b());
    MediaServiceInjector.setStreamCache(instance, streamCacheProvider.b());
    return instance;
  }

  /**
   * Only builder() creates a Builder; it may be reused, and each build call makes a new component
   * over the same module.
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
      // A later call replaces the module; only the one set when build runs is used.
      this.appModule = a.a.c.a(appModule);
      return this;
    }
  }
}
