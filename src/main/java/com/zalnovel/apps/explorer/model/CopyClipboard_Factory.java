/*
 * One shared stateless factory whose get builds a fresh, empty CopyClipboard on every call.
 */
package com.zalnovel.apps.explorer.model;

import dagger.internal.Factory;

public final class CopyClipboard_Factory implements Factory<CopyClipboard> {
  private static final CopyClipboard_Factory INSTANCE = new CopyClipboard_Factory();

  @Override
  public CopyClipboard get() {
    return new CopyClipboard();
  }

  public static Factory<CopyClipboard> create() {
    return INSTANCE;
  }
}
