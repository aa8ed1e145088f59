/*
 * Supplies HistoryStore for dependency injection through one shared stateless factory that builds
 * a new store on each get.
 */
package com.zalnovel.apps.browser.data.store;

import dagger.internal.Factory;

public final class HistoryStore_Factory implements Factory<HistoryStore> {
  private static final HistoryStore_Factory INSTANCE = new HistoryStore_Factory();

  @Override
  public HistoryStore get() {
    return new HistoryStore();
  }

  public static Factory<HistoryStore> create() {
    return INSTANCE;
  }
}
