/*
 * Exposes BrowserModule.providesBrowserScreen as a Dagger Factory. get() returns the module's
 * AndromiumApi cast to BrowserScreen, so an object of the wrong type fails there with
 * ClassCastException, and a null AndromiumApi fails with NullPointerException from the null check.
 */
package com.zalnovel.apps.di.module;

import com.zalnovel.apps.browser.BrowserScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BrowserModule_ProvidesBrowserScreenFactory implements Factory<BrowserScreen> {
  private final BrowserModule module;

  public BrowserModule_ProvidesBrowserScreenFactory(BrowserModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BrowserScreen get() {
    return Preconditions.checkNotNull(
        module.providesBrowserScreen(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BrowserScreen> create(BrowserModule module) {
    return new BrowserModule_ProvidesBrowserScreenFactory(module);
  }
}
