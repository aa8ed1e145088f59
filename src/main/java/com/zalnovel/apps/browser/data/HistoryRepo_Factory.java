/*
 * Creates a new HistoryRepo on each get call, taking one value from each of its three providers in
 * the constructor's parameter order. The static create method builds the factory itself. The null
 * checks are Java assert statements, so they run only when assertions are enabled.
 */
package com.zalnovel.apps.browser.data;

import com.zalnovel.apps.browser.data.store.HistoryStore;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryRepo_Factory implements Factory<HistoryRepo> {
  private final Provider<HistoryStore> historyStoreProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<WebsiteInfoMapper> infoMapperProvider;

  public HistoryRepo_Factory(
      Provider<HistoryStore> historyStoreProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<WebsiteInfoMapper> infoMapperProvider) {
    // With assertions disabled, a null provider is stored and fails only when get is called.
    assert historyStoreProvider != null;
    this.historyStoreProvider = historyStoreProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert infoMapperProvider != null;
    this.infoMapperProvider = infoMapperProvider;
  }

  @Override
  public HistoryRepo get() {
    // The arguments must stay in the order HistoryRepo's constructor declares them.
    return new HistoryRepo(
        historyStoreProvider.get(), threadSchedulersProvider.get(), infoMapperProvider.get());
  }

  public static Factory<HistoryRepo> create(
      Provider<HistoryStore> historyStoreProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<WebsiteInfoMapper> infoMapperProvider) {
    return new HistoryRepo_Factory(historyStoreProvider, threadSchedulersProvider, infoMapperProvider);
  }
}
