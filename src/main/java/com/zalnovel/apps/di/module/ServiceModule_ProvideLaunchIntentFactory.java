/*
 * Exposes ServiceModule.provideLaunchIntent as a Dagger Factory. get() returns the Intent the
 * module was constructed with, so a module built with a null Intent fails here with
 * NullPointerException.
 */
package com.zalnovel.apps.di.module;

import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideLaunchIntentFactory implements Factory<Intent> {
  private final ServiceModule module;

  public ServiceModule_ProvideLaunchIntentFactory(ServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Intent get() {
    return Preconditions.checkNotNull(
        module.provideLaunchIntent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Intent> create(ServiceModule module) {
    return new ServiceModule_ProvideLaunchIntentFactory(module);
  }
}
