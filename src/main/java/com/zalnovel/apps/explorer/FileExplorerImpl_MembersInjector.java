/*
 * Fills the injectable fields of a FileExplorerImpl from five providers: the presenter, the
 * favorite directory adapter, the file item adapter, the tab adapter and the resource helper.
 * injectMembers takes one value from every provider in a single pass. Each static inject method
 * sets only one field from the provider it is given. Whether a get call returns a new or a shared
 * object depends on how that provider is scoped.
 */
package com.zalnovel.apps.explorer;

import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryAdapter;
import com.zalnovel.apps.explorer.filewindow.FileItemAdapter;
import com.zalnovel.apps.explorer.tabview.FileTabAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileExplorerImpl_MembersInjector implements MembersInjector<FileExplorerImpl> {
  private final Provider<FileExplorerPresenter> fileExplorerPresenterProvider;

  private final Provider<FavoriteDirectoryAdapter> favoriteDirectoryAdapterProvider;

  private final Provider<FileItemAdapter> fileItemAdapterProvider;

  private final Provider<FileTabAdapter> fileTabAdapterProvider;

  private final Provider<ResourceUtil> resourceUtilProvider;

  public FileExplorerImpl_MembersInjector(
      Provider<FileExplorerPresenter> fileExplorerPresenterProvider,
      Provider<FavoriteDirectoryAdapter> favoriteDirectoryAdapterProvider,
      Provider<FileItemAdapter> fileItemAdapterProvider,
      Provider<FileTabAdapter> fileTabAdapterProvider,
      Provider<ResourceUtil> resourceUtilProvider) {
    // These checks use assert, so they run only when assertions are enabled; otherwise a null
    // provider fails later at its get call.
    assert fileExplorerPresenterProvider != null;
    this.fileExplorerPresenterProvider = fileExplorerPresenterProvider;
    assert favoriteDirectoryAdapterProvider != null;
    this.favoriteDirectoryAdapterProvider = favoriteDirectoryAdapterProvider;
    assert fileItemAdapterProvider != null;
    this.fileItemAdapterProvider = fileItemAdapterProvider;
    assert fileTabAdapterProvider != null;
    this.fileTabAdapterProvider = fileTabAdapterProvider;
    assert resourceUtilProvider != null;
    this.resourceUtilProvider = resourceUtilProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same five providers in the same order.
   */
  public static MembersInjector<FileExplorerImpl> create(
      Provider<FileExplorerPresenter> fileExplorerPresenterProvider,
      Provider<FavoriteDirectoryAdapter> favoriteDirectoryAdapterProvider,
      Provider<FileItemAdapter> fileItemAdapterProvider,
      Provider<FileTabAdapter> fileTabAdapterProvider,
      Provider<ResourceUtil> resourceUtilProvider) {
    return new FileExplorerImpl_MembersInjector(
        fileExplorerPresenterProvider,
        favoriteDirectoryAdapterProvider,
        fileItemAdapterProvider,
        fileTabAdapterProvider,
        resourceUtilProvider);
  }

  @Override
  public void injectMembers(FileExplorerImpl instance) {
    // A null target fails here with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, the fields before it stay set and the
    // later ones keep their old values.
    instance.fileExplorerPresenter = fileExplorerPresenterProvider.get();
    instance.favoriteDirectoryAdapter = favoriteDirectoryAdapterProvider.get();
    instance.fileItemAdapter = fileItemAdapterProvider.get();
    instance.fileTabAdapter = fileTabAdapterProvider.get();
    instance.resourceUtil = resourceUtilProvider.get();
  }

  /**
   * Sets a single field without building an injector; unlike injectMembers it does no null check,
   * so a null instance throws NullPointerException at the field write.
   */
  public static void injectFileExplorerPresenter(
      FileExplorerImpl instance,
      Provider<FileExplorerPresenter> fileExplorerPresenterProvider) {
    instance.fileExplorerPresenter = fileExplorerPresenterProvider.get();
  }

  public static void injectFavoriteDirectoryAdapter(
      FileExplorerImpl instance,
      Provider<FavoriteDirectoryAdapter> favoriteDirectoryAdapterProvider) {
    instance.favoriteDirectoryAdapter = favoriteDirectoryAdapterProvider.get();
  }

  public static void injectFileItemAdapter(
      FileExplorerImpl instance, Provider<FileItemAdapter> fileItemAdapterProvider) {
    instance.fileItemAdapter = fileItemAdapterProvider.get();
  }

  public static void injectFileTabAdapter(
      FileExplorerImpl instance, Provider<FileTabAdapter> fileTabAdapterProvider) {
    instance.fileTabAdapter = fileTabAdapterProvider.get();
  }

  public static void injectResourceUtil(
      FileExplorerImpl instance, Provider<ResourceUtil> resourceUtilProvider) {
    instance.resourceUtil = resourceUtilProvider.get();
  }
}
