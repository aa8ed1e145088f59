/*
 * Builds FileExplorerPresenter objects for Dagger. The constructor stores one Provider for each
 * presenter dependency, and get() asks every provider for a value at call time and passes them by
 * position to the presenter constructor. The static create method wraps the ten providers in a new
 * factory. Nothing is resolved until get() runs, so which instances a presenter receives depends
 * on how each Provider is bound.
 */
package com.zalnovel.apps.explorer;

import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryDelegate;
import com.zalnovel.apps.explorer.filewindow.FileItemDelegate;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.explorer.tabview.FileTabDelegate;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileExplorerPresenter_Factory implements Factory<FileExplorerPresenter> {
  /**
   * Each field holds a Provider rather than an instance, so resolution is put off until get() and
   * repeated on every call.
   */
  private final Provider<FileExplorerScreen> fileExplorerScreenProvider;

  private final Provider<ResourceUtil> resourceProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<CopyClipboard> copyClipboardProvider;

  private final Provider<FileItemDelegate> fileItemDelegateProvider;

  private final Provider<FavoriteDirectoryDelegate> favoriteDirectoryDelegateProvider;

  private final Provider<FileExplorerSearchEngine> fileExplorerSearchEngineProvider;

  private final Provider<FileExplorerBus> fileExplorerBusProvider;

  private final Provider<FileTabDelegate> fileTabDelegateProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  public FileExplorerPresenter_Factory(
      Provider<FileExplorerScreen> fileExplorerScreenProvider,
      Provider<ResourceUtil> resourceProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<CopyClipboard> copyClipboardProvider,
      Provider<FileItemDelegate> fileItemDelegateProvider,
      Provider<FavoriteDirectoryDelegate> favoriteDirectoryDelegateProvider,
      Provider<FileExplorerSearchEngine> fileExplorerSearchEngineProvider,
      Provider<FileExplorerBus> fileExplorerBusProvider,
      Provider<FileTabDelegate> fileTabDelegateProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored here and fails with a NullPointerException only when get() later calls it.
    assert fileExplorerScreenProvider != null;
    this.fileExplorerScreenProvider = fileExplorerScreenProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert copyClipboardProvider != null;
    this.copyClipboardProvider = copyClipboardProvider;
    assert fileItemDelegateProvider != null;
    this.fileItemDelegateProvider = fileItemDelegateProvider;
    assert favoriteDirectoryDelegateProvider != null;
    this.favoriteDirectoryDelegateProvider = favoriteDirectoryDelegateProvider;
    assert fileExplorerSearchEngineProvider != null;
    this.fileExplorerSearchEngineProvider = fileExplorerSearchEngineProvider;
    assert fileExplorerBusProvider != null;
    this.fileExplorerBusProvider = fileExplorerBusProvider;
    assert fileTabDelegateProvider != null;
    this.fileTabDelegateProvider = fileTabDelegateProvider;
    assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  /**
   * Called whenever a presenter is needed, and it returns a new FileExplorerPresenter on every
   * call, never a cached one.
   */
  @Override
  public FileExplorerPresenter get() {
    // Arguments must follow the presenter constructor's parameter order. All ten types differ, so
    // swapping two fails to compile instead of miswiring them. Java evaluates the arguments left
    // to right, so the screen provider is queried first and the permission manager provider last.
    return new FileExplorerPresenter(
        fileExplorerScreenProvider.get(),
        resourceProvider.get(),
        threadSchedulersProvider.get(),
        copyClipboardProvider.get(),
        fileItemDelegateProvider.get(),
        favoriteDirectoryDelegateProvider.get(),
        fileExplorerSearchEngineProvider.get(),
        fileExplorerBusProvider.get(),
        fileTabDelegateProvider.get(),
        permissionManagerProvider.get());
  }

  /**
   * Static creation hook that returns a fresh factory on each call, passing the providers through
   * unchanged.
   */
  public static Factory<FileExplorerPresenter> create(
      Provider<FileExplorerScreen> fileExplorerScreenProvider,
      Provider<ResourceUtil> resourceProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<CopyClipboard> copyClipboardProvider,
      Provider<FileItemDelegate> fileItemDelegateProvider,
      Provider<FavoriteDirectoryDelegate> favoriteDirectoryDelegateProvider,
      Provider<FileExplorerSearchEngine> fileExplorerSearchEngineProvider,
      Provider<FileExplorerBus> fileExplorerBusProvider,
      Provider<FileTabDelegate> fileTabDelegateProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    return new FileExplorerPresenter_Factory(
        fileExplorerScreenProvider,
        resourceProvider,
        threadSchedulersProvider,
        copyClipboardProvider,
        fileItemDelegateProvider,
        favoriteDirectoryDelegateProvider,
        fileExplorerSearchEngineProvider,
        fileExplorerBusProvider,
        fileTabDelegateProvider,
        permissionManagerProvider);
  }
}
