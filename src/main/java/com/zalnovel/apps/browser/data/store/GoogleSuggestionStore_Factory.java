/*
 * Builds GoogleSuggestionStore objects for Dagger by constructing each with a Context from the
 * provider and then running the members injector on it. Field injection therefore happens after
 * construction, and the Context provider is queried on every get call.
 */
package com.zalnovel.apps.browser.data.store;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoogleSuggestionStore_Factory implements Factory<GoogleSuggestionStore> {
  private final MembersInjector<GoogleSuggestionStore> googleSuggestionStoreMembersInjector;

  private final Provider<Context> contextProvider;

  /**
   * The asserts check for null arguments only when JVM assertions are enabled; otherwise a null is
   * stored and surfaces only when get is called.
   */
  public GoogleSuggestionStore_Factory(
      MembersInjector<GoogleSuggestionStore> googleSuggestionStoreMembersInjector,
      Provider<Context> contextProvider) {
    assert googleSuggestionStoreMembersInjector != null;
    this.googleSuggestionStoreMembersInjector = googleSuggestionStoreMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleSuggestionStore get() {
    return MembersInjectors.injectMembers(
        googleSuggestionStoreMembersInjector, new GoogleSuggestionStore(contextProvider.get()));
  }

  public static Factory<GoogleSuggestionStore> create(
      MembersInjector<GoogleSuggestionStore> googleSuggestionStoreMembersInjector,
      Provider<Context> contextProvider) {
    return new GoogleSuggestionStore_Factory(googleSuggestionStoreMembersInjector, contextProvider);
  }
}
