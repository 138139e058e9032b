/*
 * Factory over AppModule.provideStreamCache; DaggerAppComponent caches the first StreamCache and
 * gives it to MediaService, the only class here that receives one.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.service.stream.StreamCache;

/**
 * Each get call creates a new StreamCache from the application context.
 */
public final class StreamCacheProvider implements Factory<StreamCache> {
  private final AppModule module;

  public StreamCacheProvider(AppModule module) {
    this.module = module;
  }

  public StreamCache get() {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideStreamCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StreamCacheProvider create(AppModule module) {
    return new StreamCacheProvider(module);
  }
}
