/*
 * Builds a new FileTabAdapter on each get by pulling a delegate from its provider, passing it to
 * the constructor, and then running the members injector on that instance before returning it.
 */
package com.zalnovel.apps.explorer.tabview;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FileTabAdapter_Factory implements Factory<FileTabAdapter> {
  private final MembersInjector<FileTabAdapter> fileTabAdapterMembersInjector;

  private final Provider<FileTabDelegate> fileTabDelegateProvider;

  public FileTabAdapter_Factory(
      MembersInjector<FileTabAdapter> fileTabAdapterMembersInjector,
      Provider<FileTabDelegate> fileTabDelegateProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument surfaces
    // later, in get.
    assert fileTabAdapterMembersInjector != null;
    this.fileTabAdapterMembersInjector = fileTabAdapterMembersInjector;
    assert fileTabDelegateProvider != null;
    this.fileTabDelegateProvider = fileTabDelegateProvider;
  }

  @Override
  public FileTabAdapter get() {
    return MembersInjectors.injectMembers(
        fileTabAdapterMembersInjector, new FileTabAdapter(fileTabDelegateProvider.get()));
  }

  public static Factory<FileTabAdapter> create(
      MembersInjector<FileTabAdapter> fileTabAdapterMembersInjector,
      Provider<FileTabDelegate> fileTabDelegateProvider) {
    return new FileTabAdapter_Factory(fileTabAdapterMembersInjector, fileTabDelegateProvider);
  }
}
