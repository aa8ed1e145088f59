/*
 * Dagger factory that builds a new FileHandler from an Android Context and a DirectoryManager each
 * time get() is called. It resolves both providers at that moment rather than when the factory is
 * constructed.
 */
package com.zalnovel.apps.explorer;

import android.content.Context;

import com.zalnovel.apps.androidhelpers.DirectoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileHandler_Factory implements Factory<FileHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<DirectoryManager> directoryManagerProvider;

  public FileHandler_Factory(
      Provider<Context> contextProvider, Provider<DirectoryManager> directoryManagerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
  }

  @Override
  public FileHandler get() {
    // The arguments follow FileHandler's constructor order: the context first, then the directory
    // manager.
    return new FileHandler(contextProvider.get(), directoryManagerProvider.get());
  }

  public static Factory<FileHandler> create(
      Provider<Context> contextProvider, Provider<DirectoryManager> directoryManagerProvider) {
    return new FileHandler_Factory(contextProvider, directoryManagerProvider);
  }
}
