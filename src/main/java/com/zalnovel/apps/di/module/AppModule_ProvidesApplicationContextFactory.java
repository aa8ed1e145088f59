/*
 * Supplies the application Context from AppModule as a Factory: get calls
 * providesApplicationContext on each request, and the static proxy calls it without checks.
 */
package com.zalnovel.apps.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module throws NullPointerException with this message rather than reaching
    // the code that asked for a Context.
    return Preconditions.checkNotNull(
        module.providesApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesApplicationContextFactory(module);
  }

  /** Proxies {@link AppModule#providesApplicationContext()}. */
  public static Context proxyProvidesApplicationContext(AppModule instance) {
    return instance.providesApplicationContext();
  }
}
