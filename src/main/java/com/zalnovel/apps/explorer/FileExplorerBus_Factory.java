/*
 * One shared stateless factory instance that builds a new bus on every get call, so this factory
 * on its own keeps no single bus.
 */
package com.zalnovel.apps.explorer;

import dagger.internal.Factory;

public final class FileExplorerBus_Factory implements Factory<FileExplorerBus> {
  private static final FileExplorerBus_Factory INSTANCE = new FileExplorerBus_Factory();

  @Override
  public FileExplorerBus get() {
    return new FileExplorerBus();
  }

  public static Factory<FileExplorerBus> create() {
    return INSTANCE;
  }
}
