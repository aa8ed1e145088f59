/*
 * Fills the eight @Inject fields of a BrowserImpl from Providers supplied at construction.
 * injectMembers takes a value from every provider and writes it directly into the package-private
 * fields, which requires being in the same package as BrowserImpl. Each static inject method sets
 * a single field from a given provider. Whether repeated get calls return the same object depends
 * on the providers passed in.
 */
package com.zalnovel.apps.browser;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.browser.data.SettingsRepo;
import com.zalnovel.apps.browser.data.SuggestionRepo;
import com.zalnovel.apps.util.DrawableUtil;
import com.zalnovel.apps.util.RxBus;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.framework.util.SystemUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowserImpl_MembersInjector implements MembersInjector<BrowserImpl> {
  private final Provider<BrowserPresenter> browserPresenterProvider;

  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<SettingsRepo> settingsRepoProvider;

  private final Provider<DrawableUtil> drawableUtilProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<SystemUtils> systemUtilsProvider;

  private final Provider<DirectoryManager> directoryManagerProvider;

  private final Provider<SuggestionRepo> suggestionRepoProvider;

  /**
   * Providers are stored as given and get is not called here, so values are resolved at injection
   * time rather than at construction.
   */
  public BrowserImpl_MembersInjector(
      Provider<BrowserPresenter> browserPresenterProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<SettingsRepo> settingsRepoProvider,
      Provider<DrawableUtil> drawableUtilProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SystemUtils> systemUtilsProvider,
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<SuggestionRepo> suggestionRepoProvider) {
    // These checks run only with Java assertions enabled. Without them, a null provider is
    // accepted here and the failure comes at injection.
    assert browserPresenterProvider != null;
    this.browserPresenterProvider = browserPresenterProvider;
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert settingsRepoProvider != null;
    this.settingsRepoProvider = settingsRepoProvider;
    assert drawableUtilProvider != null;
    this.drawableUtilProvider = drawableUtilProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert systemUtilsProvider != null;
    this.systemUtilsProvider = systemUtilsProvider;
    assert directoryManagerProvider != null;
    this.directoryManagerProvider = directoryManagerProvider;
    assert suggestionRepoProvider != null;
    this.suggestionRepoProvider = suggestionRepoProvider;
  }

  /**
   * Static factory equal to calling the constructor; its argument order matches the constructor's.
   */
  public static MembersInjector<BrowserImpl> create(
      Provider<BrowserPresenter> browserPresenterProvider,
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<SettingsRepo> settingsRepoProvider,
      Provider<DrawableUtil> drawableUtilProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SystemUtils> systemUtilsProvider,
      Provider<DirectoryManager> directoryManagerProvider,
      Provider<SuggestionRepo> suggestionRepoProvider) {
    return new BrowserImpl_MembersInjector(
        browserPresenterProvider,
        threadSchedulersProvider,
        settingsRepoProvider,
        drawableUtilProvider,
        rxBusProvider,
        systemUtilsProvider,
        directoryManagerProvider,
        suggestionRepoProvider);
  }

  @Override
  public void injectMembers(BrowserImpl instance) {
    // A null target fails at once with a message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order. A provider that throws leaves earlier fields written
    // and later ones unset.
    instance.browserPresenter = browserPresenterProvider.get();
    instance.threadSchedulers = threadSchedulersProvider.get();
    instance.settingsRepo = settingsRepoProvider.get();
    instance.drawableUtil = drawableUtilProvider.get();
    instance.rxBus = rxBusProvider.get();
    instance.systemUtils = systemUtilsProvider.get();
    instance.directoryManager = directoryManagerProvider.get();
    instance.suggestionRepo = suggestionRepoProvider.get();
  }

  /**
   * Sets only browserPresenter and leaves the other fields untouched. Each static inject method
   * below follows the same pattern for its own field.
   */
  public static void injectBrowserPresenter(
      BrowserImpl instance, Provider<BrowserPresenter> browserPresenterProvider) {
    instance.browserPresenter = browserPresenterProvider.get();
  }

  public static void injectThreadSchedulers(
      BrowserImpl instance, Provider<ThreadSchedulers> threadSchedulersProvider) {
    instance.threadSchedulers = threadSchedulersProvider.get();
  }

  public static void injectSettingsRepo(
      BrowserImpl instance, Provider<SettingsRepo> settingsRepoProvider) {
    instance.settingsRepo = settingsRepoProvider.get();
  }

  public static void injectDrawableUtil(
      BrowserImpl instance, Provider<DrawableUtil> drawableUtilProvider) {
    instance.drawableUtil = drawableUtilProvider.get();
  }

  public static void injectRxBus(BrowserImpl instance, Provider<RxBus> rxBusProvider) {
    instance.rxBus = rxBusProvider.get();
  }

  public static void injectSystemUtils(
      BrowserImpl instance, Provider<SystemUtils> systemUtilsProvider) {
    instance.systemUtils = systemUtilsProvider.get();
  }

  public static void injectDirectoryManager(
      BrowserImpl instance, Provider<DirectoryManager> directoryManagerProvider) {
    instance.directoryManager = directoryManagerProvider.get();
  }

  public static void injectSuggestionRepo(
      BrowserImpl instance, Provider<SuggestionRepo> suggestionRepoProvider) {
    instance.suggestionRepo = suggestionRepoProvider.get();
  }
}
