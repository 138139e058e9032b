package pribefen.coreradio;

import a.a.c;

/**
 * get returns a new Gson instance from AppModule on every call; b forwards to get.
 */
public final class GsonProvider implements a.a.b_2<com.google.gson.Gson> {
  private final AppModule module;

  public GsonProvider(AppModule module) {
    this.module = module;
  }

  public com.google.gson.Gson get() {
    return c.a(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static GsonProvider create(AppModule module) {
    return new GsonProvider(module);
  }
}
