/*
 * Factory over AppModule.providePlayerStatePrefs; once cached, the same PlayerStatePrefs reaches
 * every activity through the base setters and MediaService through setCurrentRadioStore.
 */
package pribefen.coreradio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pribefen.coreradio.storage.PlayerStatePrefs;

/**
 * Each get call creates a new PlayerStatePrefs over the application context.
 */
public final class PlayerStatePrefsProvider implements Factory<PlayerStatePrefs> {
  private final AppModule module;

  public PlayerStatePrefsProvider(AppModule module) {
    this.module = module;
  }

  public PlayerStatePrefs get() {
    // A null from the module becomes NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePlayerStatePrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerStatePrefsProvider create(AppModule module) {
    return new PlayerStatePrefsProvider(module);
  }
}
