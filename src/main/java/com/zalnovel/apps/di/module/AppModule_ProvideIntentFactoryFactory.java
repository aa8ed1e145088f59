/*
 * Adapts AppModule.provideIntentFactory to Dagger's Factory interface. On each call, get() pulls a
 * Context from the supplied provider, passes it to the module method and returns the result. If
 * the module returns null, get() throws NullPointerException. The static proxy calls the module
 * method directly with a caller-supplied Context, so it skips both the provider and the null
 * check.
 */
package com.zalnovel.apps.di.module;

import android.content.Context;

import com.zalnovel.apps.model.IntentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideIntentFactoryFactory implements Factory<IntentFactory> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideIntentFactoryFactory(
      AppModule module, Provider<Context> contextProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument goes unnoticed
    // until get() dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IntentFactory get() {
    return Preconditions.checkNotNull(
        module.provideIntentFactory(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntentFactory> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideIntentFactoryFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideIntentFactory(Context)}. */
  public static IntentFactory proxyProvideIntentFactory(AppModule instance, Context context) {
    return instance.provideIntentFactory(context);
  }
}
