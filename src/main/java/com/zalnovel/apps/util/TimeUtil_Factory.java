/*
 * Dagger factory for TimeUtil; TimeUtil's constructor takes no arguments, so one static factory
 * serves all callers.
 */
package com.zalnovel.apps.util;

import dagger.internal.Factory;

public final class TimeUtil_Factory implements Factory<TimeUtil> {
  /**
   * get() and newTimeUtil() both build a new TimeUtil on every call.
   */
  private static final TimeUtil_Factory INSTANCE = new TimeUtil_Factory();

  @Override
  public TimeUtil get() {
    return new TimeUtil();
  }

  public static Factory<TimeUtil> create() {
    return INSTANCE;
  }

  public static TimeUtil newTimeUtil() {
    return new TimeUtil();
  }
}
