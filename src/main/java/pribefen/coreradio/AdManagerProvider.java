/*
 * Factory that defers to AppModule.provideAdManager; DaggerAppComponent caches its first
 * AdManager, which then reaches the radio fragments, RadioPlayerActivity, HomeActivity and the
 * radio adapter.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.storage.AdManager;

/**
 * get calls AppModule.provideAdManager each time, so every call yields a new AdManager.
 */
public final class AdManagerProvider implements Factory<AdManager> {
  private final AppModule module;

  public AdManagerProvider(AppModule module) {
    this.module = module;
  }

  public AdManager get() {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideAdManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdManagerProvider create(AppModule module) {
    return new AdManagerProvider(module);
  }
}
