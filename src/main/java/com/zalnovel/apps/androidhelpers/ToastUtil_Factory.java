/*
 * Supplies a new ToastUtil on each get, built with whatever Context the provider returns at that
 * moment. The static create is how a component obtains the factory.
 */
package com.zalnovel.apps.androidhelpers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToastUtil_Factory implements Factory<ToastUtil> {
  private final Provider<Context> contextProvider;

  public ToastUtil_Factory(Provider<Context> contextProvider) {
    // This null check is enforced only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ToastUtil get() {
    return new ToastUtil(contextProvider.get());
  }

  public static Factory<ToastUtil> create(Provider<Context> contextProvider) {
    return new ToastUtil_Factory(contextProvider);
  }
}
