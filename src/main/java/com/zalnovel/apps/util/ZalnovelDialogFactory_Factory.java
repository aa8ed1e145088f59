package com.zalnovel.apps.util;

import dagger.internal.Factory;

/**
 * The constructor takes nothing, so one shared factory serves all callers and get() builds a new
 * ZalnovelDialogFactory each time.
 */
public final class ZalnovelDialogFactory_Factory implements Factory<ZalnovelDialogFactory> {
  private static final ZalnovelDialogFactory_Factory INSTANCE = new ZalnovelDialogFactory_Factory();

  @Override
  public ZalnovelDialogFactory get() {
    return new ZalnovelDialogFactory();
  }

  public static Factory<ZalnovelDialogFactory> create() {
    return INSTANCE;
  }
}
