/*
 * Fills TabSettingsView's settingsRepo and rxBus fields from two providers. injectMembers takes
 * one value from each provider and writes it into the view, while the static inject methods each
 * set one field.
 */
package com.zalnovel.apps.browser.settings;

import com.zalnovel.apps.browser.data.SettingsRepo;
import com.zalnovel.apps.util.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabSettingsView_MembersInjector implements MembersInjector<TabSettingsView> {
  private final Provider<SettingsRepo> settingsRepoProvider;

  private final Provider<RxBus> rxBusProvider;

  public TabSettingsView_MembersInjector(
      Provider<SettingsRepo> settingsRepoProvider, Provider<RxBus> rxBusProvider) {
    // These null checks hold only when assertions are enabled.
    assert settingsRepoProvider != null;
    this.settingsRepoProvider = settingsRepoProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<TabSettingsView> create(
      Provider<SettingsRepo> settingsRepoProvider, Provider<RxBus> rxBusProvider) {
    return new TabSettingsView_MembersInjector(settingsRepoProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(TabSettingsView instance) {
    // Rejects a null view before calling either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // settingsRepo is assigned before rxBus, so a failing rxBus provider leaves settingsRepo
    // already set.
    instance.settingsRepo = settingsRepoProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  /**
   * The static setters skip the null check that injectMembers makes.
   */
  public static void injectSettingsRepo(
      TabSettingsView instance, Provider<SettingsRepo> settingsRepoProvider) {
    instance.settingsRepo = settingsRepoProvider.get();
  }

  public static void injectRxBus(TabSettingsView instance, Provider<RxBus> rxBusProvider) {
    instance.rxBus = rxBusProvider.get();
  }
}
