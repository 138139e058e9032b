/*
 * Factory over AppModule.provideRadioRepository, used only for FilterResultActivity; its cached
 * repository is separate from the one the module builds inside RadioService.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.domain.repository.RadioRepository;

/**
 * Each get call creates a new RadioRepositoryImpl with its own Gson.
 */
public final class RadioRepositoryProvider implements Factory<RadioRepository> {
  private final AppModule module;

  public RadioRepositoryProvider(AppModule module) {
    this.module = module;
  }

  public RadioRepository get() {
    // A null result throws NullPointerException with this message rather than being injected.
    return Preconditions.checkNotNull(module.provideRadioRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RadioRepositoryProvider create(AppModule module) {
    return new RadioRepositoryProvider(module);
  }
}
