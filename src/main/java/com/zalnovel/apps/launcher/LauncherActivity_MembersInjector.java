/*
 * Assigns LauncherActivity's two injected fields from providers, calling each provider's get once
 * per injection.
 */
package com.zalnovel.apps.launcher;

import com.zalnovel.apps.model.IntentFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<LauncherViewModel> viewModelProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  public LauncherActivity_MembersInjector(
      Provider<LauncherViewModel> viewModelProvider,
      Provider<IntentFactory> intentFactoryProvider) {
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert intentFactoryProvider != null;
    this.intentFactoryProvider = intentFactoryProvider;
  }

  public static MembersInjector<LauncherActivity> create(
      Provider<LauncherViewModel> viewModelProvider,
      Provider<IntentFactory> intentFactoryProvider) {
    return new LauncherActivity_MembersInjector(viewModelProvider, intentFactoryProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    // A null activity is rejected before either provider is called, so no provider work is done
    // for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
    instance.intentFactory = intentFactoryProvider.get();
  }

  /**
   * The static injectors each set a single field and, unlike injectMembers, do no null check on
   * instance.
   */
  public static void injectViewModel(
      LauncherActivity instance, Provider<LauncherViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectIntentFactory(
      LauncherActivity instance, Provider<IntentFactory> intentFactoryProvider) {
    instance.intentFactory = intentFactoryProvider.get();
  }
}
