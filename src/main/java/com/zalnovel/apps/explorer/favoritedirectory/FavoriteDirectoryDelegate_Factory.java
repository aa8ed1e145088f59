/*
 * Dagger factory that creates a FavoriteDirectoryDelegate from five providers: the favorites
 * repository, the diff callback, the directory manager, the view-model mapper and the thread
 * schedulers. The constructor keeps the providers and does not call them. Each get() then asks
 * every provider for an instance and passes the five values to the delegate constructor in a fixed
 * order. Instances are therefore created lazily, when a delegate is requested, and whether they
 * are shared depends on how each provider is scoped.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteDirectoryDelegate_Factory implements Factory<FavoriteDirectoryDelegate> {
  private final Provider<FavoriteDirectoryRepo> favoriteDirectoryRepoProvider;

  private final Provider<FavoriteDirectoryItemDiffCallback>
      favoriteDirectoryItemDiffCallbackProvider;

  private final Provider<DirectoryManager> directoryManagerProvider;

  private final Provider<FavoriteDirectoryViewModelMapper> viewModelMapperProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  public FavoriteDirectoryDelegate_Factory(
      Provider<FavoriteDirectoryRepo> favoriteDirectoryRepoProvider,
      Provider<FavoriteDirectoryItemDiffCallback> favoriteDirectoryItemDiffCallbackProvider,
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<FavoriteDirectoryViewModelMapper> viewModelMapperProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider) {
    // These null checks hold only with assertions enabled; without them a null provider shows up
    // later, as a NullPointerException in get().
    assert favoriteDirectoryRepoProvider != null;
    this.favoriteDirectoryRepoProvider = favoriteDirectoryRepoProvider;
    assert favoriteDirectoryItemDiffCallbackProvider != null;
    this.favoriteDirectoryItemDiffCallbackProvider = favoriteDirectoryItemDiffCallbackProvider;
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
    assert viewModelMapperProvider != null;
    this.viewModelMapperProvider = viewModelMapperProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
  }

  @Override
  public FavoriteDirectoryDelegate get() {
    // The arguments must stay in the delegate constructor's parameter order: repository, diff
    // callback, directory manager, mapper, schedulers.
    return new FavoriteDirectoryDelegate(
        favoriteDirectoryRepoProvider.get(),
        favoriteDirectoryItemDiffCallbackProvider.get(),
        directoryManagerProvider.get(),
        viewModelMapperProvider.get(),
        threadSchedulersProvider.get());
  }

  /**
   * Static entry point that simply wraps the five providers, giving the same result as calling the
   * constructor directly.
   */
  public static Factory<FavoriteDirectoryDelegate> create(
      Provider<FavoriteDirectoryRepo> favoriteDirectoryRepoProvider,
      Provider<FavoriteDirectoryItemDiffCallback> favoriteDirectoryItemDiffCallbackProvider,
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<FavoriteDirectoryViewModelMapper> viewModelMapperProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider) {
    return new FavoriteDirectoryDelegate_Factory(
        favoriteDirectoryRepoProvider,
        favoriteDirectoryItemDiffCallbackProvider,
        directoryManagerProvider,
        viewModelMapperProvider,
        threadSchedulersProvider);
  }
}
