package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.domain.repository.FilterRepository;

/**
 * get builds a new FilterRepositoryImpl with its own Gson on every call; b simply forwards to get.
 */
public final class FilterRepositoryProvider implements a.a.b_2<FilterRepository> {
  private final AppModule module;

  public FilterRepositoryProvider(AppModule module) {
    this.module = module;
  }

  public FilterRepository get() {
    return c.a(module.provideFilterRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static FilterRepositoryProvider create(AppModule module) {
    return new FilterRepositoryProvider(module);
  }
}
