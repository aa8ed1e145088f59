/*
 * Dagger factory that builds a VideoPlayerPresenter from five injected providers: the screen, the
 * media-source mapper, thread schedulers, the permission manager and the directory manager. The
 * constructor stores the providers. Each get() asks every provider for a value and passes them to
 * the presenter constructor in that fixed order, so a new presenter is made on every call.
 * create() is a static way to build the factory itself. newVideoPlayerPresenter() skips the
 * providers and takes ready instances.
 */
package com.zalnovel.apps.videoplayer;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerPresenter_Factory implements Factory<VideoPlayerPresenter> {
  private final Provider<VideoPlayerScreen> screenProvider;

  private final Provider<MediaSourceMapper> sourceMapperProvider;

  private final Provider<ThreadSchedulers> threadSchedulerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<DirectoryManager> directoryManagerProvider;

  public VideoPlayerPresenter_Factory(
      Provider<VideoPlayerScreen> screenProvider,
      Provider<MediaSourceMapper> sourceMapperProvider,
      Provider<ThreadSchedulers> threadSchedulerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<DirectoryManager> directoryManagerProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored as is and fails only when get() dereferences it.
    assert screenProvider != null;
    this.screenProvider = screenProvider;
    assert sourceMapperProvider != null;
    this.sourceMapperProvider = sourceMapperProvider;
    assert threadSchedulerProvider != null;
    this.threadSchedulerProvider = threadSchedulerProvider;
    assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
  }

  @Override
  public VideoPlayerPresenter get() {
    // Whether two presenters share a screen or scheduler depends on how each provider is scoped.
    // This method itself caches nothing.
    return new VideoPlayerPresenter(
        screenProvider.get(),
        sourceMapperProvider.get(),
        threadSchedulerProvider.get(),
        permissionManagerProvider.get(),
        directoryManagerProvider.get());
  }

  /**
   * The return type is the Factory interface, so callers do not depend on this concrete class.
   */
  public static Factory<VideoPlayerPresenter> create(
      Provider<VideoPlayerScreen> screenProvider,
      Provider<MediaSourceMapper> sourceMapperProvider,
      Provider<ThreadSchedulers> threadSchedulerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<DirectoryManager> directoryManagerProvider) {
    return new VideoPlayerPresenter_Factory(
        screenProvider,
        sourceMapperProvider,
        threadSchedulerProvider,
        permissionManagerProvider,
        directoryManagerProvider);
  }

  /** Proxies to {@link VideoPlayerPresenter VideoPlayerPresenter()} */
  public static VideoPlayerPresenter newVideoPlayerPresenter(
      VideoPlayerScreen screen,
      MediaSourceMapper sourceMapper,
      ThreadSchedulers threadScheduler,
      PermissionManager permissionManager,
      DirectoryManager directoryManager) {
    return new VideoPlayerPresenter(
        screen, sourceMapper, threadScheduler, permissionManager, directoryManager);
  }
}
