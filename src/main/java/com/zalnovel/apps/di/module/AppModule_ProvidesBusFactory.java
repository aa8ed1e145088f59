/*
 * Supplies the RxBus from AppModule as a Factory, with a null-checked get and a static proxy that
 * calls the module unchecked.
 */
package com.zalnovel.apps.di.module;

import com.zalnovel.apps.util.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesBusFactory implements Factory<RxBus> {
  private final AppModule module;

  public AppModule_ProvidesBusFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxBus get() {
    // No instance is kept here, so each get makes a new call to providesBus.
    return Preconditions.checkNotNull(
        module.providesBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxBus> create(AppModule module) {
    return new AppModule_ProvidesBusFactory(module);
  }

  /** Proxies {@link AppModule#providesBus()}. */
  public static RxBus proxyProvidesBus(AppModule instance) {
    return instance.providesBus();
  }
}
