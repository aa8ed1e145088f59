/*
 * Supplies WebsiteInfoMapper instances for Dagger from a DrawableUtil provider and a
 * DateTimeFormatter provider. Each get call fetches both dependencies afresh and constructs a new
 * mapper. create is a static shorthand for the constructor.
 */
package com.zalnovel.apps.browser.data;

import com.zalnovel.apps.util.DrawableUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.threeten.bp.format.DateTimeFormatter;

public final class WebsiteInfoMapper_Factory implements Factory<WebsiteInfoMapper> {
  private final Provider<DrawableUtil> drawableUtilProvider;

  private final Provider<DateTimeFormatter> dateTimeFormatterProvider;

  public WebsiteInfoMapper_Factory(
      Provider<DrawableUtil> drawableUtilProvider,
      Provider<DateTimeFormatter> dateTimeFormatterProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider fails with a
    // NullPointerException on the first get.
    assert drawableUtilProvider != null;
    this.drawableUtilProvider = drawableUtilProvider;
    assert dateTimeFormatterProvider != null;
    this.dateTimeFormatterProvider = dateTimeFormatterProvider;
  }

  @Override
  public WebsiteInfoMapper get() {
    return new WebsiteInfoMapper(drawableUtilProvider.get(), dateTimeFormatterProvider.get());
  }

  public static Factory<WebsiteInfoMapper> create(
      Provider<DrawableUtil> drawableUtilProvider,
      Provider<DateTimeFormatter> dateTimeFormatterProvider) {
    return new WebsiteInfoMapper_Factory(drawableUtilProvider, dateTimeFormatterProvider);
  }
}
