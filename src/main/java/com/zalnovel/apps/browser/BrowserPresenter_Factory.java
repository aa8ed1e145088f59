/*
 * Builds BrowserPresenter instances for Dagger: it keeps one provider per constructor argument,
 * and get() asks each provider for a value and passes the results in the order the constructor
 * takes them.
 */
package com.zalnovel.apps.browser;

import com.zalnovel.apps.browser.data.FavoritesRepo;
import com.zalnovel.apps.browser.data.HistoryRepo;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowserPresenter_Factory implements Factory<BrowserPresenter> {
  private final Provider<BrowserScreen> screenProvider;

  private final Provider<FavoritesRepo> favoritesRepoProvider;

  private final Provider<HistoryRepo> historyRepoProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  public BrowserPresenter_Factory(
      Provider<BrowserScreen> screenProvider,
      Provider<FavoritesRepo> favoritesRepoProvider,
      Provider<HistoryRepo> historyRepoProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, at get().
    assert screenProvider != null;
    this.screenProvider = screenProvider;
    assert favoritesRepoProvider != null;
    this.favoritesRepoProvider = favoritesRepoProvider;
    assert historyRepoProvider != null;
    this.historyRepoProvider = historyRepoProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
  }

  @Override
  public BrowserPresenter get() {
    // Each call constructs a new presenter and fetches fresh values from all four providers.
    return new BrowserPresenter(
        screenProvider.get(),
        favoritesRepoProvider.get(),
        historyRepoProvider.get(),
        threadSchedulersProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor but returns the Factory interface
   * type.
   */
  public static Factory<BrowserPresenter> create(
      Provider<BrowserScreen> screenProvider,
      Provider<FavoritesRepo> favoritesRepoProvider,
      Provider<HistoryRepo> historyRepoProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider) {
    return new BrowserPresenter_Factory(
        screenProvider, favoritesRepoProvider, historyRepoProvider, threadSchedulersProvider);
  }
}
