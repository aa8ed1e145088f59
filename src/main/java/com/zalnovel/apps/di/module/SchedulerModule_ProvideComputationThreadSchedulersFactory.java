/*
 * Adapts SchedulerModule.provideComputationThreadSchedulers into a Dagger Factory that takes no
 * dependencies. Each get() asks the module for a new ComputationThreadSchedulers, returns it typed
 * as ThreadSchedulers, and throws NullPointerException if the module returns null. The static
 * proxy calls the module directly and skips that null check.
 */
package com.zalnovel.apps.di.module;

import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerModule_ProvideComputationThreadSchedulersFactory
    implements Factory<ThreadSchedulers> {
  private final SchedulerModule module;

  public SchedulerModule_ProvideComputationThreadSchedulersFactory(SchedulerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ThreadSchedulers get() {
    return Preconditions.checkNotNull(
        module.provideComputationThreadSchedulers(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadSchedulers> create(SchedulerModule module) {
    return new SchedulerModule_ProvideComputationThreadSchedulersFactory(module);
  }

  /** Proxies {@link SchedulerModule#provideComputationThreadSchedulers()}. */
  public static ThreadSchedulers proxyProvideComputationThreadSchedulers(SchedulerModule instance) {
    return instance.provideComputationThreadSchedulers();
  }
}
