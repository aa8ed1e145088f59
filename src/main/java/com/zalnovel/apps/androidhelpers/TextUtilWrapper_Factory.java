/*
 * create always returns one shared, stateless factory instance, while each get still constructs a
 * new TextUtilWrapper.
 */
package com.zalnovel.apps.androidhelpers;

import dagger.internal.Factory;

public final class TextUtilWrapper_Factory implements Factory<TextUtilWrapper> {
  private static final TextUtilWrapper_Factory INSTANCE = new TextUtilWrapper_Factory();

  @Override
  public TextUtilWrapper get() {
    return new TextUtilWrapper();
  }

  public static Factory<TextUtilWrapper> create() {
    return INSTANCE;
  }
}
