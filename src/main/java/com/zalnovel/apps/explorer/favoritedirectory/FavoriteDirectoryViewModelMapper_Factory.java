/*
 * Supplies Dagger with FavoriteDirectoryViewModelMapper objects through a single stateless
 * factory. Both get() and the static proxy build a fresh mapper with its no-argument constructor,
 * so no mapper is shared between calls.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import dagger.internal.Factory;

public final class FavoriteDirectoryViewModelMapper_Factory implements Factory<FavoriteDirectoryViewModelMapper> {
  private static final FavoriteDirectoryViewModelMapper_Factory INSTANCE = new FavoriteDirectoryViewModelMapper_Factory();

  @Override
  public FavoriteDirectoryViewModelMapper get() {
    return new FavoriteDirectoryViewModelMapper();
  }

  /**
   * Returns the one shared factory object on every call.
   */
  public static Factory<FavoriteDirectoryViewModelMapper> create() {
    return INSTANCE;
  }

  /** Proxies {@link FavoriteDirectoryViewModelMapper#FavoriteDirectoryViewModelMapper()}. */
  public static FavoriteDirectoryViewModelMapper newFavoriteDirectoryViewModelMapper() {
    return new FavoriteDirectoryViewModelMapper();
  }
}
