/*
 * A Dagger factory that returns a new RxMediaPlayer on each get, served through one shared,
 * stateless factory instance.
 */
package com.zalnovel.apps.musicplayer;

import dagger.internal.Factory;

public final class RxMediaPlayer_Factory implements Factory<RxMediaPlayer> {
  private static final RxMediaPlayer_Factory INSTANCE = new RxMediaPlayer_Factory();

  @Override
  public RxMediaPlayer get() {
    return new RxMediaPlayer();
  }

  public static Factory<RxMediaPlayer> create() {
    return INSTANCE;
  }
}
