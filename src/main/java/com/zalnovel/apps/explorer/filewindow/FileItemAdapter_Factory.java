/*
 * Builds FileItemAdapter objects for Dagger. Each get() takes a delegate from its provider,
 * constructs the adapter, and runs the members injector over it before returning it. Whether one
 * adapter is reused depends on the @ServiceScope binding in the component, not on this factory.
 */
package com.zalnovel.apps.explorer.filewindow;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FileItemAdapter_Factory implements Factory<FileItemAdapter> {
  private final MembersInjector<FileItemAdapter> fileItemAdapterMembersInjector;

  private final Provider<FileItemDelegate> fileItemDelegateProvider;

  public FileItemAdapter_Factory(
      MembersInjector<FileItemAdapter> fileItemAdapterMembersInjector,
      Provider<FileItemDelegate> fileItemDelegateProvider) {
    // An assert runs only when JVM assertions are enabled. With them off, a null argument shows up
    // later as a NullPointerException in get().
    assert fileItemAdapterMembersInjector != null;
    this.fileItemAdapterMembersInjector = fileItemAdapterMembersInjector;
    assert fileItemDelegateProvider != null;
    this.fileItemDelegateProvider = fileItemDelegateProvider;
  }

  @Override
  public FileItemAdapter get() {
    // The constructor runs first and member injection second, so injected fields are not yet set
    // while the constructor executes.
    return MembersInjectors.injectMembers(
        fileItemAdapterMembersInjector,
        new FileItemAdapter(fileItemDelegateProvider.get()));
  }

  public static Factory<FileItemAdapter> create(
      MembersInjector<FileItemAdapter> fileItemAdapterMembersInjector,
      Provider<FileItemDelegate> fileItemDelegateProvider) {
    return new FileItemAdapter_Factory(fileItemAdapterMembersInjector, fileItemDelegateProvider);
  }
}
