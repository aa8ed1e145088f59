/*
 * Dagger factory for DiffCalculator, which has no dependencies. create() therefore returns one
 * shared factory, while get() and newDiffCalculator each build a new DiffCalculator.
 */
package com.zalnovel.apps.util;

import dagger.internal.Factory;

public final class DiffCalculator_Factory implements Factory<DiffCalculator> {
  private static final DiffCalculator_Factory INSTANCE = new DiffCalculator_Factory();

  @Override
  public DiffCalculator get() {
    return new DiffCalculator();
  }

  public static Factory<DiffCalculator> create() {
    return INSTANCE;
  }

  /** Proxies {@link DiffCalculator#DiffCalculator()}. */
  public static DiffCalculator newDiffCalculator() {
    return new DiffCalculator();
  }
}
