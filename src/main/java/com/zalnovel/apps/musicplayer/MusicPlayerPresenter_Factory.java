/*
 * Builds MusicPlayerPresenter instances from six dependency providers. The constructor stores the
 * providers, and each get() call asks every provider for a value and passes the six values in
 * constructor order. The static create method wraps providers in a new factory, and
 * newMusicPlayerPresenter builds a presenter straight from ready-made values.
 */
package com.zalnovel.apps.musicplayer;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.TimeUtil;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Has no cache, so each get() call creates a new presenter; any sharing is left to whatever scope
 * wraps this factory.
 */
public final class MusicPlayerPresenter_Factory implements Factory<MusicPlayerPresenter> {
  private final Provider<MusicPlayerScreen> screenProvider;

  private final Provider<RxMediaPlayer> rxMediaPlayerProvider;

  private final Provider<TimeUtil> timeUtilProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<DirectoryManager> directoryManagerProvider;

  public MusicPlayerPresenter_Factory(Provider<MusicPlayerScreen> screenProvider,
      Provider<RxMediaPlayer> rxMediaPlayerProvider,
      Provider<TimeUtil> timeUtilProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<DirectoryManager> directoryManagerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider surfaces
    // at the first get().
    assert screenProvider != null;
    this.screenProvider = screenProvider;
    assert rxMediaPlayerProvider != null;
    this.rxMediaPlayerProvider = rxMediaPlayerProvider;
    assert timeUtilProvider != null;
    this.timeUtilProvider = timeUtilProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
  }

  /**
   * The order of the arguments must match the presenter constructor: screen, player, time utility,
   * schedulers, permission manager, directory manager.
   */
  @Override
  public MusicPlayerPresenter get() {
    return new MusicPlayerPresenter(
        screenProvider.get(),
        rxMediaPlayerProvider.get(),
        timeUtilProvider.get(),
        threadSchedulersProvider.get(),
        permissionManagerProvider.get(),
        directoryManagerProvider.get());
  }

  /**
   * Has the same effect as calling the constructor, with the result returned as the Factory
   * interface.
   */
  public static Factory<MusicPlayerPresenter> create(Provider<MusicPlayerScreen> screenProvider,
      Provider<RxMediaPlayer> rxMediaPlayerProvider,
      Provider<TimeUtil> timeUtilProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<DirectoryManager> directoryManagerProvider) {
    return new MusicPlayerPresenter_Factory(screenProvider, rxMediaPlayerProvider, timeUtilProvider, threadSchedulersProvider, permissionManagerProvider, directoryManagerProvider);
  }

  /**
   * Builds the presenter directly, without providers, with the same argument order as get().
   */
  public static MusicPlayerPresenter newMusicPlayerPresenter(MusicPlayerScreen screen,
      RxMediaPlayer rxMediaPlayer,
      TimeUtil timeUtil,
      ThreadSchedulers threadSchedulers,
      PermissionManager permissionManager,
      DirectoryManager directoryManager) {
    return new MusicPlayerPresenter(screen, rxMediaPlayer, timeUtil, threadSchedulers, permissionManager, directoryManager);
  }
}
