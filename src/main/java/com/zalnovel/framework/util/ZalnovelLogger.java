package com.zalnovel.framework.util;

import android.util.Log;

/**
 * Static logger in the style of Timber: messages are format strings with arguments, and a
 * Throwable may come first.
 */
public final class ZalnovelLogger {

  private static final String TAG = "Zalnovel";

  private ZalnovelLogger() {
  }

  public static void d(String message, Object... args) {
    Log.d(TAG, format(message, args));
  }

  public static void w(String message, Object... args) {
    Log.w(TAG, format(message, args));
  }

  public static void w(Throwable t, String message, Object... args) {
    Log.w(TAG, format(message, args), t);
  }

  public static void e(String message, Object... args) {
    Log.e(TAG, format(message, args));
  }

  public static void e(Throwable t) {
    Log.e(TAG, Log.getStackTraceString(t));
  }

  public static void e(Throwable t, String message, Object... args) {
    Log.e(TAG, format(message, args), t);
  }

  /**
   * Without arguments the message is used as is, so a '%' in it needs no escaping.
   */
  private static String format(String message, Object... args) {
    return args == null || args.length == 0 ? message : String.format(message, args);
  }
}
