/*
 * Creates a new FileItemDiffCallback on every get() and runs the members injector over it before
 * returning it. Each caller therefore gets its own callback with its own list fields.
 */
package com.zalnovel.apps.explorer.filewindow;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FileItemDiffCallback_Factory implements Factory<FileItemDiffCallback> {
  private final MembersInjector<FileItemDiffCallback> fileItemDiffCallbackMembersInjector;

  public FileItemDiffCallback_Factory(
      MembersInjector<FileItemDiffCallback> fileItemDiffCallbackMembersInjector) {
    // This check runs only when JVM assertions are enabled.
    assert fileItemDiffCallbackMembersInjector != null;
    this.fileItemDiffCallbackMembersInjector = fileItemDiffCallbackMembersInjector;
  }

  @Override
  public FileItemDiffCallback get() {
    return MembersInjectors.injectMembers(
        fileItemDiffCallbackMembersInjector, new FileItemDiffCallback());
  }

  public static Factory<FileItemDiffCallback> create(
      MembersInjector<FileItemDiffCallback> fileItemDiffCallbackMembersInjector) {
    return new FileItemDiffCallback_Factory(fileItemDiffCallbackMembersInjector);
  }
}
