package com.zalnovel.framework.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Static wrappers around Android platform APIs that need API level 23.
 */
public class KotlinCompat {

  @TargetApi(Build.VERSION_CODES.M)
  public static boolean canDrawOverlays(Context context) {
    return Settings.canDrawOverlays(context);
  }
}
