/*
 * Creates a new SettingsRepo on each get call from the browser SharedPreferences provider. The
 * static create method builds the factory, and its assert null check runs only when assertions are
 * enabled.
 */
package com.zalnovel.apps.browser.data;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsRepo_Factory implements Factory<SettingsRepo> {
  private final Provider<SharedPreferences> browserPrefsProvider;

  public SettingsRepo_Factory(Provider<SharedPreferences> browserPrefsProvider) {
    assert browserPrefsProvider != null;
    this.browserPrefsProvider = browserPrefsProvider;
  }

  @Override
  public SettingsRepo get() {
    return new SettingsRepo(browserPrefsProvider.get());
  }

  public static Factory<SettingsRepo> create(Provider<SharedPreferences> browserPrefsProvider) {
    return new SettingsRepo_Factory(browserPrefsProvider);
  }
}
