/*
 * Wraps AppModule.providesDateFormat as a Dagger Factory with no dependencies. Each get() calls
 * the module method, so it returns a new formatter built from the locale current at that moment,
 * and a null result raises NullPointerException. The static proxy makes the same call without the
 * null check.
 */
package com.zalnovel.apps.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.threeten.bp.format.DateTimeFormatter;

public final class AppModule_ProvidesDateFormatFactory implements Factory<DateTimeFormatter> {
  private final AppModule module;

  public AppModule_ProvidesDateFormatFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DateTimeFormatter get() {
    return Preconditions.checkNotNull(
        module.providesDateFormat(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DateTimeFormatter> create(AppModule module) {
    return new AppModule_ProvidesDateFormatFactory(module);
  }

  /** Proxies {@link AppModule#providesDateFormat()}. */
  public static DateTimeFormatter proxyProvidesDateFormat(AppModule instance) {
    return instance.providesDateFormat();
  }
}
