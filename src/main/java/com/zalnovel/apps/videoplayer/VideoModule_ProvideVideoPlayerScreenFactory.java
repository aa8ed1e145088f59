/*
 * Supplies VideoPlayerScreen to Dagger by calling the module's provide method on each get.
 */
package com.zalnovel.apps.videoplayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoModule_ProvideVideoPlayerScreenFactory implements Factory<VideoPlayerScreen> {
  private final VideoModule module;

  public VideoModule_ProvideVideoPlayerScreenFactory(VideoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VideoPlayerScreen get() {  
    // A null screen fails here with a NullPointerException carrying this message, instead of
    // failing later where the screen is used.
    return Preconditions.checkNotNull(
        module.provideVideoPlayerScreen(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoPlayerScreen> create(VideoModule module) {
    return new VideoModule_ProvideVideoPlayerScreenFactory(module);
  }
}
