/*
 * Factory that defers to AppModule.provideBlurHelper; DaggerAppComponent wraps it in DoubleCheck,
 * so every injected RadioPlayerActivity receives the same BlurHelper within one component.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.storage.BlurHelper;

/**
 * Each get call creates a new BlurHelper from the application context.
 */
public final class BlurHelperProvider implements Factory<BlurHelper> {
  private final AppModule module;

  public BlurHelperProvider(AppModule module) {
    this.module = module;
  }

  public BlurHelper get() {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideBlurHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BlurHelperProvider create(AppModule module) {
    return new BlurHelperProvider(module);
  }
}
