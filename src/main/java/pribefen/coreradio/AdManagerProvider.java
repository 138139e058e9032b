package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.storage.AdManager;

/**
 * get calls AppModule.provideAdManager each time, so every call yields a new AdManager; b returns
 * the same.
 */
public final class AdManagerProvider implements a.a.b_2<AdManager> {
  private final AppModule module;

  public AdManagerProvider(AppModule module) {
    this.module = module;
  }

  public AdManager get() {
    return c.a(module.provideAdManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static AdManagerProvider create(AppModule module) {
    return new AdManagerProvider(module);
  }
}
