/*
 * Supplies the Application from AppModule as a Factory: the constructor or create binds the
 * module, and get asks the module again on each call and rejects a null result.
 */
package com.zalnovel.apps.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    // The assert runs only when Java assertions are enabled; otherwise a null module shows up
    // later as a NullPointerException in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  /** Proxies {@link AppModule#provideApplication()}. */
  public static Application proxyProvideApplication(AppModule instance) {
    // Calls the module directly, without the null check that get applies.
    return instance.provideApplication();
  }
}
