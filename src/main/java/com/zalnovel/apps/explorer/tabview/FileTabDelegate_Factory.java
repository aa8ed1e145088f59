/*
 * A Dagger factory for FileTabDelegate that holds one provider per constructor argument. On each
 * get it pulls a value from every provider and builds a new delegate. Nothing is cached here, so
 * each get call yields a distinct instance and calls all six providers again. create is a static
 * shortcut to the constructor with the same six providers.
 */
package com.zalnovel.apps.explorer.tabview;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.FileExplorerBus;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileTabDelegate_Factory implements Factory<FileTabDelegate> {
  private final Provider<DirectoryManager> directoryManagerProvider;

  private final Provider<ResourceUtil> resourceUtilProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<FileTabViewModelMapper> fileTabViewModelMapperProvider;

  private final Provider<FileTabDiffCallback> fileTabDiffCallbackProvider;

  private final Provider<FileExplorerBus> busProvider;

  public FileTabDelegate_Factory(
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<ResourceUtil> resourceUtilProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<FileTabViewModelMapper> fileTabViewModelMapperProvider,
      Provider<FileTabDiffCallback> fileTabDiffCallbackProvider,
      Provider<FileExplorerBus> busProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later with a NullPointerException when get calls it.
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
    assert resourceUtilProvider != null;
    this.resourceUtilProvider = resourceUtilProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert fileTabViewModelMapperProvider != null;
    this.fileTabViewModelMapperProvider = fileTabViewModelMapperProvider;
    assert fileTabDiffCallbackProvider != null;
    this.fileTabDiffCallbackProvider = fileTabDiffCallbackProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public FileTabDelegate get() {
    // Arguments map to the delegate's parameters by position, so the threadSchedulers provider
    // feeds the parameter marked @Named("IO_THREAD").
    return new FileTabDelegate(
        directoryManagerProvider.get(),
        resourceUtilProvider.get(),
        threadSchedulersProvider.get(),
        fileTabViewModelMapperProvider.get(),
        fileTabDiffCallbackProvider.get(),
        busProvider.get());
  }

  /**
   * Returns the factory typed as the Factory interface, so callers need not name this class.
   */
  public static Factory<FileTabDelegate> create(
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<ResourceUtil> resourceUtilProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<FileTabViewModelMapper> fileTabViewModelMapperProvider,
      Provider<FileTabDiffCallback> fileTabDiffCallbackProvider,
      Provider<FileExplorerBus> busProvider) {
    return new FileTabDelegate_Factory(
        directoryManagerProvider,
        resourceUtilProvider,
        threadSchedulersProvider,
        fileTabViewModelMapperProvider,
        fileTabDiffCallbackProvider,
        busProvider);
  }
}
