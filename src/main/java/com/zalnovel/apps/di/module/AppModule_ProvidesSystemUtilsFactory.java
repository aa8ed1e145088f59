/*
 * Bridges AppModule.providesSystemUtils into Dagger. get() resolves the Context provider first and
 * then hands that Context to the module, which constructs a fresh SystemUtils on every call; this
 * factory keeps no instance of its own. A null result is turned into NullPointerException. The
 * static proxy takes a Context directly and skips both the provider and the check.
 */
package com.zalnovel.apps.di.module;

import android.content.Context;

import com.zalnovel.framework.util.SystemUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSystemUtilsFactory implements Factory<SystemUtils> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesSystemUtilsFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemUtils get() {
    return Preconditions.checkNotNull(
        module.providesSystemUtils(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SystemUtils> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidesSystemUtilsFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#providesSystemUtils(Context)}. */
  public static SystemUtils proxyProvidesSystemUtils(AppModule instance, Context context) {
    return instance.providesSystemUtils(context);
  }
}
