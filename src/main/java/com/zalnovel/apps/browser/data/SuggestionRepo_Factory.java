/*
 * Creates SuggestionRepo instances for Dagger by pulling each constructor dependency from its own
 * Provider. The providers are fixed at construction. Every get call asks each provider again and
 * builds a new SuggestionRepo. create is a static shorthand for the constructor.
 */
package com.zalnovel.apps.browser.data;

import com.zalnovel.apps.browser.data.mapper.SuggestionMapper;
import com.zalnovel.apps.browser.data.store.SuggestionStore;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class SuggestionRepo_Factory implements Factory<SuggestionRepo> {
  private final Provider<HistoryRepo> historyRepoProvider;

  private final Provider<FavoritesRepo> favoritesRepoProvider;

  private final Provider<List<SuggestionStore>> suggestionStoresProvider;

  private final Provider<SuggestionMapper> suggestionMapperProvider;

  public SuggestionRepo_Factory(
      Provider<HistoryRepo> historyRepoProvider,
      Provider<FavoritesRepo> favoritesRepoProvider,
      Provider<List<SuggestionStore>> suggestionStoresProvider,
      Provider<SuggestionMapper> suggestionMapperProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider fails
    // later with a NullPointerException inside get.
    assert historyRepoProvider != null;
    this.historyRepoProvider = historyRepoProvider;
    assert favoritesRepoProvider != null;
    this.favoritesRepoProvider = favoritesRepoProvider;
    assert suggestionStoresProvider != null;
    this.suggestionStoresProvider = suggestionStoresProvider;
    assert suggestionMapperProvider != null;
    this.suggestionMapperProvider = suggestionMapperProvider;
  }

  @Override
  public SuggestionRepo get() {
    // Provider results are passed in the order of the SuggestionRepo constructor parameters. This
    // method returns a fresh instance on every call, so any single-instance reuse must come from
    // whatever holds the factory.
    return new SuggestionRepo(
        historyRepoProvider.get(),
        favoritesRepoProvider.get(),
        suggestionStoresProvider.get(),
        suggestionMapperProvider.get());
  }

  public static Factory<SuggestionRepo> create(
      Provider<HistoryRepo> historyRepoProvider,
      Provider<FavoritesRepo> favoritesRepoProvider,
      Provider<List<SuggestionStore>> suggestionStoresProvider,
      Provider<SuggestionMapper> suggestionMapperProvider) {
    return new SuggestionRepo_Factory(
        historyRepoProvider, favoritesRepoProvider, suggestionStoresProvider, suggestionMapperProvider);
  }
}
