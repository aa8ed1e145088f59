/*
 * Dagger factory that builds a new FileSelectorPresenter on each get call, passing the screen the
 * given provider returns at that moment.
 */
package com.zalnovel.apps.fileselector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileSelectorPresenter_Factory implements Factory<FileSelectorPresenter> {
  private final Provider<FileSelectorScreen> fileSelectorScreenProvider;

  public FileSelectorPresenter_Factory(Provider<FileSelectorScreen> fileSelectorScreenProvider) {  
    // Runs only when Java assertions are enabled.
    assert fileSelectorScreenProvider != null;
    this.fileSelectorScreenProvider = fileSelectorScreenProvider;
  }

  @Override
  public FileSelectorPresenter get() {  
    return new FileSelectorPresenter(fileSelectorScreenProvider.get());
  }

  public static Factory<FileSelectorPresenter> create(Provider<FileSelectorScreen> fileSelectorScreenProvider) {  
    return new FileSelectorPresenter_Factory(fileSelectorScreenProvider);
  }

  /** Proxies {@link FileSelectorPresenter#FileSelectorPresenter} */
  public static FileSelectorPresenter newFileSelectorPresenter(FileSelectorScreen fileSelectorScreen) {  
    // Builds the presenter from a screen the caller already has, without going through a provider.
    return new FileSelectorPresenter(fileSelectorScreen);
  }
}
