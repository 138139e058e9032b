/*
 * Factory that defers to AppModule.provideAnalyticsTracker; once DaggerAppComponent caches it, one
 * tracker is shared by the settings fragment, both radio fragments and every activity.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.storage.AnalyticsTracker;

/**
 * Every get call reaches AppModule.provideAnalyticsTracker and builds a new AnalyticsTracker.
 */
public final class AnalyticsTrackerProvider implements Factory<AnalyticsTracker> {
  private final AppModule module;

  public AnalyticsTrackerProvider(AppModule module) {
    this.module = module;
  }

  public AnalyticsTracker get() {
    // A null from the module throws NullPointerException with this message instead of being handed
    // out.
    return Preconditions.checkNotNull(module.provideAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnalyticsTrackerProvider create(AppModule module) {
    return new AnalyticsTrackerProvider(module);
  }
}
