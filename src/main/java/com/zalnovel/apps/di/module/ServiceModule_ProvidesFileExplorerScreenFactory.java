/*
 * Exposes ServiceModule.providesFileExplorerScreen as a Dagger Factory. get() casts the module's
 * AndromiumApi to FileExplorerScreen, so an object of the wrong type raises ClassCastException,
 * and a null AndromiumApi raises NullPointerException from the null check.
 */
package com.zalnovel.apps.di.module;

import com.zalnovel.apps.explorer.FileExplorerScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesFileExplorerScreenFactory
    implements Factory<FileExplorerScreen> {
  private final ServiceModule module;

  public ServiceModule_ProvidesFileExplorerScreenFactory(ServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FileExplorerScreen get() {
    return Preconditions.checkNotNull(
        module.providesFileExplorerScreen(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileExplorerScreen> create(ServiceModule module) {
    return new ServiceModule_ProvidesFileExplorerScreenFactory(module);
  }
}
