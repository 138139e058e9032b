package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.domain.service.RadioService;

/**
 * get rebuilds the service, all three repositories and two Database objects on every call.
 */
public final class RadioServiceProvider implements Factory<RadioService> {
  private final AppModule module;

  public RadioServiceProvider(AppModule module) {
    this.module = module;
  }

  public RadioService get() {
    return Preconditions.checkNotNull(module.provideRadioService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RadioServiceProvider create(AppModule module) {
    return new RadioServiceProvider(module);
  }
}
