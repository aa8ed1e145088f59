/*
 * create always returns one shared factory, and every get returns a new UriWrapper because it has
 * no dependencies.
 */
package com.zalnovel.apps.androidhelpers;

import dagger.internal.Factory;

public final class UriWrapper_Factory implements Factory<UriWrapper> {
  private static final UriWrapper_Factory INSTANCE = new UriWrapper_Factory();

  @Override
  public UriWrapper get() {
    return new UriWrapper();
  }

  public static Factory<UriWrapper> create() {
    return INSTANCE;
  }
}
