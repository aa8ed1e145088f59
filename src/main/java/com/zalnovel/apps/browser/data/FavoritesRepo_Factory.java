/*
 * Supplies FavoritesRepo instances for dependency injection. It keeps one provider per constructor
 * argument and asks each of them for a fresh value whenever get() runs.
 */
package com.zalnovel.apps.browser.data;

import com.zalnovel.apps.browser.data.store.FavoritesStore;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new FavoritesRepo; keeping one shared instance is up to the component that
 * uses this factory.
 */
public final class FavoritesRepo_Factory implements Factory<FavoritesRepo> {
  private final Provider<FavoritesStore> favoritesStoreProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<WebsiteInfoMapper> infoMapperProvider;

  public FavoritesRepo_Factory(
      Provider<FavoritesStore> favoritesStoreProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<WebsiteInfoMapper> infoMapperProvider) {
    // These checks run only when Java assertions are enabled. With assertions off, a null provider
    // is stored without complaint and fails with a NullPointerException at the first get().
    assert favoritesStoreProvider != null;
    this.favoritesStoreProvider = favoritesStoreProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert infoMapperProvider != null;
    this.infoMapperProvider = infoMapperProvider;
  }

  @Override
  public FavoritesRepo get() {
    // The providers are called in argument order on every call. This factory does not qualify the
    // ThreadSchedulers; whatever the component passed in as threadSchedulersProvider decides which
    // schedulers the repo gets.
    return new FavoritesRepo(
        favoritesStoreProvider.get(), threadSchedulersProvider.get(), infoMapperProvider.get());
  }

  /**
   * Takes the same arguments as the constructor, but returns the object typed as the Factory
   * interface.
   */
  public static Factory<FavoritesRepo> create(
      Provider<FavoritesStore> favoritesStoreProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<WebsiteInfoMapper> infoMapperProvider) {
    return new FavoritesRepo_Factory(favoritesStoreProvider, threadSchedulersProvider, infoMapperProvider);
  }
}
