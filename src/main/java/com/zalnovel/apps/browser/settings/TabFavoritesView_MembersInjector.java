/*
 * Fills the four injected fields of a TabFavoritesView from Dagger providers. The constructor or
 * create stores one Provider per field. injectMembers then calls each provider's get() once and
 * assigns the result, while each static inject method sets a single field from the provider it is
 * given.
 */
package com.zalnovel.apps.browser.settings;

import com.zalnovel.apps.browser.BrowserPresenter;
import com.zalnovel.apps.browser.data.FavoritesRepo;
import com.zalnovel.apps.util.DiffCalculator;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabFavoritesView_MembersInjector
    implements MembersInjector<TabFavoritesView> {
  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<FavoritesRepo> favoritesRepoProvider;

  private final Provider<BrowserPresenter> presenterProvider;

  private final Provider<DiffCalculator> diffCalculatorProvider;

  public TabFavoritesView_MembersInjector(
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<FavoritesRepo> favoritesRepoProvider,
      Provider<BrowserPresenter> presenterProvider,
      Provider<DiffCalculator> diffCalculatorProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, at get().
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert favoritesRepoProvider != null;
    this.favoritesRepoProvider = favoritesRepoProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert diffCalculatorProvider != null;
    this.diffCalculatorProvider = diffCalculatorProvider;
  }

  /**
   * Same as the constructor, but returns the instance typed as the MembersInjector interface.
   */
  public static MembersInjector<TabFavoritesView> create(
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<FavoritesRepo> favoritesRepoProvider,
      Provider<BrowserPresenter> presenterProvider,
      Provider<DiffCalculator> diffCalculatorProvider) {
    return new TabFavoritesView_MembersInjector(
        threadSchedulersProvider, favoritesRepoProvider, presenterProvider, diffCalculatorProvider);
  }

  @Override
  public void injectMembers(TabFavoritesView instance) {
    // A null view is rejected up front rather than failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call takes new values from the providers. Whether that is a new object or a shared one
    // depends on each provider's binding.
    instance.threadSchedulers = threadSchedulersProvider.get();
    instance.favoritesRepo = favoritesRepoProvider.get();
    instance.presenter = presenterProvider.get();
    instance.diffCalculator = diffCalculatorProvider.get();
  }

  /**
   * Sets only threadSchedulers and leaves the other fields as they are. The three methods below do
   * the same for their own fields.
   */
  public static void injectThreadSchedulers(
      TabFavoritesView instance, Provider<ThreadSchedulers> threadSchedulersProvider) {
    instance.threadSchedulers = threadSchedulersProvider.get();
  }

  public static void injectFavoritesRepo(
      TabFavoritesView instance, Provider<FavoritesRepo> favoritesRepoProvider) {
    instance.favoritesRepo = favoritesRepoProvider.get();
  }

  public static void injectPresenter(
      TabFavoritesView instance, Provider<BrowserPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectDiffCalculator(
      TabFavoritesView instance, Provider<DiffCalculator> diffCalculatorProvider) {
    instance.diffCalculator = diffCalculatorProvider.get();
  }
}
