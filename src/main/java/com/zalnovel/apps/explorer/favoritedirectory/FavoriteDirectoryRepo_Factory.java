/*
 * Supplies FavoriteDirectoryRepo instances for Dagger. The providers are captured once, and each
 * get call pulls a ResourceUtil and a DirectoryManager from them to build a new repository.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.androidhelpers.ResourceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteDirectoryRepo_Factory implements Factory<FavoriteDirectoryRepo> {
  private final Provider<ResourceUtil> resourceUtilProvider;
  private final Provider<DirectoryManager> directoryManagerProvider;

  public FavoriteDirectoryRepo_Factory(
      Provider<ResourceUtil> resourceUtilProvider,
      Provider<DirectoryManager> directoryManagerProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored as is.
    assert resourceUtilProvider != null;
    this.resourceUtilProvider = resourceUtilProvider;
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
  }

  @Override
  public FavoriteDirectoryRepo get() {
    return new FavoriteDirectoryRepo(
        resourceUtilProvider.get(), directoryManagerProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<FavoriteDirectoryRepo> create(
      Provider<ResourceUtil> resourceUtilProvider,
      Provider<DirectoryManager> directoryManagerProvider) {
    return new FavoriteDirectoryRepo_Factory(resourceUtilProvider, directoryManagerProvider);
  }
}
