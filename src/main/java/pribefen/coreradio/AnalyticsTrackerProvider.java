package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.storage.AnalyticsTracker;

/**
 * Every get call reaches AppModule.provideAnalyticsTracker and builds a new AnalyticsTracker; b
 * only forwards to get.
 */
public final class AnalyticsTrackerProvider implements a.a.b_2<AnalyticsTracker> {
  private final AppModule module;

  public AnalyticsTrackerProvider(AppModule module) {
    this.module = module;
  }

  public AnalyticsTracker get() {
    return c.a(module.provideAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static AnalyticsTrackerProvider create(AppModule module) {
    return new AnalyticsTrackerProvider(module);
  }
}
