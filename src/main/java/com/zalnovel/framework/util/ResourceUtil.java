package com.zalnovel.framework.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

/**
 * Static resource helpers for the window framework. Unlike the apps' injected ResourceUtil, these
 * need no instance.
 */
public class ResourceUtil {

  private ResourceUtil() {
  }

  /**
   * The label of the service that is the context, e.g. the name shown in its window titles, else
   * the application label from the manifest.
   */
  public static CharSequence getAppLabel(Context context) {
    PackageManager packageManager = context.getPackageManager();
    try {
      // A service with no label of its own gives the application's.
      return packageManager.getServiceInfo(new ComponentName(context, context.getClass()), 0).loadLabel(packageManager);
    } catch (PackageManager.NameNotFoundException notAService) {
      return context.getApplicationInfo().loadLabel(packageManager);
    }
  }

  /**
   * Converts dp to px with the system display metrics, since no Context is given.
   */
  public static float convertDpToPixel(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
  }

  @SuppressWarnings("deprecation")
  public static int getColor(Context context, int colorRes) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getColor(colorRes);
    }
    return context.getResources().getColor(colorRes);
  }
}
