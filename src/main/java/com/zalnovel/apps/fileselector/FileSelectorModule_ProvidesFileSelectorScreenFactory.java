/*
 * Dagger factory that obtains the FileSelectorScreen from a FileSelectorModule on each get call
 * and refuses a null result.
 */
package com.zalnovel.apps.fileselector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileSelectorModule_ProvidesFileSelectorScreenFactory implements Factory<FileSelectorScreen> {
  private final FileSelectorModule module;

  public FileSelectorModule_ProvidesFileSelectorScreenFactory(FileSelectorModule module) {  
    // Checked only when Java assertions are enabled; otherwise a null module surfaces on the first
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public FileSelectorScreen get() {  
    // A null from the module throws NullPointerException with this message instead of reaching the
    // presenter.
    return Preconditions.checkNotNull(
        module.providesFileSelectorScreen(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileSelectorScreen> create(FileSelectorModule module) {  
    return new FileSelectorModule_ProvidesFileSelectorScreenFactory(module);
  }
}
