/*
 * Dagger factory for the player screen: each get call asks the module again and throws a
 * NullPointerException with the shown message if the module returns null.
 */
package com.zalnovel.apps.musicplayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MusicModule_ProvidesMusicPlayerScreenFactory
    implements Factory<MusicPlayerScreen> {
  private final MusicModule module;

  public MusicModule_ProvidesMusicPlayerScreenFactory(MusicModule module) {
    // Only checked when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public MusicPlayerScreen get() {
    return Preconditions.checkNotNull(
        module.providesMusicPlayerScreen(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MusicPlayerScreen> create(MusicModule module) {
    return new MusicModule_ProvidesMusicPlayerScreenFactory(module);
  }
}
