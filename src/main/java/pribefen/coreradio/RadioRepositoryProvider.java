package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.domain.repository.RadioRepository;

/**
 * Each get call creates a new RadioRepositoryImpl with its own Gson; b forwards to get.
 */
public final class RadioRepositoryProvider implements a.a.b_2<RadioRepository> {
  private final AppModule module;

  public RadioRepositoryProvider(AppModule module) {
    this.module = module;
  }

  public RadioRepository get() {
    return c.a(module.provideRadioRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static RadioRepositoryProvider create(AppModule module) {
    return new RadioRepositoryProvider(module);
  }
}
