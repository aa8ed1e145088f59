/*
 * Supplies an AppManager on each get by calling the module's provider method with the Context its
 * provider returns; this class caches nothing, so each call reaches the module again.
 */
package com.zalnovel.apps.launcher;

import android.content.Context;

import com.zalnovel.apps.model.AppManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LauncherModule_ProvideAppManagerFactory implements Factory<AppManager> {
  private final LauncherModule module;

  private final Provider<Context> contextProvider;

  public LauncherModule_ProvideAppManagerFactory(
      LauncherModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppManager get() {
    // A null from provideAppManager fails here with this message instead of reaching an injected
    // field.
    return Preconditions.checkNotNull(
        module.provideAppManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppManager> create(
      LauncherModule module, Provider<Context> contextProvider) {
    return new LauncherModule_ProvideAppManagerFactory(module, contextProvider);
  }
}
