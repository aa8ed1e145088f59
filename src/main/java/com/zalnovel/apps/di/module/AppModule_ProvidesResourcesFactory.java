/*
 * Builds Resources through AppModule from a Context that contextProvider yields when get runs, so
 * the Context is resolved on each call and not at construction.
 */
package com.zalnovel.apps.di.module;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesResourcesFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // The Context is fetched first and then passed to the module; a null Resources result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesResources(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Resources> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidesResourcesFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#providesResources(Context)}. */
  public static Resources proxyProvidesResources(AppModule instance, Context context) {
    // Takes the Context directly, so it skips both the provider and the null check.
    return instance.providesResources(context);
  }
}
