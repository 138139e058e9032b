/*
 * Factory that defers to AppModule.provideFilterRepository; because DaggerAppComponent wraps it in
 * DoubleCheck, FilterCityActivity and FilterGenreActivity receive one shared FilterRepository per
 * component.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.domain.repository.FilterRepository;

/**
 * get builds a new FilterRepositoryImpl with its own Gson on every call.
 */
public final class FilterRepositoryProvider implements Factory<FilterRepository> {
  private final AppModule module;

  public FilterRepositoryProvider(AppModule module) {
    this.module = module;
  }

  public FilterRepository get() {
    // A null from the module becomes NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideFilterRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FilterRepositoryProvider create(AppModule module) {
    return new FilterRepositoryProvider(module);
  }
}
