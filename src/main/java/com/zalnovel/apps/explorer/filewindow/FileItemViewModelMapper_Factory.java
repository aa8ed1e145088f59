/*
 * Builds FileItemViewModelMapper instances for dependency injection from a DateUtil provider.
 */
package com.zalnovel.apps.explorer.filewindow;

import com.zalnovel.apps.util.DateUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileItemViewModelMapper_Factory implements Factory<FileItemViewModelMapper> {
  private final Provider<DateUtil> dateFormatProvider;

  public FileItemViewModelMapper_Factory(Provider<DateUtil> dateFormatProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, in
    // get.
    assert dateFormatProvider != null;
    this.dateFormatProvider = dateFormatProvider;
  }

  @Override
  public FileItemViewModelMapper get() {  
    // Asks the provider on every call, so each get returns a new mapper built with whatever
    // DateUtil the provider supplies.
    return new FileItemViewModelMapper(dateFormatProvider.get());
  }

  public static Factory<FileItemViewModelMapper> create(Provider<DateUtil> dateFormatProvider) {  
    return new FileItemViewModelMapper_Factory(dateFormatProvider);
  }

  /** Proxies {@link FileItemViewModelMapper#FileItemViewModelMapper(DateUtil)}. */
  public static FileItemViewModelMapper newFileItemViewModelMapper(DateUtil dateFormat) {
    return new FileItemViewModelMapper(dateFormat);
  }
}
