package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.domain.service.RadioService;

/**
 * get rebuilds the service, all three repositories and two Database objects on every call; b
 * forwards.
 */
public final class RadioServiceProvider implements a.a.b_2<RadioService> {
  private final AppModule module;

  public RadioServiceProvider(AppModule module) {
    this.module = module;
  }

  public RadioService get() {
    return c.a(module.provideRadioService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static RadioServiceProvider create(AppModule module) {
    return new RadioServiceProvider(module);
  }
}
