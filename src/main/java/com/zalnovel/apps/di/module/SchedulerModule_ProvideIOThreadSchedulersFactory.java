/*
 * Adapts SchedulerModule.provideIOThreadSchedulers into a Dagger Factory with no dependencies.
 * Each get() asks the module for a new IOThreadSchedulers, returns it typed as ThreadSchedulers,
 * and throws NullPointerException if the module returns null. The static proxy makes the same
 * module call without the null check.
 */
package com.zalnovel.apps.di.module;

import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerModule_ProvideIOThreadSchedulersFactory
    implements Factory<ThreadSchedulers> {
  private final SchedulerModule module;

  public SchedulerModule_ProvideIOThreadSchedulersFactory(SchedulerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ThreadSchedulers get() {
    return Preconditions.checkNotNull(
        module.provideIOThreadSchedulers(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadSchedulers> create(SchedulerModule module) {
    return new SchedulerModule_ProvideIOThreadSchedulersFactory(module);
  }

  /** Proxies {@link SchedulerModule#provideIOThreadSchedulers()}. */
  public static ThreadSchedulers proxyProvideIOThreadSchedulers(SchedulerModule instance) {
    return instance.provideIOThreadSchedulers();
  }
}
