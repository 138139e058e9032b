package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.service.stream.StreamCache;

/**
 * Each get call creates a new StreamCache from the application context; b forwards to get.
 */
public final class StreamCacheProvider implements a.a.b_2<StreamCache> {
  private final AppModule module;

  public StreamCacheProvider(AppModule module) {
    this.module = module;
  }

  public StreamCache get() {
    return c.a(module.provideStreamCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static StreamCacheProvider create(AppModule module) {
    return new StreamCacheProvider(module);
  }
}
