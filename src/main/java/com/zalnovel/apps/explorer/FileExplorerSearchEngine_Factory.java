/*
 * Dagger factory for FileExplorerSearchEngine. It keeps providers for the directory manager, the
 * thread schedulers and the explorer bus. Each get() resolves all three and builds a new search
 * engine. The presenter also takes a FileExplorerBus, so the search engine and the presenter share
 * one bus only if that type is bound as a single instance.
 */
package com.zalnovel.apps.explorer;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileExplorerSearchEngine_Factory implements Factory<FileExplorerSearchEngine> {
  private final Provider<DirectoryManager> directoryManagerProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<FileExplorerBus> fileExplorerBusProvider;

  public FileExplorerSearchEngine_Factory(
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<FileExplorerBus> fileExplorerBusProvider) {
    // These checks run only with assertions enabled. Without them, a null provider surfaces later
    // as a NullPointerException inside get().
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert fileExplorerBusProvider != null;
    this.fileExplorerBusProvider = fileExplorerBusProvider;
  }

  @Override
  public FileExplorerSearchEngine get() {
    // The providers are resolved left to right in constructor order, and a new engine is built on
    // every call.
    return new FileExplorerSearchEngine(
        directoryManagerProvider.get(), threadSchedulersProvider.get(), fileExplorerBusProvider.get());
  }

  public static Factory<FileExplorerSearchEngine> create(
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<FileExplorerBus> fileExplorerBusProvider) {
    // Returns a new factory wrapping the given providers, with no caching between calls.
    return new FileExplorerSearchEngine_Factory(
        directoryManagerProvider, threadSchedulersProvider, fileExplorerBusProvider);
  }
}
