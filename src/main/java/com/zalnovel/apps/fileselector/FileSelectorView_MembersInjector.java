/*
 * Dagger members injector that sets the presenter field of a FileSelectorView from a provider; the
 * component's inject call relies on it.
 */
package com.zalnovel.apps.fileselector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileSelectorView_MembersInjector implements MembersInjector<FileSelectorView> {
  private final Provider<FileSelectorPresenter> fileSelectorPresenterProvider;

  public FileSelectorView_MembersInjector(
      Provider<FileSelectorPresenter> fileSelectorPresenterProvider) {  
    // Checked only when Java assertions are enabled.
    assert fileSelectorPresenterProvider != null;
    this.fileSelectorPresenterProvider = fileSelectorPresenterProvider;
  }

  public static MembersInjector<FileSelectorView> create(
      Provider<FileSelectorPresenter> fileSelectorPresenterProvider) {  
    return new FileSelectorView_MembersInjector(fileSelectorPresenterProvider);
  }

  @Override
  public void injectMembers(FileSelectorView instance) {  
    // A null target fails here with a clear message rather than on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fileSelectorPresenter = fileSelectorPresenterProvider.get();
  }

  public static void injectFileSelectorPresenter(
      FileSelectorView instance, Provider<FileSelectorPresenter> fileSelectorPresenterProvider) {  
    // Makes the same assignment as injectMembers but without the null check, so a null instance
    // throws a bare NullPointerException.
    instance.fileSelectorPresenter = fileSelectorPresenterProvider.get();
  }
}
