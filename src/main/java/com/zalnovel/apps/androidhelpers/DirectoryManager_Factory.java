/*
 * Builds a new DirectoryManager on every get, using a Context and a ResourceUtil taken from their
 * providers. The static create wraps the two providers so a Dagger component can use the factory.
 */
package com.zalnovel.apps.androidhelpers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectoryManager_Factory implements Factory<DirectoryManager> {
  private final Provider<Context> contextProvider;
  private final Provider<ResourceUtil> resourceUtilProvider;

  public DirectoryManager_Factory(
      Provider<Context> contextProvider, Provider<ResourceUtil> resourceUtilProvider) {
    // Java asserts run only when enabled, so with assertions off a null provider is stored and
    // fails only later, at get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert resourceUtilProvider != null;
    this.resourceUtilProvider = resourceUtilProvider;
  }

  @Override
  public DirectoryManager get() {
    // The providers are called on each get, so what each call receives depends on how those
    // providers are scoped.
    return new DirectoryManager(
        contextProvider.get(), resourceUtilProvider.get());
  }

  public static Factory<DirectoryManager> create(
      Provider<Context> contextProvider, Provider<ResourceUtil> resourceUtilProvider) {
    return new DirectoryManager_Factory(contextProvider, resourceUtilProvider);
  }
}
