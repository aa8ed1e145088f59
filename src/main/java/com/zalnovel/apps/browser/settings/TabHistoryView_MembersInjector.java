/*
 * Fills the four injected fields of a TabHistoryView from providers. The constructor, or create,
 * stores one provider per field, and injectMembers asks each provider for a value and writes it
 * straight into the view's package-visible fields. The static inject methods set a single field
 * the same way, for callers that need only one value replaced.
 */
package com.zalnovel.apps.browser.settings;

import com.zalnovel.apps.browser.BrowserPresenter;
import com.zalnovel.apps.browser.data.HistoryRepo;
import com.zalnovel.apps.util.DiffCalculator;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabHistoryView_MembersInjector implements MembersInjector<TabHistoryView> {
  private final Provider<ThreadSchedulers> threadSchedulersProvider;

  private final Provider<HistoryRepo> historyRepoProvider;

  private final Provider<BrowserPresenter> presenterProvider;

  private final Provider<DiffCalculator> diffCalculatorProvider;

  public TabHistoryView_MembersInjector(
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<HistoryRepo> historyRepoProvider,
      Provider<BrowserPresenter> presenterProvider,
      Provider<DiffCalculator> diffCalculatorProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored as is and fails later with a NullPointerException, when injectMembers calls get on
    // it.
    assert threadSchedulersProvider != null;
    this.threadSchedulersProvider = threadSchedulersProvider;
    assert historyRepoProvider != null;
    this.historyRepoProvider = historyRepoProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert diffCalculatorProvider != null;
    this.diffCalculatorProvider = diffCalculatorProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on that
   * interface and not on this class.
   */
  public static MembersInjector<TabHistoryView> create(
      Provider<ThreadSchedulers> threadSchedulersProvider,
      Provider<HistoryRepo> historyRepoProvider,
      Provider<BrowserPresenter> presenterProvider,
      Provider<DiffCalculator> diffCalculatorProvider) {
    return new TabHistoryView_MembersInjector(
        threadSchedulersProvider, historyRepoProvider, presenterProvider, diffCalculatorProvider);
  }

  @Override
  public void injectMembers(TabHistoryView instance) {
    // A null view is rejected with an explicit message before any provider's get is called, so a
    // bad call does no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get asks the provider anew; whether the same object comes back each time depends on the
    // provider, not on this class. Fields are assigned in this order, so if a later provider
    // throws, the fields before it are already set.
    instance.threadSchedulers = threadSchedulersProvider.get();
    instance.historyRepo = historyRepoProvider.get();
    instance.presenter = presenterProvider.get();
    instance.diffCalculator = diffCalculatorProvider.get();
  }

  /**
   * Unlike injectMembers, the static setters make no null check: a null instance fails with a
   * NullPointerException on the assignment, after the provider's get has already run.
   */
  public static void injectThreadSchedulers(
      TabHistoryView instance, Provider<ThreadSchedulers> threadSchedulersProvider) {
    instance.threadSchedulers = threadSchedulersProvider.get();
  }

  public static void injectHistoryRepo(
      TabHistoryView instance, Provider<HistoryRepo> historyRepoProvider) {
    instance.historyRepo = historyRepoProvider.get();
  }

  public static void injectPresenter(
      TabHistoryView instance, Provider<BrowserPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectDiffCalculator(
      TabHistoryView instance, Provider<DiffCalculator> diffCalculatorProvider) {
    instance.diffCalculator = diffCalculatorProvider.get();
  }
}
