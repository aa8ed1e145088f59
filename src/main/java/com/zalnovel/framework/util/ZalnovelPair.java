/*
 * Holds two values of any types in public fields that cannot be reassigned after construction.
 */
package com.zalnovel.framework.util;

/**
 * An immutable pair of two values.
 */
public class ZalnovelPair<F, S> {
  public final F first;
  public final S second;

  public ZalnovelPair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> ZalnovelPair<A, B> create(A a, B b) {
    return new ZalnovelPair<>(a, b);
  }
}
