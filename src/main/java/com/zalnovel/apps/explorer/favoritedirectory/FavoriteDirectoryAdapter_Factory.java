/*
 * Dagger factory that creates a new FavoriteDirectoryAdapter on each get() call. It passes in a
 * delegate taken from the provider, then runs the members injector on the new adapter.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FavoriteDirectoryAdapter_Factory implements Factory<FavoriteDirectoryAdapter> {
  private final MembersInjector<FavoriteDirectoryAdapter>
      favoriteDirectoryAdapterMembersInjector;

  private final Provider<FavoriteDirectoryDelegate> favoriteDirectoryDelegateProvider;

  public FavoriteDirectoryAdapter_Factory(
      MembersInjector<FavoriteDirectoryAdapter> favoriteDirectoryAdapterMembersInjector,
      Provider<FavoriteDirectoryDelegate> favoriteDirectoryDelegateProvider) {
    // These checks run only when assertions are enabled, and otherwise null passes through
    // silently.
    assert favoriteDirectoryAdapterMembersInjector != null;
    this.favoriteDirectoryAdapterMembersInjector = favoriteDirectoryAdapterMembersInjector;
    assert favoriteDirectoryDelegateProvider != null;
    this.favoriteDirectoryDelegateProvider = favoriteDirectoryDelegateProvider;
  }

  @Override
  public FavoriteDirectoryAdapter get() {
    // The delegate provider is called once per adapter, so whether adapters share a delegate
    // depends on how that provider is scoped.
    return MembersInjectors.injectMembers(
        favoriteDirectoryAdapterMembersInjector,
        new FavoriteDirectoryAdapter(favoriteDirectoryDelegateProvider.get()));
  }

  public static Factory<FavoriteDirectoryAdapter> create(
      MembersInjector<FavoriteDirectoryAdapter> favoriteDirectoryAdapterMembersInjector,
      Provider<FavoriteDirectoryDelegate> favoriteDirectoryDelegateProvider) {
    return new FavoriteDirectoryAdapter_Factory(
        favoriteDirectoryAdapterMembersInjector, favoriteDirectoryDelegateProvider);
  }
}
