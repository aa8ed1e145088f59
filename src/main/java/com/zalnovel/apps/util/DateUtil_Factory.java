/*
 * Dagger factory that builds a new DateUtil on every get(), pulling a ResourceUtil and a TimeUtil
 * from their providers at that moment. create() wraps the given providers, and newDateUtil builds
 * a DateUtil directly from ready instances.
 */
package com.zalnovel.apps.util;

import com.zalnovel.apps.androidhelpers.ResourceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateUtil_Factory implements Factory<DateUtil> {
  private final Provider<ResourceUtil> resourceProvider;

  private final Provider<TimeUtil> timeUtilProvider;

  public DateUtil_Factory(Provider<ResourceUtil> resourceProvider, Provider<TimeUtil> timeUtilProvider) {
    // The null check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert timeUtilProvider != null;
    this.timeUtilProvider = timeUtilProvider;
  }

  @Override
  public DateUtil get() {
    return new DateUtil(resourceProvider.get(), timeUtilProvider.get());
  }

  public static Factory<DateUtil> create(
      Provider<ResourceUtil> resourceProvider, Provider<TimeUtil> timeUtilProvider) {
    return new DateUtil_Factory(resourceProvider, timeUtilProvider);
  }

  /** Proxies {@link DateUtil#DateUtil(ResourceUtil, TimeUtil)}. */
  public static DateUtil newDateUtil(ResourceUtil resourceProvider, TimeUtil timeUtil) {
    return new DateUtil(resourceProvider, timeUtil);
  }
}
