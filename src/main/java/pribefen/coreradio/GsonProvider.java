/*
 * Factory over AppModule.provideGson; DoubleCheck in DaggerAppComponent makes its first Gson the
 * one every activity receives, while the module's repositories build their own.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get returns a new Gson instance from AppModule on every call.
 */
public final class GsonProvider implements Factory<com.google.gson.Gson> {
  private final AppModule module;

  public GsonProvider(AppModule module) {
    this.module = module;
  }

  public com.google.gson.Gson get() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GsonProvider create(AppModule module) {
    return new GsonProvider(module);
  }
}
