/*
 * Dagger factory that builds a new DrawableUtil on each get(), using the Context its provider
 * returns at that moment. The provider check in the constructor runs only when assertions are
 * enabled.
 */
package com.zalnovel.apps.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrawableUtil_Factory implements Factory<DrawableUtil> {
  private final Provider<Context> contextProvider;

  public DrawableUtil_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DrawableUtil get() {
    return new DrawableUtil(contextProvider.get());
  }

  public static Factory<DrawableUtil> create(Provider<Context> contextProvider) {
    return new DrawableUtil_Factory(contextProvider);
  }
}
