/*
 * Creates a new ResourceUtil on each get from the Context and Resources returned by its two
 * providers. The static create wraps those providers so the Dagger component can use them.
 */
package com.zalnovel.apps.androidhelpers;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceUtil_Factory implements Factory<ResourceUtil> {
  private final Provider<Context> contextProvider;
  private final Provider<Resources> resourcesProvider;

  public ResourceUtil_Factory(
      Provider<Context> contextProvider, Provider<Resources> resourcesProvider) {
    // The assert checks only when assertions are enabled. Otherwise a null provider is kept and
    // get later fails with a NullPointerException.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ResourceUtil get() {
    return new ResourceUtil(
        contextProvider.get(), resourcesProvider.get());
  }

  public static Factory<ResourceUtil> create(
      Provider<Context> contextProvider, Provider<Resources> resourcesProvider) {
    return new ResourceUtil_Factory(contextProvider, resourcesProvider);
  }
}
