package com.zalnovel.apps.di.module;

import com.zalnovel.apps.service.ZalnovelFrameworkWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() builds a new ZalnovelFrameworkWrapper around the module's framework and the mediator
 * instance current at that call.
 */
public final class ServiceModule_ProvideZalnovelFrameworkWrapperFactory
    implements Factory<ZalnovelFrameworkWrapper> {
  private final ServiceModule module;

  public ServiceModule_ProvideZalnovelFrameworkWrapperFactory(ServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ZalnovelFrameworkWrapper get() {
    return Preconditions.checkNotNull(
        module.provideZalnovelFrameworkWrapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZalnovelFrameworkWrapper> create(ServiceModule module) {
    return new ServiceModule_ProvideZalnovelFrameworkWrapperFactory(module);
  }
}
