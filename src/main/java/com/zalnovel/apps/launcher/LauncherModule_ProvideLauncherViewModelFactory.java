/*
 * Creates a LauncherViewModel on each get by first asking its two providers for an AppManager and
 * an IntentFactory, then passing both to the module's provider method. This class keeps no result
 * between calls, so each get reaches the module again and returns whatever it builds.
 */
package com.zalnovel.apps.launcher;

import com.zalnovel.apps.model.AppManager;
import com.zalnovel.apps.model.IntentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LauncherModule_ProvideLauncherViewModelFactory
    implements Factory<LauncherViewModel> {
  private final LauncherModule module;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  public LauncherModule_ProvideLauncherViewModelFactory(
      LauncherModule module,
      Provider<AppManager> appManagerProvider,
      Provider<IntentFactory> intentFactoryProvider) {
    assert module != null;
    this.module = module;
    assert appManagerProvider != null;
    this.appManagerProvider = appManagerProvider;
    assert intentFactoryProvider != null;
    this.intentFactoryProvider = intentFactoryProvider;
  }

  @Override
  public LauncherViewModel get() {
    // The null check turns a null return from provideLauncherViewModel into an immediate
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideLauncherViewModel(appManagerProvider.get(), intentFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LauncherViewModel> create(
      LauncherModule module,
      Provider<AppManager> appManagerProvider,
      Provider<IntentFactory> intentFactoryProvider) {
    return new LauncherModule_ProvideLauncherViewModelFactory(
        module, appManagerProvider, intentFactoryProvider);
  }
}
