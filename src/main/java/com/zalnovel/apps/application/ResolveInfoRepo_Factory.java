/*
 * Creates a ResolveInfoRepo on each get from the PackageManager its provider returns. The static
 * create is the way to build the factory.
 */
package com.zalnovel.apps.application;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResolveInfoRepo_Factory implements Factory<ResolveInfoRepo> {
  private final Provider<PackageManager> packageManagerProvider;

  public ResolveInfoRepo_Factory(Provider<PackageManager> packageManagerProvider) {
    // Enforced only when Java assertions are on. Otherwise null is stored and get fails with a
    // NullPointerException.
    assert packageManagerProvider != null;
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public ResolveInfoRepo get() {
    return new ResolveInfoRepo(packageManagerProvider.get());
  }

  public static Factory<ResolveInfoRepo> create(Provider<PackageManager> packageManagerProvider) {
    return new ResolveInfoRepo_Factory(packageManagerProvider);
  }
}
