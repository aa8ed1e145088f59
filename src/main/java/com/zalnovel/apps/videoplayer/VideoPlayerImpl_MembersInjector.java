/*
 * Sets the presenter field of a VideoPlayerImpl from a provider, asking the provider once per
 * injection.
 */
package com.zalnovel.apps.videoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerImpl_MembersInjector implements MembersInjector<VideoPlayerImpl> {
  private final Provider<VideoPlayerPresenter> presenterProvider;

  public VideoPlayerImpl_MembersInjector(Provider<VideoPlayerPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VideoPlayerImpl> create(
      Provider<VideoPlayerPresenter> presenterProvider) {
    return new VideoPlayerImpl_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VideoPlayerImpl instance) {
    // A null target fails with an explicit NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static single-field variant; unlike injectMembers it does no null check on the instance.
   */
  public static void injectPresenter(
      VideoPlayerImpl instance, Provider<VideoPlayerPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
