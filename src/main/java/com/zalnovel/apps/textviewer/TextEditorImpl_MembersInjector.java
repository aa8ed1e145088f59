/*
 * Fills the three injected fields of TextEditorImpl from Dagger providers. The providers are
 * stored once through the constructor or create(). injectMembers then calls get() on each and
 * assigns the result, in the order fileManager, resourceUtil, permissionManager. The static inject
 * methods set one field at a time from a provider passed in.
 */
package com.zalnovel.apps.textviewer;

import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.FileHandler;
import com.zalnovel.apps.shared.PermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextEditorImpl_MembersInjector
    implements MembersInjector<TextEditorImpl> {
  private final Provider<FileHandler> fileManagerProvider;

  private final Provider<ResourceUtil> resourceUtilProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  public TextEditorImpl_MembersInjector(
      Provider<FileHandler> fileManagerProvider,
      Provider<ResourceUtil> resourceUtilProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    // The assert checks only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at the first get().
    assert fileManagerProvider != null;
    this.fileManagerProvider = fileManagerProvider;
    assert resourceUtilProvider != null;
    this.resourceUtilProvider = resourceUtilProvider;
    assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  public static MembersInjector<TextEditorImpl> create(
      Provider<FileHandler> fileManagerProvider,
      Provider<ResourceUtil> resourceUtilProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    return new TextEditorImpl_MembersInjector(
        fileManagerProvider, resourceUtilProvider, permissionManagerProvider);
  }

  @Override
  public void injectMembers(TextEditorImpl instance) {
    // A null target fails at once with a clear message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.fileManager = fileManagerProvider.get();
    instance.resourceUtil = resourceUtilProvider.get();
    instance.permissionManager = permissionManagerProvider.get();
  }

  public static void injectFileManager(
      TextEditorImpl instance, Provider<FileHandler> fileManagerProvider) {
    instance.fileManager = fileManagerProvider.get();
  }

  public static void injectResourceUtil(
      TextEditorImpl instance, Provider<ResourceUtil> resourceUtilProvider) {
    instance.resourceUtil = resourceUtilProvider.get();
  }

  public static void injectPermissionManager(
      TextEditorImpl instance, Provider<PermissionManager> permissionManagerProvider) {
    instance.permissionManager = permissionManagerProvider.get();
  }
}
