/*
 * Int bit-mask helpers. isFlagSet needs every bit of flag to be set, e.g. flags 6 with flag 3
 * gives false.
 */
package com.zalnovel.framework.util;

public class FlagUtils {

  private FlagUtils(){};

  public static int addFlag(int flagSet, int flag) {
    return flagSet | flag;
  }

  public static int removeFlag(int flagSet, int flag) {
    return  ~flag & flagSet;
  }

  public static boolean isFlagSet(int flags, int flag) {
    return (flags & flag) == flag;
  }
}
