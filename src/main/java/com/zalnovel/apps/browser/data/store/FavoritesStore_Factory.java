/*
 * Supplies FavoritesStore instances to Dagger through one shared, stateless factory object; each
 * get call constructs a new store.
 */
package com.zalnovel.apps.browser.data.store;

import dagger.internal.Factory;

public final class FavoritesStore_Factory implements Factory<FavoritesStore> {
  private static final FavoritesStore_Factory INSTANCE = new FavoritesStore_Factory();

  @Override
  public FavoritesStore get() {
    return new FavoritesStore();
  }

  public static Factory<FavoritesStore> create() {
    return INSTANCE;
  }
}
