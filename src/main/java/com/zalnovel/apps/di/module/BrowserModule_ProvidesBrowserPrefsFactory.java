/*
 * Supplies SharedPreferences from BrowserModule, passing in a Context that contextProvider yields
 * when get is called.
 */
package com.zalnovel.apps.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Opens the browser's preferences through the module. Nothing is cached here; the component wraps
 * this factory to keep one instance per browser window.
 */
public final class BrowserModule_ProvidesBrowserPrefsFactory implements Factory<SharedPreferences> {
  private final BrowserModule module;

  /**
   * Read only inside get, so the Context is looked up on each call and not when the factory is
   * built.
   */
  private final Provider<Context> contextProvider;

  public BrowserModule_ProvidesBrowserPrefsFactory(
      BrowserModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched before the module runs; a null SharedPreferences result throws
    // NullPointerException with this message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.providesBrowserPrefs(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      BrowserModule module, Provider<Context> contextProvider) {
    return new BrowserModule_ProvidesBrowserPrefsFactory(module, contextProvider);
  }

  /** Proxies {@link BrowserModule#providesBrowserPrefs(Context)}. */
  public static SharedPreferences proxyProvidesBrowserPrefs(BrowserModule instance, Context context) {
    // Skips the provider and the null check; the caller supplies the Context.
    return instance.providesBrowserPrefs(context);
  }
}
