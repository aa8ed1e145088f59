/*
 * Assembles FileItemDelegate for Dagger from nine providers: the diff callback, framework wrapper,
 * URI wrapper, launch intent, file handler, view-model mapper, copy clipboard, resource helper and
 * thread schedulers. The factory holds providers rather than instances, so each get() asks every
 * provider again. Whether a delegate shares a collaborator with other objects therefore depends on
 * how each provider is scoped. Unlike the adapter and diff-callback factories, this one runs no
 * member injection.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.content.Intent;

import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.androidhelpers.UriWrapper;
import com.zalnovel.apps.explorer.FileHandler;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.service.ZalnovelFrameworkWrapper;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileItemDelegate_Factory implements Factory<FileItemDelegate> {
  /**
   * The fields follow the order of FileItemDelegate's constructor parameters, which get() passes
   * through one to one.
   */
  private final Provider<FileItemDiffCallback> fileItemDiffCallbackProvider;

  private final Provider<ZalnovelFrameworkWrapper> zalnovelFrameworkWrapperProvider;

  private final Provider<UriWrapper> uriWrapperProvider;

  /**
   * The launch Intent comes from a provider like every other dependency. It is whatever the
   * component binds for Intent when get() runs.
   */
  private final Provider<Intent> launchIntentProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<FileItemViewModelMapper> fileItemViewModelMapperProvider;

  private final Provider<CopyClipboard> copyClipboardProvider;

  private final Provider<ResourceUtil> resourceProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  /**
   * Each argument is checked with assert, which runs only when assertions are enabled at runtime.
   * With them disabled, a null provider surfaces as a NullPointerException in get().
   */
  public FileItemDelegate_Factory(
      Provider<FileItemDiffCallback> fileItemDiffCallbackProvider,
      Provider<ZalnovelFrameworkWrapper> zalnovelFrameworkWrapperProvider,
      Provider<UriWrapper> uriWrapperProvider,
      Provider<Intent> launchIntentProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<FileItemViewModelMapper> fileItemViewModelMapperProvider,
      Provider<CopyClipboard> copyClipboardProvider,
      Provider<ResourceUtil> resourceProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider) {
    assert fileItemDiffCallbackProvider != null;
    this.fileItemDiffCallbackProvider = fileItemDiffCallbackProvider;
    assert zalnovelFrameworkWrapperProvider != null;
    this.zalnovelFrameworkWrapperProvider = zalnovelFrameworkWrapperProvider;
    assert uriWrapperProvider != null;
    this.uriWrapperProvider = uriWrapperProvider;
    assert launchIntentProvider != null;
    this.launchIntentProvider = launchIntentProvider;
    assert fileHandlerProvider != null;
    this.fileHandlerProvider = fileHandlerProvider;
    assert fileItemViewModelMapperProvider != null;
    this.fileItemViewModelMapperProvider = fileItemViewModelMapperProvider;
    assert copyClipboardProvider != null;
    this.copyClipboardProvider = copyClipboardProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
  }

  @Override
  public FileItemDelegate get() {
    // Calls each provider in parameter order, so their own construction happens in that order. If
    // one provider throws, the later ones are never asked.
    return new FileItemDelegate(
        fileItemDiffCallbackProvider.get(),
        zalnovelFrameworkWrapperProvider.get(),
        uriWrapperProvider.get(),
        launchIntentProvider.get(),
        fileHandlerProvider.get(),
        fileItemViewModelMapperProvider.get(),
        copyClipboardProvider.get(),
        resourceProvider.get(),
        threadSchedulersProvider.get());
  }

  /**
   * Entry point for the component. It returns a new factory on each call, unlike the single shared
   * factory used for the favorite-directory mapper.
   */
  public static Factory<FileItemDelegate> create(
      Provider<FileItemDiffCallback> fileItemDiffCallbackProvider,
      Provider<ZalnovelFrameworkWrapper> zalnovelFrameworkWrapperProvider,
      Provider<UriWrapper> uriWrapperProvider,
      Provider<Intent> launchIntentProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<FileItemViewModelMapper> fileItemViewModelMapperProvider,
      Provider<CopyClipboard> copyClipboardProvider,
      Provider<ResourceUtil> resourceProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider) {
    return new FileItemDelegate_Factory(
        fileItemDiffCallbackProvider,
        zalnovelFrameworkWrapperProvider,
        uriWrapperProvider,
        launchIntentProvider,
        fileHandlerProvider,
        fileItemViewModelMapperProvider,
        copyClipboardProvider,
        resourceProvider,
        threadSchedulersProvider);
  }
}
