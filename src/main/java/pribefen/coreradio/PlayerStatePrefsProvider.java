package pribefen.coreradio;

import a.a.c;

import pribefen.coreradio.storage.PlayerStatePrefs;

/**
 * Each get call creates a new PlayerStatePrefs over the application context; b forwards to get.
 */
public final class PlayerStatePrefsProvider implements a.a.b_2<PlayerStatePrefs> {
  private final AppModule module;

  public PlayerStatePrefsProvider(AppModule module) {
    this.module = module;
  }

  public PlayerStatePrefs get() {
    return c.a(module.providePlayerStatePrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static PlayerStatePrefsProvider create(AppModule module) {
    return new PlayerStatePrefsProvider(module);
  }
}
