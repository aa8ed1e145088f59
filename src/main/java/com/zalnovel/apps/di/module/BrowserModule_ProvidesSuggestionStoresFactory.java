/*
 * Exposes BrowserModule.providesSuggestionStores to Dagger as a Factory of List<SuggestionStore>.
 * Each get() first obtains a GoogleSuggestionStore from its provider and then has the module wrap
 * it in a one-element immutable list. The list is therefore rebuilt on every call, while whether
 * the store itself is shared depends on the provider. A null list would raise
 * NullPointerException, though the singleton list the module builds is never null.
 */
package com.zalnovel.apps.di.module;

import com.zalnovel.apps.browser.data.store.GoogleSuggestionStore;
import com.zalnovel.apps.browser.data.store.SuggestionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BrowserModule_ProvidesSuggestionStoresFactory
    implements Factory<List<SuggestionStore>> {
  private final BrowserModule module;

  private final Provider<GoogleSuggestionStore> googleSuggestionStoreProvider;

  public BrowserModule_ProvidesSuggestionStoresFactory(
      BrowserModule module, Provider<GoogleSuggestionStore> googleSuggestionStoreProvider) {
    assert module != null;
    this.module = module;
    assert googleSuggestionStoreProvider != null;
    this.googleSuggestionStoreProvider = googleSuggestionStoreProvider;
  }

  @Override
  public List<SuggestionStore> get() {
    return Preconditions.checkNotNull(
        module.providesSuggestionStores(googleSuggestionStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<SuggestionStore>> create(
      BrowserModule module, Provider<GoogleSuggestionStore> googleSuggestionStoreProvider) {
    return new BrowserModule_ProvidesSuggestionStoresFactory(module, googleSuggestionStoreProvider);
  }
}
