/*
 * Dagger factory that creates a new FavoriteDirectoryItemDiffCallback on each get() call. It
 * builds the callback with its no-argument constructor, then runs the members injector on it. Each
 * get() returns a separate instance with its own list fields.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FavoriteDirectoryItemDiffCallback_Factory
    implements Factory<FavoriteDirectoryItemDiffCallback> {
  private final MembersInjector<FavoriteDirectoryItemDiffCallback>
      favoriteDirectoryItemDiffCallbackMembersInjector;

  public FavoriteDirectoryItemDiffCallback_Factory(
      MembersInjector<FavoriteDirectoryItemDiffCallback>
          favoriteDirectoryItemDiffCallbackMembersInjector) {
    // This check runs only when assertions are enabled.
    assert favoriteDirectoryItemDiffCallbackMembersInjector != null;
    this.favoriteDirectoryItemDiffCallbackMembersInjector =
        favoriteDirectoryItemDiffCallbackMembersInjector;
  }

  @Override
  public FavoriteDirectoryItemDiffCallback get() {
    return MembersInjectors.injectMembers(
        favoriteDirectoryItemDiffCallbackMembersInjector, new FavoriteDirectoryItemDiffCallback());
  }

  /**
   * Static entry point that only wraps the injector, giving the same result as calling the
   * constructor directly.
   */
  public static Factory<FavoriteDirectoryItemDiffCallback> create(
      MembersInjector<FavoriteDirectoryItemDiffCallback>
          favoriteDirectoryItemDiffCallbackMembersInjector) {
    return new FavoriteDirectoryItemDiffCallback_Factory(
        favoriteDirectoryItemDiffCallbackMembersInjector);
  }
}
