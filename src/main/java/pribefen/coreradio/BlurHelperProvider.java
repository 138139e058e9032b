package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.storage.BlurHelper;

/**
 * Each get call creates a new BlurHelper from the application context; b forwards to get.
 */
public final class BlurHelperProvider implements a.a.b_2<BlurHelper> {
  private final AppModule module;

  public BlurHelperProvider(AppModule module) {
    this.module = module;
  }

  public BlurHelper get() {
    return c.a(module.provideBlurHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static BlurHelperProvider create(AppModule module) {
    return new BlurHelperProvider(module);
  }
}
